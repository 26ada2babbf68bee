// Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException: a wrong SMS code or unknown verification id.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
