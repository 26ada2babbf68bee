// Stand-in for Firebase Storage's StorageReference: a path below the stand-in's storage folder.
package com.google.firebase.storage;

import java.io.InputStream;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String joined = (path + "/" + pathString).replaceAll("/+", "/");
        return new StorageReference(joined.startsWith("/") ? joined.substring(1) : joined);
    }

    /** Starts storing the stream's bytes; see UploadTask. */
    public UploadTask putStream(InputStream stream) {
        return new UploadTask(path, stream);
    }
}
