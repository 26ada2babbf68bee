/*
 * Contacts view model bound to an owner's lifecycle. loadContacts reads the repository on an I/O
 * thread and hands the list to contactsListener on the main thread. While the owner is started,
 * country code values go to countryCodeListener. notifySelection turns the typed number and the
 * calling code into one formatted number for selectionListener. All subscriptions share one
 * CompositeDisposable, so a stop cancels a running load as well as the country code feed. Only the
 * selection listener is null-checked; the other listeners must be set before they are reached.
 */
package pelriTia.viewmodels;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.databinding.ObservableField;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.disposables.CompositeDisposable;
import java8.util.function.BiConsumer;
import java8.util.function.Consumer;
import pelriTia.models.Contact;
import pelriTia.repository.ContactRepository;
import pelriTia.utils.BindingRxKt;
import pelriTia.utils.PhoneNumberFormatter;

public class ContactsViewModelImpl
        implements ContactsViewModel, LifecycleObserver {
    private final ContactRepository contactRepository;
    private final ObservableField<String> phoneNumber;
    private final ObservableField<String> countryCode;
    private final ObservableField<Boolean> loading;
    /**
     * This is created once in the constructor, cleared on stop and disposed in onDestroy.
     */
    private CompositeDisposable disposables;
    private Runnable doneListener;
    private Consumer<List<Contact>> contactsListener;
    private BiConsumer<Boolean, Set<String>> selectionListener;
    private Consumer<String> countryCodeListener;

    public ContactsViewModelImpl(ContactRepository contactRepository, Lifecycle lifecycle) {
        this.contactRepository = contactRepository;
        this.phoneNumber = new ObservableField<>();
        this.countryCode = new ObservableField<>();
        this.loading = new ObservableField<>();
        this.disposables = new CompositeDisposable();
        lifecycle.addObserver(this);
    }

    @Override
    public void setContactsListener(Consumer<List<Contact>> listener) {
        contactsListener = listener;
    }

    @Override
    public void setSelectionListener(BiConsumer<Boolean, Set<String>> listener) {
        selectionListener = listener;
    }

    @Override
    public void setDoneListener(Runnable listener) {
        doneListener = listener;
    }

    @Override
    public void setCountryCodeListener(Consumer<String> listener) {
        countryCodeListener = listener;
    }

    @Override
    public ObservableField<Boolean> getLoading() {
        return loading;
    }

    @Override
    public ObservableField<String> getCountryCode() {
        return countryCode;
    }

    @Override
    public ObservableField<String> getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public void clearInput() {
        // Both fields are emptied before doneListener runs, so the listener sees the cleared
        // input. doneListener must be set, or this throws.
        phoneNumber.set("");
        countryCode.set("");
        doneListener.run();
    }

    @Override
    public void loadContacts() {
        // Each call adds another subscription, and a stop clears them all, so a load still running
        // at stop never reaches contactsListener.
        disposables.add(
                contactRepository.getContacts()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::onContacts));
    }

    private void onContacts(List<Contact> contacts) throws Exception {
        contactsListener.accept(contacts);
    }

    @Override
    public void notifySelection() {
        if (selectionListener != null) {
            Set<String> phones = new HashSet<>();

            // A calling code such as "44" maps to region "GB". A null, empty or non-numeric code
            // such as "abc" gives null, and the formatter then gets "US" instead.
            String regionCode = regionFromCode(countryCode.get());

            // A null number skips the listener entirely, while an empty string still reaches it,
            // with hasPhoneNumber false.
            if (phoneNumber.get() != null) {
                String number = PhoneNumberFormatter.INSTANCE.formatPhoneNumber(phoneNumber.get(),
                        regionCode == null ? "US" : regionCode);
                phones.add(number);

                selectionListener.accept(hasPhoneNumber(), phones);
            }
        }
    }

    /**
     * True only for a non-null, non-empty number, so whitespace such as " " counts as a number.
     */
    private boolean hasPhoneNumber() {
        return phoneNumber.get() != null && !phoneNumber.get().equals("");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart() {
        // Each value countryCode emits is passed to countryCodeListener, which must be set before the
        // owner starts.
        disposables.add(BindingRxKt.toObservable(countryCode)
                .doOnNext(this::onCountryCodeChanged)
                .subscribe());
    }

    private void onCountryCodeChanged(String code) throws Exception {
        countryCodeListener.accept(code);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onStop() {
        // The country code subscription is made again on the next start, and the owner loads
        // contacts again when it starts.
        disposables.clear();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        // After dispose, any later load or start subscription is disposed as soon as it is added.
        disposables.dispose();
    }

    /**
     * Parses the text as an integer calling code and asks libphonenumber for its region. Any
     * throwable, including NumberFormatException from null or non-numeric text, yields null.
     */
    private String regionFromCode(String countryCode) {
        try {
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
            return phoneNumberUtil.getRegionCodeForCountryCode(Integer.parseInt(countryCode));
        } catch (Throwable ex) {
            return null;
        }
    }
}
