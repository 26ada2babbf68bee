// Stand-in for Firebase Auth's FirebaseUser: the account of one phone number.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /** A fresh token each call; FirebaseAuth.getUidForIdToken maps it back to this uid. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult(FirebaseAuth.issueIdToken(uid)));
    }
}
