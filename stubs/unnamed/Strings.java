// Stand-in for Kotlin's removeSuffix.
package unnamed;

public final class Strings {
    private Strings() {}

    public static String removeSuffix(String text, String suffix) {
        return text.endsWith(suffix) ? text.substring(0, text.length() - suffix.length()) : text;
    }
}
