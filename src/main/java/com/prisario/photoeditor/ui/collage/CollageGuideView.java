/*
 * Shows a guide overlay from a ViewStub that is inflated only once. The first show inflates it and
 * onInflate wires it up. Later shows make it visible again and scroll it back to the top. While it
 * is shown it consumes every touch, and its button hides it.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ScrollView;

import com.prisario.photoeditor.activity.CollageActivity;

import photo.selfie.camera.makeup.beauty.R;

public class CollageGuideView implements ViewStub.OnInflateListener {
    private CollageActivity activity;
    private ViewStub guideViewStub;
    private ScrollView scrollView;
    private View guideView;

    public CollageGuideView(CollageActivity activity) {
        this.activity = activity;
        guideViewStub = activity.findViewById(R.id.stub_collage_guide);
        guideViewStub.setOnInflateListener(this);
    }

    public void hide() {
        if (guideView != null) {
            // GONE keeps the inflated view so the next show can reuse it.
            guideView.setVisibility(View.GONE);
        }
    }

    public boolean isShow() {
        // isShown is also false when any ancestor of the guide is hidden.
        return guideView != null && guideView.isShown();
    }


    @Override
    public void onInflate(ViewStub stub, View inflated) {
        guideView = inflated;
        // consume touches so the views behind the guide stay inactive
        guideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        scrollView = guideView.findViewById(R.id.anim_scroll_view);
        guideView.findViewById(R.id.btn_guide_got).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

    }

    public void show() {
        if (guideView == null) {
            guideViewStub.inflate();
        } else {
            // After inflation the stub passes visibility changes on to the inflated guide view.
            guideViewStub.setVisibility(View.VISIBLE);
            scrollView.scrollTo(0, 0);
        }
    }
}
