// Stand-in for AndroidX's CallbackToFutureAdapter.Resolver.
package unnamed;

public interface CompleterResolver {
    Object attachCompleter(FutureCompleter completer);
}
