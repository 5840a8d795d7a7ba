// Stand-in for Play services' LocationRequest: a priority and an update interval.
package com.google.android.gms.location;

public final class LocationRequest {
    public final int priority;
    public final long intervalMillis;
    public final boolean waitForAccurateLocation;

    private LocationRequest(Builder builder) {
        priority = builder.priority;
        intervalMillis = builder.intervalMillis;
        waitForAccurateLocation = builder.waitForAccurateLocation;
    }

    /** Builds a request. */
    public static final class Builder {
        final int priority;
        final long intervalMillis;
        boolean waitForAccurateLocation;

        /**
         * Nothing is checked here; Play services' Builder rejects an unknown priority or a
         * negative interval.
         */
        public Builder(int priority, long intervalMillis) {
            this.priority = priority;
            this.intervalMillis = intervalMillis;
        }

        public Builder setWaitForAccurateLocation(boolean wait) {
            waitForAccurateLocation = wait;
            return this;
        }

        public LocationRequest build() {
            return new LocationRequest(this);
        }
    }
}
