// Stand-in for a request whose result a background fetch supplies.
package unnamed;

import java.util.concurrent.Callable;

public final class FetchRequest {
    public final String name;
    public final Callable<Object> fetch;

    public FetchRequest(String name, Callable<Object> fetch) {
        this.name = name;
        this.fetch = fetch;
    }

    @Override
    public String toString() {
        return name;
    }
}
