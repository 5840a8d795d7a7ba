// Stand-in for Play services' zzae priority check: only the four location priorities pass.
package unnamed;

public final class PriorityCheck {
    private PriorityCheck() {}

    public static void validate(int priority) {
        if (priority != 100 && priority != 102 && priority != 104 && priority != 105) {
            throw new IllegalArgumentException("priority " + priority + " must be a Priority.PRIORITY_* constant");
        }
    }
}
