/*
 * Wraps a caught throwable as its cause, so crash reports can log it under one type.
 */
package pelriTia.exceptions;

import kotlin.jvm.internal.Intrinsics;

public final class AppUncaughtException extends RuntimeException {
    public AppUncaughtException(Throwable exception) {
        super("Unhandled app exception", exception);
        Intrinsics.checkParameterIsNotNull(exception, "exception");
    }
}
