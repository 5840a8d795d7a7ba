// Stand-in for Play services' TaskApiCall: a call and its method key.
package unnamed;

public final class ApiCall {
    public final RemoteCall call;
    public final int methodKey;

    ApiCall(RemoteCall call, int methodKey) {
        this.call = call;
        this.methodKey = methodKey;
    }
}
