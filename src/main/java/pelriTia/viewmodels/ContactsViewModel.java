/*
 * Contract for a contacts screen: it loads a contact list into a listener, holds a bound country
 * code and phone number, and reports the entered number as a selection. Each listener setter
 * replaces the one set before.
 */
package pelriTia.viewmodels;

import android.databinding.ObservableField;

import java.util.List;
import java.util.Set;

import java8.util.function.BiConsumer;
import java8.util.function.Consumer;
import pelriTia.models.Contact;

public interface ContactsViewModel {
    void setContactsListener(Consumer<List<Contact>> listener);
    void loadContacts();
    void setDoneListener(Runnable listener);
    void setCountryCodeListener(Consumer<String> countryCodeListener);
    void setSelectionListener(BiConsumer<Boolean, Set<String>> listener);
    void clearInput();
    void notifySelection();
    ObservableField<Boolean> getLoading();
    ObservableField<String> getCountryCode();
    ObservableField<String> getPhoneNumber();
}
