/*
 * Assigns MainActivity's injected fields: the dispatching injector for its fragments, and the
 * AuthRepository, which is stored in userRepository.
 */
package pelriTia.view;

import android.support.v4.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

import pelriTia.repository.AuthRepository;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class MainActivityInjector {
    public static void injectFragmentInjector(MainActivity activity, DispatchingAndroidInjector<Fragment> fragmentInjector) {
        activity.fragmentInjector = fragmentInjector;
    }

    public static void injectRepository(MainActivity activity, AuthRepository repository) {
        activity.userRepository = repository;
    }
}
