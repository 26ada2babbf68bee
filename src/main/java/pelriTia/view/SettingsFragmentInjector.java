/*
 * Static setters that copy the view model and location provider into SettingsFragment's fields,
 * which must be set before the fragment creates its view.
 */
package pelriTia.view;

import pelriTia.viewmodels.SettingsViewModel;
import pl.charmas.android.reactivelocation2.ReactiveLocationProvider;

public final class SettingsFragmentInjector {

    public static void injectViewModel(SettingsFragment fragment, SettingsViewModel viewModel) {
        fragment.viewModel = viewModel;
    }

    public static void injectReactiveLocation(SettingsFragment fragment, ReactiveLocationProvider reactiveLocation) {
        fragment.reactiveLocation = reactiveLocation;
    }
}
