// Stand-in for Firebase JobDispatcher's Job and Job.Builder (com.firebase.jobdispatcher, not served here): a
// JobService to run, under a tag, with its trigger and recurrence.
package com.firebase.jobdispatcher;

public final class Job implements JobParameters {
    private final String service;
    private final String tag;
    private final boolean recurring;
    private final JobTrigger.ExecutionWindowTrigger trigger;
    private final boolean replaceCurrent;

    private Job(Builder builder) {
        this.service = builder.service.getName();
        this.tag = builder.tag;
        this.recurring = builder.recurring;
        this.trigger = builder.trigger;
        this.replaceCurrent = builder.replaceCurrent;
    }

    public String getService() {
        return service;
    }

    @Override
    public String getTag() {
        return tag;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public JobTrigger.ExecutionWindowTrigger getTrigger() {
        return trigger;
    }

    public boolean shouldReplaceCurrent() {
        return replaceCurrent;
    }

    public static final class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private boolean recurring;
        private JobTrigger.ExecutionWindowTrigger trigger = Trigger.executionWindow(0, 0);
        private boolean replaceCurrent;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        /** Accepted; here a job stays scheduled until it is cancelled or the process ends. */
        public Builder setLifetime(int lifetime) {
            return this;
        }

        public Builder setTrigger(JobTrigger trigger) {
            // Any JobTrigger other than an execution window fails this cast with
            // ClassCastException; the library's builder also takes its other triggers, such as
            // Trigger.NOW.
            this.trigger = (JobTrigger.ExecutionWindowTrigger) trigger;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        /** Accepted; this stand-in runs no retries. */
        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            return this;
        }

        /**
         * A failed check throws IllegalStateException here; the library's builder reports an
         * invalid job with its own validation exception.
         */
        public Job build() {
            if (service == null || tag == null) {
                throw new IllegalStateException("A job needs a service and a tag");
            }
            if (recurring && trigger.getWindowEnd() == 0) {
                throw new IllegalStateException("A recurring job needs an execution window that ends after 0 s");
            }
            return new Job(this);
        }
    }
}
