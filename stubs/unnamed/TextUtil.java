// Stand-in for Kotlin's string templates.
package unnamed;

public final class TextUtil {
    private TextUtil() {}

    public static String concat(String a, Object b, String c, String d) {
        return a + b + c + d;
    }
}
