// Stand-in for Firebase Auth's AuthResult: the outcome of a sign-in (the app only passes it on).
package com.google.firebase.auth;

public interface AuthResult {
}
