/*
 * Checks ContactsViewModelImpl with a ContactRepository fake that answers every call with null.
 * Country code 44 and number 7700900123 give the selection listener true and a one-element list,
 * +44 7700 900123. The country code listener hears 44 only once, although the owner was started,
 * stopped and started again before the code was set.
 */
package pelriTia.viewmodels;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pelriTia.repository.ContactRepository;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactsViewModelImplTest {

    @Test
    public void typedNumberIsChosenInTheFormOfItsCountryCode() {
        Fakes.Owner owner = new Fakes.Owner();
        ContactsViewModelImpl viewModel = new ContactsViewModelImpl(
                Fakes.of(ContactRepository.class, new ArrayList<>()), owner.getLifecycle());
        List<String> chosen = new ArrayList<>();
        viewModel.setSelectionListener((hasNumber, phones) -> chosen.add(hasNumber + " " + phones));
        List<String> codes = new ArrayList<>();
        viewModel.setCountryCodeListener(codes::add);
        owner.start();
        owner.restart();
        viewModel.getCountryCode().set("44");
        viewModel.getPhoneNumber().set("7700900123");

        viewModel.notifySelection();

        assertEquals(List.of("true [+44 7700 900123]"), chosen);
        // The screen's number input follows each country code once, however often it restarted.
        assertEquals(List.of("44"), codes);
    }
}
