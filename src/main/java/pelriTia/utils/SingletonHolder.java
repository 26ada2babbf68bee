/*
 * Holds one stateless Companion instance, the receiver argument that the RxPhoneAuthKt helpers
 * take.
 */
package pelriTia.utils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SingletonHolder {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
