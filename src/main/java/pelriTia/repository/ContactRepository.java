/*
 * Supplies the device contacts once, as a single list.
 */
package pelriTia.repository;

import io.reactivex.Single;

import java.util.List;

import pelriTia.models.Contact;

public interface ContactRepository {
    Single<List<Contact>> getContacts();
}
