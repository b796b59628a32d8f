/*
 * A null or zero-length sequence counts as empty; whitespace counts as content.
 */
package com.valmelor.globalsdk.util;

public final class StringUtils {

    public static boolean isNotEmpty(CharSequence s) {
        return s != null && s.length() > 0;
    }
}
