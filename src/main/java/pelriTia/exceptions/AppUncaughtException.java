package pelriTia.exceptions;

import kotlin.b.a.c_2;

/**
 * Wraps any throwable caught in background work, so reports share one fixed message with the real
 * cause attached.
 */
public final class AppUncaughtException extends RuntimeException {
    public AppUncaughtException(Throwable exception) {
        super("Unhandled app exception", exception);
        c_2.b(exception, "exception");
    }
}
