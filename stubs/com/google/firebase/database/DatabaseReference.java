// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class DatabaseReference extends Query {
    private static final AtomicLong pushCount = new AtomicLong();

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    /** The path may hold several segments split by "/". */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(split(pathString));
        return new DatabaseReference(database, childPath);
    }

    /** A child with a new key that sorts after the keys pushed before it. */
    public DatabaseReference push() {
        return child(String.format("-%011x%08x", System.currentTimeMillis(), pushCount.incrementAndGet()));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Beans are stored through their getters, maps and lists as children; null removes the value. */
    public Task<Void> setValue(Object value) {
        return update(Collections.singletonMap(Collections.emptyList(), value));
    }

    /** Each key may be a path below this one. */
    public Task<Void> updateChildren(Map<String, ?> children) {
        Map<List<String>, Object> updates = new LinkedHashMap<>();
        for (Map.Entry<String, ?> child : children.entrySet()) {
            updates.put(split(child.getKey()), child.getValue());
        }
        return update(updates);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    private Task<Void> update(Map<List<String>, Object> updates) {
        try {
            database.write(path, updates);
            return Tasks.forResult(null);
        } catch (DatabaseException e) {
            return Tasks.forException(e);
        }
    }

    private static List<String> split(String pathString) {
        List<String> segments = new ArrayList<>(Arrays.asList(pathString.split("/")));
        segments.removeAll(Collections.singleton(""));
        return segments;
    }
}
