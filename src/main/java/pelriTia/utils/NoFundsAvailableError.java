/*
 * An unchecked exception whose no-argument constructor supplies the default message through a
 * Kotlin default-argument bridge.
 */
package pelriTia.utils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NoFundsAvailableError extends RuntimeException {
  public NoFundsAvailableError(String message, int mask, DefaultConstructorMarker marker) {
    // Bit 0 of the mask marks the message as omitted; the no-argument constructor passes mask 1,
    // so the default text replaces null.
    this((mask & 1) != 0 ? "No funds available" : message);
  }

  public NoFundsAvailableError(String message) {
    super(message);
  }

  public NoFundsAvailableError() {
    this(null, 1, null);
  }
}
