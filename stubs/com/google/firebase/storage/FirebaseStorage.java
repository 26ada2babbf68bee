// Stand-in for Firebase Storage's FirebaseStorage: files kept under the app's files dir, in "firebase-storage/".
package com.google.firebase.storage;

import android.app.ActivityThread;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    static File root() {
        return new File(ActivityThread.currentApplication().getFilesDir(), "firebase-storage");
    }
}
