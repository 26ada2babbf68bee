/*
 * An unchecked exception whose no-argument constructor supplies the default message through a
 * Kotlin default-argument bridge.
 */
package pelriTia.utils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NoSubscriptionError extends RuntimeException {
  public NoSubscriptionError(String message, int mask, DefaultConstructorMarker marker) {
    // Bit 0 of the mask marks the message as omitted; the no-argument constructor passes mask 1,
    // so the default text replaces null.
    this((mask & 1) != 0 ? "A subscription is required" : message);
  }

  public NoSubscriptionError(String message) {
    super(message);
  }

  public NoSubscriptionError() {
    this(null, 1, null);
  }
}
