/*
 * Payment screen view model contract; it declares no methods.
 */
package pelriTia.viewmodels;

public interface PaymentViewModel {
}
