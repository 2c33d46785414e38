/*
 * Builds its whole view in code: a full-screen touch layer with a bar of two equal buttons along
 * the bottom, and finds the freestyle view in the host activity once bound. Every touch on the
 * layer goes to onPositionTouch, which fetches the selected layout from that view on each event
 * and feeds it translate, scale and rotate steps, then applyGesture when fingers lift. The four
 * last* fields carry pointer state from one event to the next within a gesture. While no layout is
 * selected, touches and Reset do nothing.
 */
package com.prisario.photoeditor.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.view.freestyle.FreeStyleLayout;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;

import photo.selfie.camera.makeup.beauty.R;
import res.Ids;
import utils.GeometryUtil;

/**
 * Places the selected freestyle photo inside its frame: while this panel is open, one finger
 * moves the picture within the frame and two fingers zoom and turn it, instead of moving the
 * frame. Reset puts the picture back where the frame first showed it; Done closes the panel.
 */
public class FreestylePositionFragment extends BaseFragment {
    /**
     * Looked up in onBindView, so touches and Reset rely on that having run first.
     */
    private FreeStyleView freeStyleView;
    /**
     * Screen position of the single moving finger at the previous event; one-finger moves are
     * measured from it.
     */
    private float lastX;
    private float lastY;
    /**
     * Two-finger readings from the previous event; each move applies only the change since then.
     */
    private float lastDistance;
    private float lastRotation;

    @Override
    protected int getViewLayoutId() {
        return 0;
    }

    @Override
    protected View createRootView(LayoutInflater inflater) {
        FrameLayout root = new FrameLayout(mActivity);
        View touchArea = new View(mActivity);
        root.addView(touchArea, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        touchArea.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onPositionTouch(event);
                // Returning true consumes the event, which Android needs on ACTION_DOWN for the
                // later move and up events of the same gesture to arrive here.
                return true;
            }
        });

        LinearLayout bar = new LinearLayout(mActivity);
        // 0xCC alpha leaves the bar partly see-through over the picture.
        bar.setBackgroundColor(0xCC000000);
        // Both buttons get width 0 and weight 1, so they split the bar in equal halves.
        bar.addView(createButton(R.string.p2_reset, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FreeStyleLayout layout = freeStyleView.getCurrentLayout();
                if (layout != null) {
                    layout.resetCommittedMatrix();
                    freeStyleView.invalidate();
                }
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(createButton(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(mActivity, 56), Gravity.BOTTOM));
        return root;
    }

    private TextView createButton(int text, View.OnClickListener listener) {
        TextView button = new TextView(mActivity);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(listener);
        return button;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        freeStyleView = mActivity.findViewById(Ids.freestyle_view);
    }

    /**
     * Touches on this panel are turned into moves of the picture inside the selected frame,
     * measured in the freestyle view's own pixels (it may be shown scaled down).
     */
    private void onPositionTouch(MotionEvent event) {
        FreeStyleLayout layout = freeStyleView.getCurrentLayout();
        if (layout == null) {
            return;
        }
        // getScaleX is the view's on-screen scale; a zero scale falls back to 1 so the division
        // below never divides by zero.
        float scale = freeStyleView.getScaleX() == 0 ? 1 : freeStyleView.getScaleX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Starting values for the two-finger gesture, taken when the second finger lands
                // so the first move does not jump.
                lastDistance = GeometryUtil.calculatePointerDistance(event);
                lastRotation = GeometryUtil.calculatePointerRotation(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float distance = GeometryUtil.calculatePointerDistance(event);
                    float rotation = GeometryUtil.calculatePointerRotation(event);
                    // A zero start distance (fingers on the same point) skips scaling for that
                    // event; lastDistance is still updated so the next event can scale.
                    if (lastDistance > 0) {
                        layout.scale(distance / lastDistance);
                    }
                    float delta = rotation - lastRotation;
                    // Wraps the turn into -180..180 degrees: rotation going from 170 to -170 gives
                    // delta -340, applied as +20, not a near full spin.
                    layout.rotate(delta > 180 ? delta - 360 : delta < -180 ? delta + 360 : delta);
                    lastDistance = distance;
                    lastRotation = rotation;
                } else {
                    // Screen movement divided by the view's scale gives its own pixels: at scale
                    // 0.5 a 10 px drag moves the picture 20 px.
                    layout.translate((event.getX() - lastX) / scale, (event.getY() - lastY) / scale);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                freeStyleView.invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Commits the two-finger gesture before the remaining finger starts a new
                // single-finger move.
                layout.applyGesture();
                // The remaining finger continues from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Commits the finished or interrupted gesture and redraws.
                layout.applyGesture();
                freeStyleView.invalidate();
                break;
            default:
                break;
        }
    }
}
