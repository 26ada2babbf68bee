/*
 * Declares circle reads as live Flowable streams and circle writes as Completables, keyed by user
 * id, owner id or circle id.
 */
package pelriTia.repository;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.List;

import pelriTia.models.Circle;
import pelriTia.models.User;

public interface CircleRepository {
    Flowable<List<Circle>> getUserCircles(String userId);
    Completable createCircle(String name, String ownerId);
    Completable renameCircle(String id, String name);
    /**
     * Takes an owner's user id.
     */
    Flowable<Circle> getCircleByOwner(String ownerId);
    Flowable<List<User>> getCircleUsers(String id);
}
