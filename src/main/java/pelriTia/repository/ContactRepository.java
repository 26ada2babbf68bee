package pelriTia.repository;

import io.reactivex.aa;

import java.util.List;

import pelriTia.models.Contact;

public interface ContactRepository {
    /**
     * The implementation returns the contacts sorted by name, ignoring case.
     */
    aa<List<Contact>> getContacts();
}
