// Stand-in for Firebase JobDispatcher's JobTrigger (com.firebase.jobdispatcher, not served here): when a job
// may run, made by Trigger.
package com.firebase.jobdispatcher;

public abstract class JobTrigger {
    JobTrigger() {
    }

    /** Runs the job between windowStart and windowEnd seconds from now (and every windowEnd seconds if recurring). */
    public static final class ExecutionWindowTrigger extends JobTrigger {
        private final int windowStart;
        private final int windowEnd;

        ExecutionWindowTrigger(int windowStart, int windowEnd) {
            this.windowStart = windowStart;
            this.windowEnd = windowEnd;
        }

        public int getWindowStart() {
            return windowStart;
        }

        public int getWindowEnd() {
            return windowEnd;
        }
    }
}
