// Stand-in for Firebase Auth's FirebaseAuth: a sign-in service kept in this process. Each phone number
// has one account (same number, same uid); a phone credential signs in only with the code that
// PhoneAuthProvider logged for its verification id.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final Map<String, String> uidsByPhone = new ConcurrentHashMap<>();
    private static final Map<String, String> uidsByToken = new ConcurrentHashMap<>();

    private final CopyOnWriteArrayList<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Not in the real API: the uid an ID token from FirebaseUser.getIdToken was issued for, or null. */
    public static String getUidForIdToken(String idToken) {
        return idToken == null ? null : uidsByToken.get(idToken);
    }

    static String issueIdToken(String uid) {
        String token = UUID.randomUUID().toString();
        uidsByToken.put(token, uid);
        return token;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        FirebaseUser user = currentUser;
        return user == null ? null : user.getUid();
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        PhoneAuthCredential phone = (PhoneAuthCredential) credential;
        String number = PhoneAuthProvider.phoneFor(phone.verificationId, phone.smsCode);
        if (number == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The SMS code is invalid."));
        }
        String uid = uidsByPhone.computeIfAbsent(number, n -> UUID.randomUUID().toString().replace("-", ""));
        FirebaseUser user = new FirebaseUser(uid);
        currentUser = user;
        notifyListeners();
        return Tasks.forResult(new AuthResult() { });
    }

    public void signOut() {
        currentUser = null;
        notifyListeners();
    }

    /** Called at once with the present state, then on each sign-in and sign-out, on the caller's thread. */
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        listener.onAuthStateChanged(this);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        for (AuthStateListener listener : listeners) {
            listener.onAuthStateChanged(this);
        }
    }
}
