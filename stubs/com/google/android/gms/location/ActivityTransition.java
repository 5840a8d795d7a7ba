// Stand-in for Play services' ActivityTransition constants.
package com.google.android.gms.location;

public final class ActivityTransition {
    private ActivityTransition() {}

    public static final int ACTIVITY_TRANSITION_ENTER = 0;
    public static final int ACTIVITY_TRANSITION_EXIT = 1;
}
