/*
 * Checks SignUpViewModelImpl.submit with an AuthService fake that answers verifyPhoneNumber with
 * the Single given per test. A five-character phone sets the input error without calling the
 * service. A national number with Sweden selected is sent as +46 70 123 45 67, and the
 * verification id and that formatted number reach the verified listener. A failing request sets
 * the failure message and turns loading off.
 */
package pelriTia.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.pelriTia.R;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pelriTia.location.AuthService;
import pelriTia.models.Country;
import pelriTia.models.VerifyPhoneNumberResult;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignUpViewModelImplTest {
    private final Resources resources = RuntimeEnvironment.getApplication().getResources();
    private final List<String> calls = new ArrayList<>();
    private final Fakes.Owner owner = new Fakes.Owner();

    private SignUpViewModelImpl startedWith(Single<VerifyPhoneNumberResult> answer) {
        SignUpViewModelImpl viewModel = new SignUpViewModelImpl(
                Fakes.of(AuthService.class, calls, "verifyPhoneNumber", answer), resources, owner.getLifecycle());
        owner.start();
        return viewModel;
    }

    @Test
    public void numberOfFiveCharactersIsRefusedWithTheMessage() {
        // Single.never() never answers, so the test relies on the call log staying empty rather
        // than on any answer.
        SignUpViewModelImpl viewModel = startedWith(Single.never());
        viewModel.getPhone().set("12345");

        viewModel.submit();

        assertEquals(resources.getString(R.string.sign_up_error_input_number), viewModel.getError().get());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void codeIsAskedForWithTheChosenCountrysPrefixAndHandedToConfirmation() {
        SignUpViewModelImpl viewModel = startedWith(Single.just(new VerifyPhoneNumberResult("vid-1", null, null, false)));
        List<String> verified = new ArrayList<>();
        viewModel.setVerifiedListener((result, phone) -> verified.add(result.getVerificationId() + " " + phone));
        // Only the name, calling code and ISO code are set. The expected label " (+46) Sweden"
        // begins with a space.
        Country sweden = new Country();
        sweden.setName("Sweden");
        sweden.setE164Cc("46");
        sweden.setIso2Cc("SE");
        viewModel.selectCountry(sweden);
        viewModel.getPhone().set("701234567");

        viewModel.submit();

        assertEquals(" (+46) Sweden", viewModel.getCountryLabel().get());
        // 701234567 is sent as +46 70 123 45 67: the selected country's calling code is prefixed
        // and the digits are grouped.
        assertEquals(List.of("verifyPhoneNumber[+46 70 123 45 67, null]"), calls);
        assertEquals(List.of("vid-1 +46 70 123 45 67"), verified);
    }

    @Test
    public void failedRequestShowsTheFailureMessage() {
        SignUpViewModelImpl viewModel = startedWith(Single.error(new Exception("no network")));
        // No country is selected in this test; only the error text and loading are checked.
        viewModel.getPhone().set("701234567");

        viewModel.submit();

        assertEquals(resources.getString(R.string.sign_up_fail_code), viewModel.getError().get());
        assertEquals(false, viewModel.getLoading().get());
    }
}
