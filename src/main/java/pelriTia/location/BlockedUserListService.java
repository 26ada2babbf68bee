/*
 * Keeps the blocked user ids in SharedPreferences as one string set and filters circle member
 * lists against it. blockUser reads the current set once, adds the id to a copy and writes it
 * back. getUsers combines the circle's members with the blocked set and emits a fresh filtered
 * list whenever either changes, restarting for each current-user emission. The current user is
 * placed first in every list.
 */
package pelriTia.location;

import android.content.SharedPreferences;
import android.support.v4.util.Pair;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.reactivestreams.Publisher;

import pelriTia.models.User;
import pelriTia.repository.AuthRepository;
import pelriTia.repository.CircleRepository;

public class BlockedUserListService implements UserListService {

    private static final String KEY_BLOCKED_USERS = "KEY_BLOCKED_USERS";

    private final AuthRepository userRepository;
    private final CircleRepository circleRepository;
    private final com.f2prateek.rx.preferences2.RxSharedPreferences rxPreferences;
    private final SharedPreferences preferences;

    public BlockedUserListService(AuthRepository userRepository,
                                  CircleRepository circleRepository,
                                  SharedPreferences preferences) {
        this.userRepository = userRepository;
        this.circleRepository = circleRepository;
        this.preferences = preferences;
        // Wraps the same preferences that saveBlockedUsers writes to, so each write re-emits on
        // streams from getBlockedUserIds.
        rxPreferences = com.f2prateek.rx.preferences2.RxSharedPreferences.create(this.preferences);
    }

    @Override
    public Completable blockUser(String uid) {
        return getBlockedUserIds()
                .take(1L)
                .flatMapCompletable(blocked -> persistBlockedUser(uid, blocked));
    }

    private CompletableSource persistBlockedUser(String uid, Set<String> blockedIds) throws Exception {
        return Completable.fromAction(() -> saveBlockedUsers(blockedIds, uid));
    }

    private void saveBlockedUsers(Set<String> blocked, String uid) throws Exception {
        // Copied because a set read from SharedPreferences is not to be changed in place; adding
        // an id that is already blocked leaves the set as it was.
        HashSet<String> blockedIds = new HashSet<>(blocked);
        blockedIds.add(uid);
        preferences.edit().putStringSet(KEY_BLOCKED_USERS, blockedIds).apply();
    }

    public Flowable<Set<String>> getBlockedUserIds() {
        // With nothing stored yet the key yields an empty set, so every member stays visible.
        return rxPreferences.getStringSet(KEY_BLOCKED_USERS, new HashSet<>())
                .asObservable()
                .toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public Flowable<List<User>> getUsers(String circleId) {
        return userRepository.getCurrentUser()
                .switchMap(user -> getVisibleUsers(circleId, user));
    }

    private Publisher<List<User>> getVisibleUsers(String circleId, User user) throws Exception {
        final String uid = user.getUid();
        // combineLatest emits nothing until both the member list and the blocked set have emitted
        // at least once.
        return Flowable.combineLatest(circleRepository.getCircleUsers(circleId), getBlockedUserIds(), Pair::create)
                .map(pair -> filterUsers(uid, pair));
    }

    // Drops blocked users and moves the current user to the top of the list
    private static List<User> filterUsers(String uid, Pair<List<User>, Set<String>> pair) throws Exception {
        final List<User> users = pair.first;
        final Set<String> blocked = pair.second;
        final List<User> result = new ArrayList<>();
        User currentUser = null;
        // The current user is kept even if their own id is in the blocked set. Example: members
        // [A, B, C] with current user B and blocked {C} gives [B, A].
        for (final User user : users) {
            if (!uid.equals(user.getUid()) && !blocked.contains(user.getUid())) {
                result.add(user);
            } else if (uid.equals(user.getUid())) {
                currentUser = user;
            }
        }
        if (currentUser != null) {
            result.add(0, currentUser);
        }
        return result;
    }
}
