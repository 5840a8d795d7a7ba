// Stand-in for Play services' RemoteCall: the work one API call does on the client.
package unnamed;

public interface RemoteCall {
    void run(LocationClient client, PendingTask task) throws Exception;
}
