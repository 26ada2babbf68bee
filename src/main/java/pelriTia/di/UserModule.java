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
    public final io.reactivex.r<User> provideUser(AuthRepository userRepository) {
        io.reactivex.r user = userRepository.getCurrentUser()
                .i()
                .compose((io.reactivex.x) com.b.a.a_2.a());
        // The chain is built with raw types, so this unchecked cast restores the User type.
        return (io.reactivex.r<User>) user;
    }
}
