// Stand-in for a Kotlin lambda that ends in Unit (answered as Void).
package unnamed;

public interface CompletionStep {
    Object invoke(Object value);
}
