// Stand-in for Firebase Storage's UploadTask: a gms Task that copies the stream into a file under the
// app's files dir. The copy runs on the main looper after the caller has added its listeners; it then
// reports one progress event whose snapshot already carries the file:// download URL, then success,
// then completion (or failure, then completion). Listeners added after the end are called at once.
package com.google.firebase.storage;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class UploadTask extends Task<UploadTask.TaskSnapshot> {
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnCompleteListener<TaskSnapshot>> completeListeners = new ArrayList<>();
    private TaskSnapshot result;
    private Exception exception;

    UploadTask(String path, InputStream stream) {
        TaskExecutors.MAIN_THREAD.execute(() -> upload(path, stream));
    }

    public class TaskSnapshot {
        private final Uri downloadUrl;

        TaskSnapshot(Uri downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public Uri getDownloadUrl() {
            return downloadUrl;
        }
    }

    private void upload(String path, InputStream stream) {
        TaskSnapshot snapshot;
        try {
            File file = new File(FirebaseStorage.root(), path);
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = stream.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            snapshot = new TaskSnapshot(Uri.fromFile(file));
        } catch (Exception e) {
            finish(null, e);
            return;
        }
        for (OnProgressListener<? super TaskSnapshot> listener : copy(progressListeners)) {
            listener.onProgress(snapshot);
        }
        finish(snapshot, null);
    }

    private void finish(TaskSnapshot snapshot, Exception e) {
        synchronized (this) {
            result = snapshot;
            exception = e;
        }
        if (e == null) {
            for (OnSuccessListener<? super TaskSnapshot> listener : copy(successListeners)) {
                listener.onSuccess(snapshot);
            }
        } else {
            for (OnFailureListener listener : copy(failureListeners)) {
                listener.onFailure(e);
            }
        }
        for (OnCompleteListener<TaskSnapshot> listener : copy(completeListeners)) {
            listener.onComplete(this);
        }
    }

    private synchronized <L> List<L> copy(List<L> listeners) {
        return new ArrayList<>(listeners);
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        synchronized (this) {
            progressListeners.add(listener);
        }
        return this;
    }

    @Override
    public synchronized boolean isComplete() {
        return result != null || exception != null;
    }

    @Override
    public synchronized boolean isSuccessful() {
        return result != null;
    }

    @Override
    public boolean isCanceled() {
        // Always false in this stub, which offers no way to cancel, unlike a Firebase UploadTask,
        // which can be cancelled.
        return false;
    }

    @Override
    public synchronized TaskSnapshot getResult() {
        if (exception != null) {
            throw new RuntimeExecutionException(exception);
        }
        if (result == null) {
            throw new IllegalStateException("Task is not yet complete");
        }
        return result;
    }

    @Override
    public <X extends Throwable> TaskSnapshot getResult(Class<X> type) throws X {
        synchronized (this) {
            if (type.isInstance(exception)) {
                throw type.cast(exception);
            }
        }
        return getResult();
    }

    @Override
    public synchronized Exception getException() {
        return exception;
    }

    @Override
    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        TaskSnapshot done;
        synchronized (this) {
            successListeners.add(listener);
            done = result;
        }
        if (done != null) {
            listener.onSuccess(done);
        }
        return this;
    }

    @Override
    public UploadTask addOnSuccessListener(Executor executor, OnSuccessListener<? super TaskSnapshot> listener) {
        // The executor is ignored in this stub, so the listener runs on the main thread or the
        // caller's thread, whereas a gms Task runs it on the given executor.
        return addOnSuccessListener(listener);
    }

    @Override
    public UploadTask addOnSuccessListener(Activity activity, OnSuccessListener<? super TaskSnapshot> listener) {
        // The activity is ignored in this stub, so the listener stays registered, whereas a gms
        // Task removes Activity-scoped listeners when that activity stops.
        return addOnSuccessListener(listener);
    }

    @Override
    public UploadTask addOnFailureListener(OnFailureListener listener) {
        Exception failed;
        synchronized (this) {
            failureListeners.add(listener);
            failed = exception;
        }
        if (failed != null) {
            listener.onFailure(failed);
        }
        return this;
    }

    @Override
    public UploadTask addOnFailureListener(Executor executor, OnFailureListener listener) {
        // The executor is ignored here, unlike a gms Task, which calls the listener on it.
        return addOnFailureListener(listener);
    }

    @Override
    public UploadTask addOnFailureListener(Activity activity, OnFailureListener listener) {
        // The activity is ignored here, unlike a gms Task, which drops the listener when that
        // activity stops.
        return addOnFailureListener(listener);
    }

    @Override
    public UploadTask addOnCompleteListener(OnCompleteListener<TaskSnapshot> listener) {
        boolean done;
        synchronized (this) {
            completeListeners.add(listener);
            done = isComplete();
        }
        if (done) {
            listener.onComplete(this);
        }
        return this;
    }
}
