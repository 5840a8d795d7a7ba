// Stand-in for Play services' DetectedActivity constants.
package com.google.android.gms.location;

public final class DetectedActivity {
    private DetectedActivity() {}

    public static final int IN_VEHICLE = 0;
    public static final int ON_FOOT = 2;
    public static final int WALKING = 7;
}
