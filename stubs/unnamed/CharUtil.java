// Stand-in for Kotlin's CharsKt.isWhitespace.
package unnamed;

public final class CharUtil {
    private CharUtil() {}

    public static boolean isWhitespace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}
