// Stand-in for a plugin's handler of a Play services task's value.
package unnamed;

public interface ValueHandler {
    void accept(Object value);
}
