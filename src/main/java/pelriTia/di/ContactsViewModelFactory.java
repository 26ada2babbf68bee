package pelriTia.di;

import pelriTia.repository.ContactRepository;
import pelriTia.view.ContactViewFragment;
import pelriTia.viewmodels.ContactsViewModel;

/**
 * Each b() or get() call builds a new ContactsViewModel, and nothing is cached here.
 */
public final class ContactsViewModelFactory implements dagger.a.c_2<ContactsViewModel> {
    @Override
    public ContactsViewModel b() {
        return this.get();
    }

    public ContactsViewModel get() {
        return create(this.module, this.contactsRepositoryProvider, this.viewProvider);
    }

    public static ContactsViewModel create(ContactsViewModelModule module, javax.a.a_2<ContactRepository> contactsRepositoryProvider, javax.a.a_2<ContactViewFragment> viewProvider) {
        // Both providers are asked for a value on every call, the repository first and then the
        // view.
        return proxyProvideContactsViewModel(module, contactsRepositoryProvider.b(), viewProvider.b());
    }

    public static ContactsViewModel proxyProvideContactsViewModel(ContactsViewModelModule instance, ContactRepository contactsRepository, ContactViewFragment view) {
        // The module method must not return null, as the message passed here states.
        return dagger.a.f.a(instance.provideContactsViewModel(contactsRepository, view), "Cannot return null from a non-@Nullable @Provides method");
    }

    private ContactsViewModelModule module;
    private javax.a.a_2<ContactRepository> contactsRepositoryProvider;
    private javax.a.a_2<ContactViewFragment> viewProvider;
}
