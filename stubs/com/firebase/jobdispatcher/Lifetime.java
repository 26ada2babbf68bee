// Stand-in for Firebase JobDispatcher's Lifetime (com.firebase.jobdispatcher, not served here): how long a job
// stays scheduled (Job.Builder.setLifetime accepts it; here jobs last until cancelled or the process ends).
package com.firebase.jobdispatcher;

public final class Lifetime {
    public static final int UNTIL_NEXT_BOOT = 1;
    public static final int FOREVER = 2;

    private Lifetime() {
    }
}
