/*
 * Assigns FindFriendsFragment's five dependencies one field at a time. repository and
 * locationScheduler are package-private, so this helper has to stay in the fragment's package. The
 * fragment reads these fields from onCreateView on, so every one must be set before its view is
 * created.
 */
package pelriTia.view;

import pelriTia.location.LocationScheduler;
import pelriTia.repository.AuthRepository;
import pelriTia.viewmodels.FindFriendsViewModel;

@SuppressWarnings({"unused"})
public final class FindFriendsFragmentInjector {
    public static void injectViewModel(FindFriendsFragment fragment, FindFriendsViewModel viewModel) {
        fragment.viewModel = viewModel;
    }

    public static void injectPicasso(FindFriendsFragment fragment, com.squareup.picasso.Picasso picasso) {
        fragment.picasso = picasso;
    }

    public static void injectReactiveLocation(FindFriendsFragment fragment, pl.charmas.android.reactivelocation2.ReactiveLocationProvider reactiveLocation) {
        fragment.reactiveLocation = reactiveLocation;
    }

    public static void injectRepository(FindFriendsFragment fragment, AuthRepository repository) {
        fragment.repository = repository;
    }

    public static void injectLocationScheduler(FindFriendsFragment fragment, LocationScheduler locationScheduler) {
        fragment.locationScheduler = locationScheduler;
    }
}
