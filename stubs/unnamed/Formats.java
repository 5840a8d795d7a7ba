// Stand-in for Kotlin's string templates.
package unnamed;

public final class Formats {
    private Formats() {}

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
