// Stand-in for Firebase Realtime Database's FirebaseDatabase: one in-memory tree per process.
// Values are String, Boolean, Long, Double or a sorted map of children; a write replaces the maps along
// its path (copy on write), so a snapshot never changes. Value listeners get the value at their path
// once after attach and again each time it changes; events are delivered in write order on the main thread
// (at once for a write there, else posted to the main looper). A new listener's first value and a single-value
// read are always posted, never delivered inside the call that adds the listener.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private Object root;
    /** listener -> {query, last value sent (or a marker before the first)} */
    private final Map<ValueEventListener, Object[]> listeners = new IdentityHashMap<>();
    private final ArrayDeque<Runnable> events = new ArrayDeque<>();
    private final ReentrantLock delivering = new ReentrantLock();
    private static final Object NOTHING_SENT = new Object();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    public void setLogLevel(Logger.Level level) {
    }

    public void setPersistenceEnabled(boolean enabled) {
    }

    synchronized Object read(List<String> path) {
        return valueAt(root, path, 0);
    }

    /** Sets each path (relative to base) to its value in one step, then queues the changed listeners' events. */
    void write(List<String> base, Map<List<String>, Object> updates) {
        synchronized (this) {
            Object next = root;
            for (Map.Entry<List<String>, Object> update : updates.entrySet()) {
                List<String> path = new ArrayList<>(base);
                path.addAll(update.getKey());
                next = withValue(next, path, 0, Values.toTree(update.getValue()));
            }
            root = next;
            for (Map.Entry<ValueEventListener, Object[]> entry : listeners.entrySet()) {
                queueIfChanged(entry.getKey(), entry.getValue());
            }
        }
        deliver();
    }

    void addListener(Query query, ValueEventListener listener, boolean once) {
        synchronized (this) {
            if (once) {
                Object value = valueAt(root, query.path, 0);
                events.add(() -> listener.onDataChange(new DataSnapshot(query.ref(), value)));
            } else {
                Object[] state = {query, NOTHING_SENT};
                listeners.put(listener, state);
                queueIfChanged(listener, state);
            }
        }
        new Handler(Looper.getMainLooper()).post(this::deliver);
    }

    synchronized void removeListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    private void queueIfChanged(ValueEventListener listener, Object[] state) {
        Query query = (Query) state[0];
        Object value = valueAt(root, query.path, 0);
        if (state[1] != NOTHING_SENT && Objects.equals(state[1], value)) {
            return;
        }
        state[1] = value;
        events.add(() -> {
            boolean attached;
            synchronized (this) {
                attached = listeners.get(listener) == state;
            }
            if (attached) {
                listener.onDataChange(new DataSnapshot(query.ref(), value));
            }
        });
    }

    /** Runs queued events on the main thread (posted there from another) unless it is already running them (a write from a listener). */
    private void deliver() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::deliver);
            return;
        }
        while (!delivering.isHeldByCurrentThread() && delivering.tryLock()) {
            try {
                Runnable event;
                while ((event = nextEvent()) != null) {
                    event.run();
                }
            } finally {
                delivering.unlock();
            }
            synchronized (this) {
                if (events.isEmpty()) {
                    return;
                }
            }
        }
    }

    private synchronized Runnable nextEvent() {
        return events.poll();
    }

    static Object valueAt(Object node, List<String> path, int from) {
        for (int i = from; i < path.size() && node != null; i++) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(path.get(i)) : null;
        }
        return node;
    }

    /** A copy of node with path set to value (null removes it and any parent left empty). */
    @SuppressWarnings("unchecked")
    private static Object withValue(Object node, List<String> path, int from, Object value) {
        if (from == path.size()) {
            return value;
        }
        TreeMap<String, Object> copy = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        Object child = withValue(copy.get(path.get(from)), path, from + 1, value);
        if (child == null) {
            copy.remove(path.get(from));
        } else {
            copy.put(path.get(from), child);
        }
        return copy.isEmpty() ? null : copy;
    }
}
