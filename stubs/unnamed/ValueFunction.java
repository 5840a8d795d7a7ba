// Stand-in for Kotlin's Function1.
package unnamed;

public interface ValueFunction {
    Object invoke(Object value);
}
