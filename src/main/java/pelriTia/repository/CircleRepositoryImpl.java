package pelriTia.repository;

import com.google.firebase.database.a_2;
import com.google.firebase.database.c_2;

import io.reactivex.b_2;
import io.reactivex.h_2;

import java.util.ArrayList;
import java.util.List;

import pelriTia.models.Circle;
import pelriTia.models.User;

public final class CircleRepositoryImpl implements CircleRepository {

    private final c_2 database;

    public CircleRepositoryImpl(c_2 database) {
        this.database = database;
    }

    @Override
    public h_2<List<Circle>> getUserCircles(String userId) {
        // Lists the circles stored under the user's node.
        c_2 reference = database.a("users/" + userId + "/circles");
        reference.a(true);

        return durdinapps.rxfirebase2.b_2.a(reference)
                .f()
                .d(CircleRepositoryImpl::toCircleList);
    }

    private static List toCircleList(a_2 snapshot) throws Exception {
        List circles = new ArrayList();

        for (a_2 circleSnapshot : snapshot.d()) {
            Object circle = circleSnapshot.a(Circle.class);
            // One child that cannot be read as a Circle fails the whole list with
            // NullPointerException.
            if (circle == null){ throw new NullPointerException();}
            ((Circle) circle).setId(circleSnapshot.c());
            circles.add(circle);
        }

        return circles;
    }

    @Override
    public b_2 createCircle(String owner, String name) {
        c_2 ref = database.a("circles").a();
        // The circle is built with a null id.
        Circle circle = new Circle(null, owner, true, name);
        return durdinapps.rxfirebase2.b_2.a(ref, circle);
    }

    @Override
    public b_2 renameCircle(String id, String name) {
        c_2 ref = database.a("circles/" + id).a("name");
        return durdinapps.rxfirebase2.b_2.a(ref, name);
    }

    @Override
    public h_2<Circle> getCircleByOwner(String owner) {

        // Uses only the first emitted list, and searches the circles listed under owner's own
        // node.
        return getUserCircles(owner)
                .a(1L)
                .d(list -> findOwnedCircle(owner, list));
    }

    private static Circle findOwnedCircle(String owner, List circles) throws Exception {
        for (Object circle : circles) {
            if (owner.equals(((Circle) circle).getOwnerId())) {
                return (Circle)circle;
            }
        }

        // When no listed circle has this owner, the stream ends with IndexOutOfBoundsException.
        throw new IndexOutOfBoundsException();
    }

    @Override
    public h_2<List<User>> getCircleUsers(String id) {
        c_2 reference = database.a("circles_users/" + id);
        reference.a(true);

        return durdinapps.rxfirebase2.b_2.a(reference).f()
                .d(CircleRepositoryImpl::toUserList);
    }

    /**
     * Builds one User per child, in snapshot order.
     */
    private static List toUserList(a_2 snapshot) throws Exception {
        List users = new ArrayList();

        for (a_2 userSnapshot : snapshot.d()) {
            users.add(new User(userSnapshot));
        }

        return users;
    }
}
