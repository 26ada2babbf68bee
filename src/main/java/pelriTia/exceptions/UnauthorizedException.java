/*
 * Unchecked exception with no message or cause of its own.
 */
package pelriTia.exceptions;

public final class UnauthorizedException extends RuntimeException {}
