/*
 * Wraps an array of locales in a platform LocaleList through one static call.
 */
package com.prisario.camera.activity;

import android.os.LocaleList;

import java.util.Locale;

public abstract class LocaleListUtil {
    public static LocaleList createLocaleList(Locale[] locales) {
        return new LocaleList(locales);
    }
}
