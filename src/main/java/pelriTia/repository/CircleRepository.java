package pelriTia.repository;

import io.reactivex.b_2;
import io.reactivex.h_2;

import java.util.List;

import pelriTia.models.Circle;
import pelriTia.models.User;

public interface CircleRepository {
    /**
     * The implementation treats this argument as a user id, not a location.
     */
    h_2<List<Circle>> getUserCircles(String location);
    b_2 createCircle(String owner, String name);
    b_2 renameCircle(String id, String name);
    /**
     * Takes an owner's user id despite the parameter name.
     */
    h_2<Circle> getCircleByOwner(String name);
    h_2<List<User>> getCircleUsers(String id);
}
