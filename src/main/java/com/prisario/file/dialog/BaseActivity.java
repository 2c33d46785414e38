/*
 * Base for the dialog activities: it wraps the base context through ActivityHook, forwards create,
 * resume, configuration change and destroy to the hook, and attaches each created activity to
 * AppContext.
 */
package com.prisario.file.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lb.library.AppContext;

import hook.ActivityHook;

public class BaseActivity extends Activity {
    public static final String KEY_HIDE_NAVIGATION = "key_hide_navigation";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping at attach time means every later resource and service lookup in the activity
        // goes through the wrapped context.
        super.attachBaseContext(ActivityHook.wrapContext(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The hook runs before super here and in onDestroy, but after super in onCreate and
        // onResume.
        ActivityHook.onConfigurationChanged(this, newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.getInstance().attach(this, null);
        ActivityHook.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        ActivityHook.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityHook.onResume(this);
    }
}
