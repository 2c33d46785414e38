package preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.AppContext;

/**
 * Opens the shared preferences file a settings store keeps its values in, on first use (settings
 * objects may be created before the application context is set).
 */
public class PreferenceProvider {
    private final String name;
    private SharedPreferences preferences;

    public PreferenceProvider() {
        this("editor_preferences");
    }

    public PreferenceProvider(String name) {
        this.name = name;
    }

    public synchronized SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = AppContext.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return preferences;
    }
}
