/*
 * Reads and writes circles in a Firebase Realtime Database tree under the users/, circles/ and
 * circles_users/ paths. Reads wrap value events as Flowables that emit a fresh list on each
 * change, keeping only the newest list when the subscriber falls behind. Writes return
 * Completables from setValue.
 */
package pelriTia.repository;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import pelriTia.models.Circle;
import pelriTia.models.User;

public final class CircleRepositoryImpl implements CircleRepository {

    private final DatabaseReference database;

    public CircleRepositoryImpl(DatabaseReference database) {
        this.database = database;
    }

    @Override
    public Flowable<List<Circle>> getUserCircles(String userId) {
        DatabaseReference reference = database.child("users/" + userId + "/circles");
        // keepSynced keeps this path synced into the local cache, so the stream can emit without
        // waiting on the network.
        reference.keepSynced(true);

        return durdinapps.rxfirebase2.RxFirebaseDatabase.observeValueEvent(reference)
                .onBackpressureLatest()
                .map(CircleRepositoryImpl::toCircleList);
    }

    /**
     * Builds one Circle per child, taking its id from the child key; a child whose value reads as
     * null throws, which errors the stream.
     */
    private static List toCircleList(DataSnapshot snapshot) throws Exception {
        List circles = new ArrayList();

        for (DataSnapshot circleSnapshot : snapshot.getChildren()) {
            Circle circle = circleSnapshot.getValue(Circle.class);
            if (circle == null){ throw new NullPointerException();}
            circle.setId(circleSnapshot.getKey());
            circles.add(circle);
        }

        return circles;
    }

    @Override
    public Completable createCircle(String name, String ownerId) {
        // push() creates a new child with a generated unique key under circles/.
        DatabaseReference ref = database.child("circles").push();
        Circle circle = new Circle(null, name, true, ownerId);
        return durdinapps.rxfirebase2.RxFirebaseDatabase.setValue(ref, circle);
    }

    @Override
    public Completable renameCircle(String id, String name) {
        DatabaseReference ref = database.child("circles/" + id).child("name");
        return durdinapps.rxfirebase2.RxFirebaseDatabase.setValue(ref, name);
    }

    @Override
    public Flowable<Circle> getCircleByOwner(String owner) {

        // take(1) turns the live stream into a single lookup over the first snapshot.
        // findOwnedCircle returns the first circle whose owner id equals the given one, and errors
        // with IndexOutOfBoundsException when none does.
        return getUserCircles(owner)
                .take(1L)
                .map(list -> findOwnedCircle(owner, list));
    }

    private static Circle findOwnedCircle(String owner, List circles) throws Exception {
        for (Object circle : circles) {
            if (owner.equals(((Circle) circle).getOwnerId())) {
                return (Circle)circle;
            }
        }

        throw new IndexOutOfBoundsException();
    }

    @Override
    public Flowable<List<User>> getCircleUsers(String id) {
        DatabaseReference reference = database.child("circles_users/" + id);
        reference.keepSynced(true);

        return durdinapps.rxfirebase2.RxFirebaseDatabase.observeValueEvent(reference).onBackpressureLatest()
                .map(CircleRepositoryImpl::toUserList);
    }

    /**
     * Converts each child snapshot through User's snapshot constructor.
     */
    private static List toUserList(DataSnapshot snapshot) throws Exception {
        List users = new ArrayList();

        for (DataSnapshot userSnapshot : snapshot.getChildren()) {
            users.add(new User(userSnapshot));
        }

        return users;
    }
}
