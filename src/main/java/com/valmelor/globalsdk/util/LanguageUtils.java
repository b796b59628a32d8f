/*
 * Reads the language of the resources' primary locale, which may differ from the default Java
 * locale.
 */
package com.valmelor.globalsdk.util;

import android.content.Context;

public final class LanguageUtils {

    /**
     * 系统语言代码，如 en、zh
     */
    public static String getSystemLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
