// Stand-in for Firebase JobDispatcher's FirebaseJobDispatcher (com.firebase.jobdispatcher, not served here): builds
// jobs and hands them to its Driver.
package com.firebase.jobdispatcher;

public final class FirebaseJobDispatcher {
    public static final int SCHEDULE_RESULT_SUCCESS = 0;
    public static final int SCHEDULE_RESULT_UNSUPPORTED_TRIGGER = 1;
    public static final int CANCEL_RESULT_SUCCESS = 0;

    private final Driver driver;

    public FirebaseJobDispatcher(Driver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public int schedule(Job job) {
        if (!driver.isAvailable()) {
            return SCHEDULE_RESULT_UNSUPPORTED_TRIGGER;
        }
        return driver.schedule(job);
    }

    /** As schedule, but a job that could not be scheduled throws. */
    public void mustSchedule(Job job) {
        int result = schedule(job);
        if (result != SCHEDULE_RESULT_SUCCESS) {
            throw new ScheduleFailedException("Job " + job.getTag() + " not scheduled: " + result);
        }
    }

    public int cancel(String tag) {
        return driver.cancel(tag);
    }

    public static final class ScheduleFailedException extends RuntimeException {
        public ScheduleFailedException(String message) {
            super(message);
        }
    }
}
