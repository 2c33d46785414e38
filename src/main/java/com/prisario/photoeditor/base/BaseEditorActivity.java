/*
 * Base for editor screens. It is full screen by default and closes any ShopActivity before
 * creating itself. It also offers an exit dialog and a temporary photo preview: showPhotoPreview
 * loads a photo into the photoPreview view, and dispatchTouchEvent hides it again when a gesture
 * ends, so the preview lasts only while a touch is in progress.
 */
package com.prisario.photoeditor.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.dialog.DialogExit;
import com.prisario.photoeditor.dialog.ExitDialogListener;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.lb.library.AppContext;
import com.lb.library.StatusBarUtil;

import java.util.List;

import photo.editor.support.EditorSettings;
import photo.editor.support.ImageLoader;

import app.resources.ResourceIds;


public abstract class BaseEditorActivity extends BaseActivity {
    protected boolean isChange;
    protected boolean isSaving;

    public void hidePhotoPreview() {
        ImageView imageView = findViewById(ResourceIds.photoPreview);
        // Does nothing if the layout has no photoPreview view or the view is already hidden.
        if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
            imageView.setVisibility(View.GONE);
        }
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked before the event is passed on, so the preview hides even when a child view
        // consumes the release.
        if (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL
                || ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
            hidePhotoPreview();
        }
        return super.dispatchTouchEvent(ev);
    }

    protected boolean isFullScreen() {
        return true;
    }

    protected void setFeatureBeforeSuperOnCreate(Bundle savedInstanceState) {
        super.setFeatureBeforeSuperOnCreate(savedInstanceState);
        // Close any open shop screen before the editor starts.
        List<Activity> activities = AppContext.getInstance().getActivities();
        for (Activity activity : activities) {
            if (activity instanceof ShopActivity) {
                activity.finish();
            }
        }
    }

    protected void setSystemUiFlags(Bundle savedInstanceState) {
        StatusBarUtil.applySystemBarStyle(this, isBlackStatusIcon(), 0, true, isBlackNavigationIcon(), navigationColor());
        if (isFullScreen()) {
            // The editor config decides whether the navigation bar is hidden as well. Full screen
            // applies only while isFullScreen returns true, which it does here unless a subclass
            // overrides it.
            if (ActivityNavigator.getConfig().getEditorConfig().isHideNavigationBar()) {
                StatusBarUtil.applyFullScreen(this, true, true, true);
            } else {
                StatusBarUtil.applyFullScreen(this, false, true, false);
            }
        }

    }

    public void showExitDialog(boolean showSave, ExitDialogListener listener) {
        DialogExit dialogExit = DialogExit.create(showSave);
        dialogExit.setListener(listener);
        dialogExit.show(getSupportFragmentManager(), DialogExit.class.getSimpleName());
    }

    public void showPhotoPreview(Photo photo) {
        ImageView mCompareImageView = findViewById(ResourceIds.photoPreview);
        if (mCompareImageView != null) {
            mCompareImageView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this, photo.getData(), 0, mCompareImageView);
            // Showing a preview turns the preview tip setting off.
            EditorSettings.getInstance().setShowPreviewTip(false);
        }
    }
}
