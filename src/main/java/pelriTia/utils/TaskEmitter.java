package pelriTia.utils;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.UploadTask;

import io.reactivex.ObservableEmitter;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Forwards task events to one ObservableEmitter: b(T) emits, onFailure signals an error, and both
 * a methods complete.
 */
public final class TaskEmitter<T> implements com.google.android.gms.tasks.a_2<T>, OnFailureListener,
        com.google.android.gms.tasks.c_2<T>, com.google.firebase.storage.e<T> {
  public static final Companion Companion = new Companion(null);
  private final ObservableEmitter<T> emitter;

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    /**
     * The same instance is registered for every listener kind, so all events of one task reach one
     * emitter.
     */
    public final void bindTo(ObservableEmitter<UploadTask.TaskSnapshot> completableEmitter, UploadTask task) {
      TaskEmitter<UploadTask.TaskSnapshot> taskEmitter = new TaskEmitter<>(completableEmitter, null);
      task.addOnFailureListener((OnFailureListener) taskEmitter);
      task.b((com.google.android.gms.tasks.c_2) taskEmitter);
      task.a((com.google.firebase.storage.e) taskEmitter);
      try {
        task.b((com.google.android.gms.tasks.a_2) taskEmitter);
      } catch (Throwable unused) {
      }
    }
  }

  private TaskEmitter(ObservableEmitter<T> emitter) {
    this.emitter = emitter;
  }

  public TaskEmitter(ObservableEmitter emitter, DefaultConstructorMarker marker) {
    this(emitter);
  }

  @Override
  public void b(T value) {
    this.emitter.onNext(value);
  }

  @Override
  public void onFailure(Exception exception) {
    this.emitter.onError(exception);
  }

  @Override
  public void a(Task<T> task) {
    this.emitter.onComplete();
  }

  @Override
  public void a(T value) {
    this.emitter.onComplete();
  }
}
