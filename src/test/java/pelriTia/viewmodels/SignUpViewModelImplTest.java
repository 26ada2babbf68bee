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

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignUpViewModelImplTest {
    private final Resources resources = RuntimeEnvironment.getApplication().getResources();
    private final List<String> calls = new ArrayList<>();
    private final Fakes.Owner owner = new Fakes.Owner();
    private final SignUpViewModelImpl viewModel = new SignUpViewModelImpl(
            Fakes.of(AuthService.class, calls, "verifyPhoneNumber", Single.never()), resources, owner.getLifecycle());

    @Test
    public void numberOfFiveCharactersIsRefusedWithTheMessage() {
        owner.start();
        viewModel.getPhone().set("12345");

        viewModel.submit();

        assertEquals(resources.getString(R.string.sign_up_error_input_number), viewModel.getError().get());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void codeIsAskedForWithTheChosenCountrysPrefix() {
        owner.start();
        Country sweden = new Country();
        sweden.setName("Sweden");
        sweden.setE164Cc("46");
        sweden.setIso2Cc("SE");
        viewModel.selectCountry(sweden);
        viewModel.getPhone().set("701234567");

        viewModel.submit();

        assertEquals(" (+46) Sweden", viewModel.getCountryLabel().get());
        assertEquals(List.of("verifyPhoneNumber[+46 70 123 45 67, null]"), calls);
        assertEquals(Boolean.TRUE, viewModel.getLoading().get());
    }
}
