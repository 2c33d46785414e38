package com.lb.library;

import android.content.Context;

import androidx.core.os.ConfigurationCompat;

import java.util.Locale;

public class LocaleUtil {
    /**
     * True when the context's current locale is Chinese (any region or script).
     */
    public static boolean isChinese(Context context) {
        Locale locale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
        return locale != null && "zh".equals(locale.getLanguage());
    }
}
