// Stand-in for the backend's database triggers, run through the Realtime Database stand-in's own API: copies each
// circle into users/<uid>/circles/<cid> ({name, ownerId, locationSharing}) of its owner and members, and each user's
// profile into circles_users/<cid>/<uid> of every circle the user is in; keeps the invite codes under invites/<code>.
package backend;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class DatabaseTriggers {
    private final DatabaseReference root = FirebaseDatabase.getInstance().getReference();
    private final Map<String, Map<String, Object>> circles = new HashMap<>();
    private final Map<String, Map<String, Object>> users = new HashMap<>();
    private final Map<String, String> invites = new HashMap<>();
    private final Map<String, Object> copied = new HashMap<>();

    private final ValueEventListener onUsers = listener(this::usersChanged);
    private final ValueEventListener onCircles = listener(this::circlesChanged);
    private final ValueEventListener onInvites = listener(this::invitesChanged);

    void add() {
        root.child("users").addValueEventListener(onUsers);
        root.child("circles").addValueEventListener(onCircles);
        root.child("invites").addValueEventListener(onInvites);
    }

    void remove() {
        root.child("users").removeEventListener(onUsers);
        root.child("circles").removeEventListener(onCircles);
        root.child("invites").removeEventListener(onInvites);
    }

    synchronized boolean isMember(String uid, String circleId) {
        return circlesOf(uid).containsKey(circleId);
    }

    synchronized String circleOfInvite(String code) {
        return invites.get(code);
    }

    synchronized void addInvite(String code, String circleId, String uid) {
        Map<String, Object> invite = new HashMap<>();
        invite.put("circleId", circleId);
        invite.put("createdBy", uid);
        invites.put(code, circleId);
        root.child("invites/" + code).setValue(invite);
    }

    synchronized void join(String uid, String circleId) {
        Map<String, Object> circle = circles.get(circleId);
        if (circle != null) root.child("users/" + uid + "/circles/" + circleId).setValue(circle);
    }

    /** On every change of a user: the profile (all but its circles) into circles_users of each of its circles. */
    private synchronized void usersChanged(DataSnapshot snapshot) {
        users.clear();
        for (DataSnapshot user : snapshot.getChildren()) {
            Map<String, Object> profile = asMap(user.getValue());
            users.put(user.getKey(), profile);
            Map<String, Object> copy = new HashMap<>(profile);
            copy.remove("circles");
            for (String circleId : circlesOf(user.getKey()).keySet()) {
                String path = "circles_users/" + circleId + "/" + user.getKey();
                if (!copy.equals(copied.get(path))) {
                    copied.put(path, copy);
                    root.child(path).setValue(copy);
                }
            }
        }
        // a circle created before its owner's profile was seen
        for (String circleId : new ArrayList<>(circles.keySet())) copyCircle(circleId);
    }

    /** On circle creation and rename: {name, ownerId, locationSharing} into users/<uid>/circles of owner and members. */
    private synchronized void circlesChanged(DataSnapshot snapshot) {
        circles.clear();
        for (DataSnapshot circle : snapshot.getChildren()) {
            Map<String, Object> copy = new HashMap<>();
            copy.put("name", circle.child("name").getValue(String.class));
            copy.put("ownerId", circle.child("ownerId").getValue(String.class));
            copy.put("locationSharing", circle.child("locationSharing").getValue(Boolean.class));
            circles.put(circle.getKey(), copy);
            copyCircle(circle.getKey());
        }
    }

    private void copyCircle(String circleId) {
        Map<String, Object> circle = circles.get(circleId);
        Set<String> uids = new HashSet<>(users.keySet());
        if (circle.get("ownerId") != null) uids.add((String) circle.get("ownerId"));
        for (String uid : uids) {
            Object seen = circlesOf(uid).get(circleId);
            if ((uid.equals(circle.get("ownerId")) || seen != null) && !circle.equals(seen)) {
                root.child("users/" + uid + "/circles/" + circleId).setValue(circle);
            }
        }
    }

    private synchronized void invitesChanged(DataSnapshot snapshot) {
        invites.clear();
        for (DataSnapshot invite : snapshot.getChildren()) {
            invites.put(invite.getKey(), invite.child("circleId").getValue(String.class));
        }
    }

    private Map<String, Object> circlesOf(String uid) {
        Map<String, Object> user = users.get(uid);
        return user == null ? new HashMap<>() : asMap(user.get("circles"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new HashMap<>();
    }

    private interface Change {
        void on(DataSnapshot snapshot);
    }

    private static ValueEventListener listener(Change change) {
        return new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) {
                change.on(snapshot);
            }

            @Override public void onCancelled(DatabaseError error) {
            }
        };
    }
}
