/*
 * Checks that each view model factory's get() builds the expected Impl class without the app's
 * dependency graph. Each factory takes its module first, then providers. Providers returning null
 * stand in for the other dependencies, and a fragment constructor reference supplies the screen.
 * The checks pass only if building a view model doesn't need those null values right away.
 */
package pelriTia.di;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pelriTia.view.AccountFragment;
import pelriTia.view.ContactViewFragment;
import pelriTia.view.FindFriendsFragment;
import pelriTia.view.JoinCircleDialogFragment;
import pelriTia.view.MyCirclesDialogFragment;
import pelriTia.view.PaymentFragment;
import pelriTia.view.SettingsFragment;
import pelriTia.viewmodels.AccountViewModelImpl;
import pelriTia.viewmodels.ContactsViewModelImpl;
import pelriTia.viewmodels.FindFriendsViewModelImpl;
import pelriTia.viewmodels.JoinCircleViewModelImpl;
import pelriTia.viewmodels.MyCircleViewModelImpl;
import pelriTia.viewmodels.PaymentViewModelImpl;
import pelriTia.viewmodels.SettingsViewModelImpl;

/** Each factory builds its screen's view model from the module and providers it was made with (repositories left out). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewModelFactoriesTest {

    @Test
    public void eachFactoryBuildsItsScreensViewModel() {
        // The AccountViewModelFactory takes two null providers before the fragment and one after
        // it; FindFriendsViewModelFactory takes four before it. Argument order must follow each
        // factory's constructor.
        assertTrue(new AccountViewModelFactory(new AccountViewModelModule(), () -> null, () -> null, AccountFragment::new, () -> null).get() instanceof AccountViewModelImpl);
        // Contacts, JoinCircle, Payment and Settings each take one null provider; MyCircle takes
        // two.
        assertTrue(new ContactsViewModelFactory(new ContactsViewModelModule(), () -> null, ContactViewFragment::new).get() instanceof ContactsViewModelImpl);
        assertTrue(new FindFriendsViewModelFactory(new FindFriendsViewModelModule(), () -> null, () -> null, () -> null, () -> null, FindFriendsFragment::new).get() instanceof FindFriendsViewModelImpl);
        assertTrue(new JoinCircleViewModelFactory(new JoinCircleViewModelModule(), () -> null, JoinCircleDialogFragment::new).get() instanceof JoinCircleViewModelImpl);
        assertTrue(new MyCircleViewModelFactory(new MyCircleViewModelModule(), () -> null, () -> null, MyCirclesDialogFragment::new).get() instanceof MyCircleViewModelImpl);
        assertTrue(new PaymentViewModelFactory(new PaymentViewModelModule(), () -> null, PaymentFragment::new).get() instanceof PaymentViewModelImpl);
        assertTrue(new SettingsViewModelFactory(new SettingsViewModelModule(), () -> null, SettingsFragment::new).get() instanceof SettingsViewModelImpl);
    }
}
