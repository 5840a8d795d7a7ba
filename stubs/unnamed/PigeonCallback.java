// Stand-in for a pigeon call's Kotlin callback, taking a kotlin.Result.
package unnamed;

public interface PigeonCallback {
    void invoke(Object result);
}
