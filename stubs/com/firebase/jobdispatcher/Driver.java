// Stand-in for Firebase JobDispatcher's Driver (com.firebase.jobdispatcher, not served here): the backend that
// FirebaseJobDispatcher hands its jobs to.
package com.firebase.jobdispatcher;

public interface Driver {
    int schedule(Job job);

    int cancel(String tag);

    boolean isAvailable();
}
