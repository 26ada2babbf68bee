/*
 * Checks ConfirmationCodeViewModelImpl against a logging AuthService fake. verifyCode passes
 * phone, verification id and typed code to signIn, and gives the signed-in listener the Boolean of
 * the returned pair. A failing signIn sets the confirmation error and turns loading off.
 * resendCode calls verifyPhoneNumber with the same phone and a null second argument and shows its
 * failure. After a successful resend, the next verifyCode uses the verification id from the
 * resend's result instead of the one set by hand.
 */
package pelriTia.viewmodels;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.support.v4.util.Pair;

import com.pelriTia.R;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pelriTia.location.AuthService;
import pelriTia.models.VerifyPhoneNumberResult;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfirmationCodeViewModelImplTest {
    private final Resources resources = RuntimeEnvironment.getApplication().getResources();
    private final List<String> calls = new ArrayList<>();
    private final Fakes.Owner owner = new Fakes.Owner();

    /**
     * Answers come as alternating method name and return value, passed straight to Fakes.of; a
     * method not named among them returns null from the fake. JUnit makes a new instance of the
     * class for each test, so every test gets its own owner and call log.
     */
    private ConfirmationCodeViewModelImpl startedWith(Object... answers) {
        ConfirmationCodeViewModelImpl viewModel = new ConfirmationCodeViewModelImpl(
                Fakes.of(AuthService.class, calls, answers), resources, owner.getLifecycle());
        owner.start();
        // as the fragment fills them: the phone, the verification id
        viewModel.getPhone().set("+46 70 123 45 67");
        viewModel.getVerificationId().set("vid-1");
        return viewModel;
    }

    @Test
    public void rightCodeSignsInAndTellsWhetherTheUserIsNew() {
        // In Pair.create(null, true) the first member stays null, and the second, true, is the
        // value expected at the signed-in listener.
        ConfirmationCodeViewModelImpl viewModel = startedWith("signIn", Maybe.just(Pair.create(null, true)));
        List<Boolean> isNew = new ArrayList<>();
        viewModel.setSignedInListener(isNew::add);

        viewModel.verifyCode("123456");

        assertEquals(List.of("signIn[+46 70 123 45 67, vid-1, 123456]"), calls);
        assertEquals(List.of(true), isNew);
    }

    @Test
    public void wrongCodeShowsTheError() {
        ConfirmationCodeViewModelImpl viewModel = startedWith("signIn", Maybe.error(new Exception("wrong code")));

        viewModel.verifyCode("000000");

        assertEquals(resources.getString(R.string.confirmation_code_error), viewModel.getErrorMessage().get());
        // Loading must be back to false after the failure, not left on.
        assertEquals(false, viewModel.getLoading().get());
    }

    @Test
    public void resendAsksForACodeForTheSameNumberAndShowsItsFailure() {
        ConfirmationCodeViewModelImpl viewModel = startedWith("verifyPhoneNumber", Single.error(new Exception("down")));

        viewModel.resendCode();

        // The second argument is null here and is logged as null by Arrays.toString.
        assertEquals(List.of("verifyPhoneNumber[+46 70 123 45 67, null]"), calls);
        assertEquals(resources.getString(R.string.confirmation_code_error_re_send), viewModel.getErrorMessage().get());
    }

    @Test
    public void aResentCodeIsCheckedAgainstTheNewVerificationId() {
        ConfirmationCodeViewModelImpl viewModel = startedWith(
                "verifyPhoneNumber", Single.just(new VerifyPhoneNumberResult("vid-2", null, null, false)),
                "signIn", Maybe.just(Pair.create(null, false)));
        viewModel.setSignedInListener(isNew -> { });

        viewModel.resendCode();
        viewModel.verifyCode("654321");

        // Index 1 is used because calls.get(0) is the verifyPhoneNumber call of the resend. vid-2
        // comes from that call's VerifyPhoneNumberResult and replaces the vid-1 set by hand.
        assertEquals("signIn[+46 70 123 45 67, vid-2, 654321]", calls.get(1));
    }
}
