/*
 * Payment view model bound to an owner's lifecycle. It creates empty bound fields for the card
 * number, expiry date and security code, plus a disposable container. The container is disposed
 * when the owner is destroyed, and start does nothing.
 */
package pelriTia.viewmodels;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.databinding.ObservableField;

import io.reactivex.disposables.CompositeDisposable;
import pelriTia.repository.AuthRepository;

public final class PaymentViewModelImpl
        implements PaymentViewModel, LifecycleObserver {
    private final AuthRepository userRepository;
    private ObservableField<String> cardNumber;
    private ObservableField<String> expiryDate;
    private ObservableField<String> securityCode;
    private CompositeDisposable disposables;

    public PaymentViewModelImpl(AuthRepository userRepository, Lifecycle lifecycle) {
        this.userRepository = userRepository;
        // Made in the constructor, so it exists even if the owner never starts, and onDestroy can
        // dispose it without a null check.
        this.disposables = new CompositeDisposable();
        this.cardNumber = new ObservableField<>();
        this.expiryDate = new ObservableField<>();
        this.securityCode = new ObservableField<>();
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        disposables.dispose();
    }
}
