package pelriTia.di;

import pelriTia.repository.ContactRepository;
import pelriTia.view.ContactViewFragment;
import pelriTia.viewmodels.ContactsViewModel;
import pelriTia.viewmodels.ContactsViewModelImpl;

public final class ContactsViewModelModule {
    public final ContactsViewModel provideContactsViewModel(ContactRepository contactsRepository, ContactViewFragment view) {
        // Only the fragment's lifecycle is passed on. The repository comes in as its own
        // dependency.
        return new ContactsViewModelImpl(contactsRepository, view.getLifecycle());
    }
}
