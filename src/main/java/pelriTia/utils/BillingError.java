/*
 * Declares an unchecked exception type that adds nothing to RuntimeException.
 */
package pelriTia.utils;

public final class BillingError extends RuntimeException {
}
