// Stand-in for Firebase's com.google.firebase.FirebaseException: the base of the errors the stand-ins report.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
