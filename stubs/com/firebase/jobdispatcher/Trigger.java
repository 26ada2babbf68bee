// Stand-in for Firebase JobDispatcher's Trigger (com.firebase.jobdispatcher, not served here): factory of
// JobTriggers.
package com.firebase.jobdispatcher;

public final class Trigger {
    private Trigger() {
    }

    public static JobTrigger.ExecutionWindowTrigger executionWindow(int windowStart, int windowEnd) {
        if (windowStart < 0 || windowEnd < windowStart) {
            throw new IllegalArgumentException("Bad execution window: " + windowStart + ".." + windowEnd);
        }
        return new JobTrigger.ExecutionWindowTrigger(windowStart, windowEnd);
    }
}
