/*
 * Inflates the sign-up layout through DataBindingUtil with a plain Application and checks that its
 * binding links SignUpViewModelImpl both ways. A view model value reaches the country field, typed
 * input and a click go back to the view model, and the resulting error is shown again.
 */
package pelriTia.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.databinding.DataBindingUtil;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.pelriTia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pelriTia.viewmodels.SignUpViewModelImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneNumberBindingImplTest {

    @Test
    public void signUpLayoutBindsTheViewModelBothWays() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        PhoneNumberBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.sign_up_view, null, false);
        // Shows that the app's mapper matched the root's tag and built the Impl class.
        assertTrue(binding instanceof PhoneNumberBindingImpl);

        // The one-slot array lets the owner lambda return a registry that is only created from
        // that owner on the next line.
        LifecycleRegistry[] lifecycle = new LifecycleRegistry[1];
        LifecycleOwner owner = () -> lifecycle[0];
        lifecycle[0] = new LifecycleRegistry(owner);
        SignUpViewModelImpl viewModel = new SignUpViewModelImpl(null, context.getResources(), owner.getLifecycle());
        lifecycle[0].handleLifecycleEvent(Lifecycle.Event.ON_START);
        binding.setViewModel(viewModel);
        binding.executePendingBindings();
        // The default country's label reaches the country field.
        assertEquals(" (+1) United States", binding.phoneInput.getText().toString());

        // Typed text flows back into the view model; the button's click submits it.
        binding.phoneInputField.setText("12345");
        binding.continueButton.performClick();
        // Pending bindings must run again for the error produced by the click to reach
        // phoneInputLayout.
        binding.executePendingBindings();
        assertEquals(context.getString(R.string.sign_up_error_input_number), binding.phoneInputLayout.getError().toString());
    }
}
