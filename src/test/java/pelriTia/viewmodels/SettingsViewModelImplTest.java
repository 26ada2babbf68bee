/*
 * Checks in one shared log that updateSetting(false) calls setLocationEnabled with false. It also
 * checks that signOut calls the repository's signOut, subscribes to the returned Completable, and
 * only then calls the completion listener.
 */
package pelriTia.viewmodels;

import static org.junit.Assert.assertEquals;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pelriTia.repository.AuthRepository;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsViewModelImplTest {

    @Test
    public void switchStoresSharingAndLogOutSignsOutBeforeLeaving() {
        List<String> calls = new ArrayList<>();
        Fakes.Owner owner = new Fakes.Owner();
        SettingsViewModelImpl viewModel = new SettingsViewModelImpl(Fakes.of(AuthRepository.class, calls,
                "setLocationEnabled", Completable.complete(), "signOut", Completable.fromAction(() -> calls.add("signed out"))),
                owner.getLifecycle());
        viewModel.setCompletionListener(() -> calls.add("left"));
        owner.start();

        viewModel.updateSetting(false);
        viewModel.signOut();

        assertEquals(List.of("setLocationEnabled[false]", "signOut[]", "signed out", "left"), calls);
    }
}
