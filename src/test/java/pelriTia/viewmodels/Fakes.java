package pelriTia.viewmodels;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Test helpers: an interface fake that logs each call as "name[args]" and answers by method name, and a lifecycle owner. */
final class Fakes {
    static <T> T of(Class<T> type, List<String> calls, Object... answers) {
        Map<String, Object> byName = new HashMap<>();
        for (int i = 0; i < answers.length; i += 2) {
            byName.put((String) answers[i], answers[i + 1]);
        }
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            calls.add(method.getName() + Arrays.toString(args == null ? new Object[0] : args));
            return byName.get(method.getName());
        }));
    }

    /** Stands where the fragment is: the view models take its lifecycle and observe it. */
    static final class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }

        void start() {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }

        /** As when the app goes to the background and comes back. */
        void restart() {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            start();
        }

        void destroy() {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        }
    }
}
