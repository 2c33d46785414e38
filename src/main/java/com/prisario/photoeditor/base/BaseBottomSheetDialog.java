/*
 * Base for bottom sheet dialogs that build their content in the constructor and open fully
 * expanded. The constructor styles the navigation bar, inflates getLayoutId and sizes the view
 * from getWidth and getHeight. It then sets the background from createBackground and lets bindView
 * wire the view before setContentView. Subclasses change the look by overriding the getters.
 */
package com.prisario.photoeditor.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lb.library.StatusBarUtil;

import app.resources.ExtraResourceIds;

import utils.BackgroundDrawables;

public abstract class BaseBottomSheetDialog extends BottomSheetDialog {
    protected AppCompatActivity mActivity;

    public BaseBottomSheetDialog(Context context) {
        super(context, ExtraResourceIds.bottomSheetDialogTheme);
        // The context must be an AppCompatActivity, otherwise this cast throws ClassCastException.
        this.mActivity = (AppCompatActivity) context;
        setSystemUiFlags();
        // getLayoutId and bindView run inside this constructor, so a subclass's field initializers
        // have not run yet when they execute.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        view.setLayoutParams(new ViewGroup.LayoutParams(getWidth(), getHeight()));
        view.setBackground(createBackground());
        bindView(view);
        setContentView(view);
    }

    protected abstract void bindView(View view);

    // Only the top corners are rounded.
    protected Drawable createBackground() {
        int radius = getBackgroundRadius();
        // With the default radius of 0 no corner is rounded. A radius of 24 gives 24 on each top
        // corner and 0 on the bottom ones.
        return BackgroundDrawables.createRoundedDrawable(getBackgroundColor(), new float[]{radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f});
    }

    protected abstract int getLayoutId();

    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected int getBackgroundColor() {
        return Color.WHITE;
    }

    protected int getBackgroundRadius() {
        return 0;
    }

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int navigationColor() {
        return Color.WHITE;
    }

    protected boolean isBlackNavigationIcon() {
        return true;
    }

    protected void onStart() {
        super.onStart();
        // Starts expanded with skipCollapsed set, so dragging down hides the sheet instead of
        // stopping at a collapsed height.
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        getBehavior().setSkipCollapsed(true);
    }

    protected void setSystemUiFlags() {
        StatusBarUtil.setNavigationBarStyle(getWindow(), navigationColor(), isBlackNavigationIcon());
    }
}
