package hook;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.LocaleList;

import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Language hook of every screen: when the user forces English, contexts and configurations get
 * the English locale, otherwise the system's. A screen created under the other language is
 * recreated when it comes back to the front, except the one that drives the change (it updates
 * itself between beginLocaleChange and endLocaleChange).
 */
public final class ActivityHook {

    /**
     * Tells whether English is forced; asked each time, so it follows the setting.
     */
    public interface EnglishProvider {
        boolean isEnglish();
    }

    private static EnglishProvider englishProvider;
    /**
     * The locale each live screen currently shows.
     */
    private static final Map<Activity, Locale> activityLocales = new WeakHashMap<>();
    private static Activity changingActivity;

    private ActivityHook() {
    }

    public static void setEnglishProvider(EnglishProvider provider) {
        englishProvider = provider;
    }

    /**
     * The locale screens should show now.
     */
    private static Locale getTargetLocale() {
        if (englishProvider != null && englishProvider.isEnglish()) {
            return Locale.ENGLISH;
        }
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /**
     * Sets the target locale on the configuration itself and returns it.
     */
    public static Configuration updateConfiguration(Context context, Configuration configuration) {
        Locale locale = getTargetLocale();
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        return configuration;
    }

    public static Context wrapContext(Context base) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        return base.createConfigurationContext(updateConfiguration(base, configuration));
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        activityLocales.put(activity, getTargetLocale());
    }

    public static void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        onCreate(activity, savedInstanceState);
    }

    /**
     * Recreates a screen that still shows another language than the target one.
     */
    public static void onResume(Activity activity) {
        Locale shown = activityLocales.get(activity);
        Locale target = getTargetLocale();
        if (activity != changingActivity && shown != null && !shown.equals(target)) {
            activityLocales.put(activity, target);
            activity.recreate();
        }
    }

    public static void onActivityResume(Activity activity) {
        onResume(activity);
    }

    public static void onDestroy(Activity activity) {
        activityLocales.remove(activity);
        if (changingActivity == activity) {
            changingActivity = null;
        }
    }

    public static void onActivityDestroy(Activity activity) {
        onDestroy(activity);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Resources resources = activity.getResources();
        resources.updateConfiguration(updateConfiguration(activity, newConfig), resources.getDisplayMetrics());
    }

    /**
     * The system language changed: the application's resources follow the target locale again.
     */
    public static void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
        Resources resources = application.getResources();
        resources.updateConfiguration(updateConfiguration(application, new Configuration(newConfig)), resources.getDisplayMetrics());
    }

    /**
     * The activity is about to switch the language itself; it is not recreated for it.
     */
    public static void beginLocaleChange(Activity activity) {
        changingActivity = activity;
    }

    /**
     * The activity now shows the new language. The application's resources follow it, and the
     * callback, if any, runs.
     */
    public static void endLocaleChange(Activity activity, Runnable callback) {
        Locale target = getTargetLocale();
        activityLocales.put(activity, target);
        Application application = activity.getApplication();
        Resources resources = application.getResources();
        resources.updateConfiguration(updateConfiguration(application, new Configuration(resources.getConfiguration())), resources.getDisplayMetrics());
        changingActivity = null;
        if (callback != null) {
            callback.run();
        }
    }
}
