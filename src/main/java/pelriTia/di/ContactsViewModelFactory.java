/*
 * Supplies ContactsViewModel instances to dependency injection. get() hands the stored module and
 * providers to create, which reads a ContactRepository and the ContactViewFragment and passes both
 * to the module's provideContactsViewModel. The module's result must not be null.
 */
package pelriTia.di;

import pelriTia.repository.ContactRepository;
import pelriTia.view.ContactViewFragment;
import pelriTia.viewmodels.ContactsViewModel;

/**
 * Each get() call builds a new ContactsViewModel, and nothing is cached here.
 */
public final class ContactsViewModelFactory implements dagger.internal.Factory<ContactsViewModel> {

    public ContactsViewModel get() {
        return create(this.module, this.contactsRepositoryProvider, this.viewProvider);
    }

    public static ContactsViewModel create(ContactsViewModelModule module, javax.inject.Provider<ContactRepository> contactsRepositoryProvider, javax.inject.Provider<ContactViewFragment> viewProvider) {
        // The repository provider is read before the fragment provider, and both are read again on
        // each call.
        return proxyProvideContactsViewModel(module, contactsRepositoryProvider.get(), viewProvider.get());
    }

    public static ContactsViewModel proxyProvideContactsViewModel(ContactsViewModelModule instance, ContactRepository contactsRepository, ContactViewFragment view) {
        // If the module returns null, checkNotNull throws a NullPointerException with this
        // message.
        return dagger.internal.Preconditions.checkNotNull(instance.provideContactsViewModel(contactsRepository, view), "Cannot return null from a non-@Nullable @Provides method");
    }

    private ContactsViewModelModule module;
    private javax.inject.Provider<ContactRepository> contactsRepositoryProvider;
    private javax.inject.Provider<ContactViewFragment> viewProvider;

    /**
     * Stores the module and providers without reading them.
     */
    public ContactsViewModelFactory(ContactsViewModelModule module, javax.inject.Provider<ContactRepository> contactsRepositoryProvider, javax.inject.Provider<ContactViewFragment> viewProvider) {
        this.module = module;
        this.contactsRepositoryProvider = contactsRepositoryProvider;
        this.viewProvider = viewProvider;
    }
}
