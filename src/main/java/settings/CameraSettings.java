/*
 * Singleton front for one private SharedPreferences file named camera_settings. Every getter and
 * setter looks the file up again through the application context and passes the key and default
 * straight through, and every write is committed with apply.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.AppContext;

/**
 * The camera's settings (timer, flash, ratio, auto save, watermark, location...), kept in one
 * private preferences file of the application (Android keeps that file open once read).
 * getStore and getPreferences are other names of getInstance.
 */
public class CameraSettings {

    /**
     * volatile makes a fully built instance visible to other threads in the double-checked locking
     * below.
     */
    private static volatile CameraSettings instance;

    private CameraSettings() {
    }

    public static CameraSettings getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (CameraSettings.class) {
                if (instance == null) {
                    instance = new CameraSettings();
                }
            }
        }
        return instance;
    }

    public static CameraSettings getStore() {
        return getInstance();
    }

    public static CameraSettings getPreferences() {
        return getInstance();
    }

    /**
     * AppContext must hold the application's context before the first read or write.
     */
    private static SharedPreferences preferences() {
        return AppContext.getInstance().getContext().getSharedPreferences("camera_settings", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    /**
     * apply writes to disk in the background, but later reads in the same process already see the
     * new value.
     */
    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    /**
     * A null value removes the key.
     */
    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences().edit().remove(key).apply();
    }

    public void removeKey(String key) {
        remove(key);
    }
}
