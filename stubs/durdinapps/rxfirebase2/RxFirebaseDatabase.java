// Stand-in for RxFirebase2's RxFirebaseDatabase: Rx wrappers over the Realtime Database stand-in.
package durdinapps.rxfirebase2;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.Map;

public class RxFirebaseDatabase {
    /** Live: the value now, then again on every change, until disposed. */
    public static Flowable<DataSnapshot> observeValueEvent(Query query) {
        return Flowable.create(emitter -> {
            ValueEventListener listener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    emitter.onNext(snapshot);
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    emitter.onError(error.toException());
                }
            };
            emitter.setCancellable(() -> query.removeEventListener(listener));
            query.addValueEventListener(listener);
        }, BackpressureStrategy.BUFFER);
    }

    public static Completable setValue(DatabaseReference ref, Object value) {
        return Completable.defer(() -> done(ref.setValue(value)));
    }

    public static Completable updateChildren(DatabaseReference ref, Map<String, ?> updateData) {
        return Completable.defer(() -> done(ref.updateChildren(updateData)));
    }

    private static Completable done(Task<Void> task) {
        // Reads the task's state once, at subscribe time, rather than waiting for the task to
        // complete as RxFirebase2 does.
        return task.isSuccessful() ? Completable.complete() : Completable.error(task.getException());
    }
}
