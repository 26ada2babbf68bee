// Stand-in for Firebase Realtime Database's DataSnapshot: an unchanging value read at one path.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        DatabaseReference childRef = ref.child(path);
        return new DataSnapshot(childRef, FirebaseDatabase.valueAt(value, childRef.path, ref.path.size()));
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        if (!(value instanceof Map)) {
            return Collections.emptyList();
        }
        List<DataSnapshot> children = new ArrayList<>();
        for (Object key : ((Map<?, ?>) value).keySet()) {
            children.add(child((String) key));
        }
        return children;
    }

    /** String, Boolean, Long, Double or a Map of those, or null. */
    public Object getValue() {
        return Values.copy(value);
    }

    /** Maps the value onto the class: boxed primitives (Long read as Double too), String, Map, or a bean through its setters. */
    public <T> T getValue(Class<T> valueType) {
        @SuppressWarnings("unchecked")
        T result = (T) Values.fromTree(value, valueType);
        return result;
    }
}
