// Stand-in for Firebase Realtime Database's Logger (only its Level, which FirebaseDatabase.setLogLevel takes).
package com.google.firebase.database;

public interface Logger {
    enum Level { DEBUG, INFO, WARN, ERROR, NONE }
}
