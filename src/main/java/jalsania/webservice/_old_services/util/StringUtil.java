/*
 * Forwards the old services' null-or-empty string check to jalsania.util.StringUtil's version.
 */
package jalsania.webservice._old_services.util;

public class StringUtil {

    public static boolean isNullOrEmpty(String value) {
        return jalsania.util.StringUtil.isNullOrEmpty(value);
    }
}
