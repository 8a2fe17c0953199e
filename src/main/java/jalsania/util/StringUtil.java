/*
 * Null-tolerant emptiness checks; a whitespace-only string counts as not empty.
 */
package jalsania.util;

public class StringUtil {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotNullOrEmpty(String value) {
        return !isNullOrEmpty(value);
    }
}
