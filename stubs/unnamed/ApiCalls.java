// Stand-in for Play services' TaskApiCall.builder().
package unnamed;

public final class ApiCalls {
    private ApiCalls() {}

    public static ApiCallBuilder builder() {
        return new ApiCallBuilder();
    }
}
