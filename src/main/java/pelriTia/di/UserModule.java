package pelriTia.di;

import android.content.Context;

import pelriTia.models.User;
import pelriTia.repository.AuthRepository;

public final class UserModule {

    private final Context context;

    public UserModule(Context context) {
        this.context = context;
    }

    /**
     * Every call starts from a new getCurrentUser() request on the repository.
     */
    public final io.reactivex.Observable<User> provideUser(AuthRepository userRepository) {
        io.reactivex.Observable user = userRepository.getCurrentUser()
                .toObservable()
                .compose((io.reactivex.ObservableTransformer) com.jakewharton.rx.ReplayingShare.instance());
        // The chain is built with raw types, so this unchecked cast restores the User type.
        return (io.reactivex.Observable<User>) user;
    }
}
