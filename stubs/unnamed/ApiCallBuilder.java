// Stand-in for Play services' TaskApiCall.Builder.
package unnamed;

public final class ApiCallBuilder {
    public RemoteCall call;
    public int methodKey;

    public ApiCall build() {
        if (call == null) throw new IllegalArgumentException("execute parameter required");
        return new ApiCall(call, methodKey);
    }
}
