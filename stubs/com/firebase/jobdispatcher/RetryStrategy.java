// Stand-in for Firebase JobDispatcher's RetryStrategy (com.firebase.jobdispatcher, not served here): the back-off
// for a job that asks to be run again. Accepted by Job.Builder; this stand-in runs no retries.
package com.firebase.jobdispatcher;

public final class RetryStrategy {
    public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy();

    private RetryStrategy() {
    }
}
