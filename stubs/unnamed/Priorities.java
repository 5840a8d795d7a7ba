// Stand-in for Play services' Api.ApiOptions.NoOptions.
package unnamed;

public final class Priorities {
    private Priorities() {}

    public static final ApiOptions DEFAULT = new ApiOptions();
}
