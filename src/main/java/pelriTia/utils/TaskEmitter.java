/*
 * Connects a Firebase Storage upload task to an RxJava ObservableEmitter so subscribers see
 * progress snapshots and a terminal event. Companion.bindTo builds one TaskEmitter and registers
 * it as the task's failure, success, progress and completion listener, so a single task can
 * deliver several terminal calls to the same emitter.
 */
package pelriTia.utils;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.UploadTask;

import io.reactivex.ObservableEmitter;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Forwards task events to one ObservableEmitter: onProgress emits, onFailure signals an error, and both
 * onComplete and onSuccess complete.
 */
public final class TaskEmitter<T> implements com.google.android.gms.tasks.OnCompleteListener<T>, OnFailureListener,
        com.google.android.gms.tasks.OnSuccessListener<T>, com.google.firebase.storage.OnProgressListener<T> {
  public static final Companion Companion = new Companion(null);
  private final ObservableEmitter<T> emitter;

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public final void bindTo(ObservableEmitter<UploadTask.TaskSnapshot> emitter, UploadTask task) {
      TaskEmitter<UploadTask.TaskSnapshot> taskEmitter = new TaskEmitter<>(emitter, null);
      task.addOnFailureListener(taskEmitter);
      task.addOnSuccessListener(taskEmitter);
      task.addOnProgressListener(taskEmitter);
      // An exception from adding the completion listener is swallowed, leaving the failure and
      // success listeners to end the stream.
      try {
        task.addOnCompleteListener(taskEmitter);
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
  public void onProgress(T value) {
    // Progress callbacks are the only source of items; each snapshot is emitted as it arrives.
    this.emitter.onNext(value);
  }

  @Override
  public void onFailure(Exception exception) {
    this.emitter.onError(exception);
  }

  @Override
  public void onComplete(Task<T> task) {
    // Runs for both successful and failed tasks; when the stream has already ended, the emitter
    // ignores the call.
    this.emitter.onComplete();
  }

  @Override
  public void onSuccess(T value) {
    // Success adds no final snapshot, so the last item subscribers see is the last progress
    // snapshot.
    this.emitter.onComplete();
  }
}
