/*
 * Builds a black full-screen FrameLayout holding a BorderView above a 56 dp button bar, and shows
 * it through a MenuContainer. setFrameEntity loads the activity's current bitmap together with the
 * frame and mask images from the entity's unzip folder into the BorderView. The flip buttons
 * change that view, and Done renders it with createBitmap into the FitView. Cancel and Done both
 * leave through the activity's back handling, while this listener's own onBackPressed does
 * nothing.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.ui.freestyle.MenuContainer;
import com.prisario.photoeditor.view.editor.fit.BorderView;
import com.prisario.photoeditor.view.editor.fit.FitView;

import java.io.File;

import app.entity.BorderEntity;
import listener.BackPressListener;
import photo.selfie.camera.makeup.beauty.R;

/**
 * Full-screen editor of a frame border: the photo shows through the frame's opening and can be
 * moved, zoomed, turned and mirrored; Done puts the framed photo into the fit view.
 */
public class FitFrameEditView implements BackPressListener {
    private final PhotoEditorActivity activity;
    private final FitView fitView;
    private final FrameLayout view;
    private final BorderView borderView;

    public FitFrameEditView(final PhotoEditorActivity activity, final FitView fitView) {
        this.activity = activity;
        this.fitView = fitView;
        view = new FrameLayout(activity);
        view.setBackgroundColor(Color.BLACK);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Consumes touches, so nothing behind the editor reacts.
        view.setClickable(true);
        // Bar height, also used as the border view's bottom margin so the bar never covers the
        // frame.
        int barHeight = DensityUtils.dp2px(activity, 56);
        borderView = new BorderView(activity);
        FrameLayout.LayoutParams borderParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        borderParams.bottomMargin = barHeight;
        view.addView(borderView, borderParams);

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // Cancel goes through the activity's back press, leaving the editor the same way as the
        // system back key.
        addButton(bar, activity.getString(android.R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        addButton(bar, activity.getString(R.string.p2_flip_horizontal), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                borderView.horizontalFlip();
            }
        });
        addButton(bar, activity.getString(R.string.p2_flip_vertical), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                borderView.verticalFlip();
            }
        });
        addButton(bar, activity.getString(android.R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rendered frame replaces the fit view's photo before back press closes the
                // editor.
                fitView.setOriginalBitmap(borderView.createBitmap(), true);
                activity.onBackPressed();
            }
        });
        view.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM));
    }

    /**
     * Adds a white label; width 0 with weight 1 gives all four buttons equal width.
     */
    private void addButton(LinearLayout bar, String text, View.OnClickListener listener) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(listener);
        bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public void attach(MenuContainer container) {
        // Hands the view to the container to show, with this object as its back listener.
        container.attach(this, view);
    }

    /**
     * Shows the current photo in this frame (its frame and mask images from the unzipped
     * folder).
     */
    public void setFrameEntity(BorderEntity entity) {
        // Paths are the unzip folder joined with each file name; decodeFile returns null when a
        // file is missing or cannot be decoded.
        Bitmap frame = BitmapFactory.decodeFile(entity.getUnzipPath() + File.separator + entity.getRemoveName());
        Bitmap mask = BitmapFactory.decodeFile(entity.getUnzipPath() + File.separator + entity.getMaskName());
        // Photo, frame and mask are handed over together in one call.
        borderView.setBitmaps(activity.getCurrentBitmap(), frame, mask);
    }

    /**
     * Back does nothing here; Cancel and Done leave through the activity instead.
     */
    @Override
    public void onBackPressed() {
    }
}
