// Stand-in for a plugin's handler of a Play services task's result.
package unnamed;

public interface ResultHandler {
    void accept(Object value);
}
