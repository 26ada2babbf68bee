/*
 * Contract for blocking a user by uid and streaming a circle's visible members.
 */
package pelriTia.location;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.List;

import pelriTia.models.User;

public interface UserListService {
    Completable blockUser(String uid);

    Flowable<List<User>> getUsers(String circleId);
}
