/*
 * Contract for a friends screen: a selected circle, that circle's users as a Flowable, a loading
 * setter, and a Completable that blocks a user by uid.
 */
package pelriTia.viewmodels;

import android.databinding.ObservableField;

import io.reactivex.Flowable;

import java.util.List;

import pelriTia.models.Circle;
import pelriTia.models.User;

public interface FindFriendsViewModel {
    ObservableField<Circle> getSelectedCircle();
    io.reactivex.Completable blockUser(String uid);
    void setLoading(Boolean value);
    Flowable<List<User>> getUsers();
    void selectCircle(Circle circle);
}
