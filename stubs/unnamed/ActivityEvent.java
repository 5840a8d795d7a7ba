// Stand-in for Play services' ActivityTransitionEvent.
package unnamed;

public final class ActivityEvent {
    public final int activityType;
    public final int transitionType;
    public final long elapsedRealtimeNanos;

    public ActivityEvent(int activityType, int transitionType, long elapsedRealtimeNanos) {
        this.activityType = activityType;
        this.transitionType = transitionType;
        this.elapsedRealtimeNanos = elapsedRealtimeNanos;
    }
}
