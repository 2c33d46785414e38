package com.lb.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lb.library.configuration.ConfigurationFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the lb dialogs. A subclass builds its view from its Params in onCreateView; this class
 * puts it in a transparent, title-less window sized to the screen (again after each configuration
 * change) and keeps every showing dialog in DIALOG_CACHE under its params' cache key, so a second
 * show for the same key reuses the dialog and dismissAll closes them all.
 */
public abstract class CommenBaseDialog extends Dialog {

    /**
     * Showing dialogs by cache key; a dialog is added by show and removed by dismiss.
     */
    protected static final Map<String, CommenBaseDialog> DIALOG_CACHE = new HashMap<>();

    protected final Params mParams;

    private final String mCacheKey;

    public CommenBaseDialog(Context context, Params params) {
        super(context);
        mParams = params;
        mCacheKey = params.getCacheKey(context);
        setCancelable(params.cancelable);
        setCanceledOnTouchOutside(params.cancelable);
    }

    protected abstract View onCreateView(Context context, Params params);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        ConfigurationFrameLayout container = new ConfigurationFrameLayout(getContext());
        container.addView(onCreateView(getContext(), mParams), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setOnConfigurationChangeListener(this::updateWindowWidth);
        setContentView(container);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (mParams.isFullScreen()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        updateWindowWidth(getContext().getResources().getConfiguration());
    }

    /**
     * The width follows the screen's short side, so it stays the same in both orientations: 90% on
     * phones, 60% on tablets (smallest width 600dp and up).
     */
    private void updateWindowWidth(Configuration configuration) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        float ratio = configuration.smallestScreenWidthDp >= 600 ? 0.6f : 0.9f;
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (Math.min(metrics.widthPixels, metrics.heightPixels) * ratio);
        window.setAttributes(attributes);
    }

    @Override
    public void show() {
        DIALOG_CACHE.put(mCacheKey, this);
        super.show();
    }

    @Override
    public void dismiss() {
        if (DIALOG_CACHE.get(mCacheKey) == this) {
            DIALOG_CACHE.remove(mCacheKey);
        }
        super.dismiss();
    }

    /**
     * Dismisses every showing lb dialog, e.g. from a button handler or before an activity goes
     * away.
     */
    public static void dismissAll() {
        for (CommenBaseDialog dialog : new ArrayList<>(DIALOG_CACHE.values())) {
            dialog.dismiss();
        }
    }
}
