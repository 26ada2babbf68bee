/*
 * Checks `AccountViewModelImpl`'s input checks, its save order and its end-of-save state, using
 * fakes that append each expected call to the shared `calls` list. Each test builds the view model
 * with fake auth parts, a user Observable and a lifecycle owner, then starts the owner. Most tests
 * use the shared model built before each test; the failure case builds its own with an email
 * update that errors.
 */
package pelriTia.viewmodels;

import static org.junit.Assert.assertEquals;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pelriTia.location.AuthService;
import pelriTia.models.User;
import pelriTia.repository.AuthRepository;

/**
 * The plain `Application` keeps the app's own `App` class from starting for these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountViewModelImplTest {
    /**
     * Both fakes append to this one list, so the tests can check which calls were made and in what
     * order.
     */
    private final List<String> calls = new ArrayList<>();
    private final Fakes.Owner owner = new Fakes.Owner();
    private AccountViewModelImpl viewModel;

    @Before
    public void loadUser() {
        User user = new User();
        user.setUid("u1");
        user.setDisplayName("Ann");
        user.setEmail("ann@example.com");
        viewModel = new AccountViewModelImpl(
                Fakes.of(AuthRepository.class, calls, "updateEmail", Completable.complete()),
                Fakes.of(AuthService.class, calls, "updateName", Completable.complete()),
                Observable.just(user), owner.getLifecycle());
        // The owner is started only after the view model has been built on its lifecycle.
        owner.start();
    }

    @Test
    public void invalidEmailOrShortNameKeepsSaveOff() {
        // "ann@" has no domain, so it fails the email check.
        viewModel.getEmail().set("ann@");
        viewModel.save();
        assertEquals("Invalid email", viewModel.getEmailError().get());

        viewModel.getEmail().set("ann@example.com");
        // "Al" has two characters, one fewer than the minimum of 3.
        viewModel.getDisplayName().set("Al");
        viewModel.save();
        assertEquals("Minimum 3", viewModel.getNameError().get());

        // Neither failed save reaches the fakes.
        assertEquals(List.of(), calls);
    }

    @Test
    public void saveWritesNameAndEmail() {
        viewModel.getDisplayName().set("Bea");
        viewModel.getEmail().set("bea@example.com");

        viewModel.save();

        // The email is written before the name.
        assertEquals(List.of("updateEmail[bea@example.com]", "updateName[Bea]"), calls);
        assertEquals(false, viewModel.getSaving().get());
        // A successful save ends saving and closes the edit.
        assertEquals(false, viewModel.getEditable().get());
    }

    @Test
    public void aFailedSaveEndsSavingAndKeepsTheEditOpen() {
        User user = new User();
        user.setDisplayName("Ann");
        Fakes.Owner screen = new Fakes.Owner();
        // Its email update fails with an IOException, while the name update would succeed.
        AccountViewModelImpl failing = new AccountViewModelImpl(
                Fakes.of(AuthRepository.class, calls, "updateEmail", Completable.error(new IOException("offline"))),
                Fakes.of(AuthService.class, calls, "updateName", Completable.complete()), Observable.just(user), screen.getLifecycle());
        screen.start();
        failing.getDisplayName().set("Bea");

        failing.save();

        assertEquals(false, failing.getSaving().get());
        // After the failure the fields stay editable, so the user can try again.
        assertEquals(true, failing.getEditable().get());
    }

    @Test
    public void afterARestartTheChecksEndWithTheScreen() {
        // Restarting and then destroying the owner ends the screen.
        owner.restart();
        owner.destroy();
        viewModel.getDisplayName().set("Al");
        // The name error stays "" for "Al" once the screen is destroyed.
        assertEquals("", viewModel.getNameError().get());
    }
}
