// Stand-in for Play services' ActivityTransitionResult: its events, written to and read from a
// Parcel.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class ActivityResult implements Parcelable {
    public final List<ActivityEvent> events;

    public ActivityResult(List<ActivityEvent> events) {
        this.events = events;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A flat count-then-fields layout; Play services writes this class as a SafeParcelable
        // with field headers.
        out.writeInt(events.size());
        for (ActivityEvent event : events) {
            out.writeInt(event.activityType);
            out.writeInt(event.transitionType);
            out.writeLong(event.elapsedRealtimeNanos);
        }
    }

    public static final Parcelable.Creator<ActivityResult> CREATOR = new Parcelable.Creator<ActivityResult>() {
        @Override
        public ActivityResult createFromParcel(Parcel in) {
            int count = in.readInt();
            if (count < 0 || count > in.dataAvail() / 16) throw new IllegalArgumentException("bad event count");
            List<ActivityEvent> events = new ArrayList<>();
            for (int i = 0; i < count; i++) events.add(new ActivityEvent(in.readInt(), in.readInt(), in.readLong()));
            return new ActivityResult(events);
        }

        @Override
        public ActivityResult[] newArray(int size) {
            return new ActivityResult[size];
        }
    };
}
