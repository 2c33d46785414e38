/*
 * Draws a draggable ring that works as a second shutter over the whole overlay. Two circles are
 * tracked: mDrawBounds is the floating ring, and mTakenButtonBounds is the bound TakenButton's
 * layout box, updated through onLayoutChange. When the ring is hidden, a drag that starts on the
 * real shutter pulls the ring out. When it is shown, the ring itself is dragged and clamped inside
 * the view. On release after a drag, the ring hides again if its center lies near the shutter's
 * center. The shown state is saved under "float_shutter_button", and a tap on the active circle
 * clicks the TakenButton.
 */
package com.prisario.camera.activity.camera.overlay;

import settings.CameraSettings;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.res.StyleableIds;
import utils.FloatUtil;

import com.prisario.camera.model.ui.TakenButton;
import com.lb.library.DensityUtils;
import com.lb.library.ViewUtil;

public class FloatingTakenButton extends View implements View.OnLayoutChangeListener {

    private TakenButton mTakenButton;
    private final GestureDetector mGestureDetector;
    private final Paint mPaint;
    private final RectF mDrawBounds;
    private final RectF mTakenButtonBounds;
    /**
     * Half the ring size. The ring counts as docked on the shutter when the two centers are closer
     * than this.
     */
    private final float mMinCheckSpacing;
    private float mStrokeWidth;
    private boolean mShown;
    private boolean mNeedSetInitPosition = true;
    /**
     * Reset on every down and set by the first scroll. onTouchEvent reads it to decide whether a
     * release should re-check docking.
     */
    public boolean mGestureMoved;

    private final GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // The result becomes onTouchEvent's return for ACTION_DOWN. Returning false leaves the
            // rest of the gesture to views beneath, so only touches inside the visible ring, or
            // inside the shutter while the ring is hidden, are claimed.
            mGestureMoved = false;
            if (mShown) {
                return isPointInCircle(mDrawBounds, e.getX(), e.getY());
            } else {
                return isPointInCircle(mTakenButtonBounds, e.getX(), e.getY());
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Reached only for a down that onDown accepted, so a tap on either active circle fires
            // the real shutter's click.
            if (mTakenButton != null) {
                mTakenButton.performClick();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!mGestureMoved) {
                mGestureMoved = true;
            }
            if (mShown) {
                // The distance is the previous position minus the current one, so subtracting it
                // follows the finger. The clamp keeps the whole ring on screen: for a 1080 px wide
                // view and a 240 px ring, left stays within 0 to 840.
                float left = FloatUtil.clamp(mDrawBounds.left - distanceX, 0, getWidth() - mDrawBounds.width());
                float top = FloatUtil.clamp(mDrawBounds.top - distanceY, 0, getHeight() - mDrawBounds.height());
                mDrawBounds.offsetTo(left, top);
            } else {
                // The first drag off the shutter centers the ring on the shutter's center, moved
                // by this scroll step, then marks it shown and saves that state. This step is not
                // clamped.
                float left = mTakenButtonBounds.centerX() - distanceX - mDrawBounds.width() / 2;
                float top = mTakenButtonBounds.centerY() - distanceY - mDrawBounds.height() / 2;
                mDrawBounds.offsetTo(left, top);
                setShown(true, true);
            }
            postInvalidate();
            return true;
        }
    };

    public FloatingTakenButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, mOnGestureListener);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xfffd2b72);

        mDrawBounds = new RectF();
        mTakenButtonBounds = new RectF();

        // The defaults are an 80 dp ring and a 5 dp stroke, overridden by attribute index 0 for
        // size and index 1 for stroke.
        float circleSize = DensityUtils.dip2px(context, 80);
        mStrokeWidth = DensityUtils.dip2px(context, 5);
        if (attrs != null) {
            TypedArray typedArray = getResources().obtainAttributes(attrs, StyleableIds.FLOATING_TAKEN_BUTTON);
            mStrokeWidth = typedArray.getDimension(1, mStrokeWidth);
            circleSize = typedArray.getDimension(0, circleSize);
            typedArray.recycle();
        }
        mPaint.setStrokeWidth(mStrokeWidth);
        mDrawBounds.set(0, 0, circleSize, circleSize);
        mMinCheckSpacing = circleSize / 2;

        // Restores the saved state without writing it back.
        setShown(CameraSettings.getInstance().getBoolean("float_shutter_button", false), false);
    }

    private boolean isPointInCircle(RectF rect, float pointX, float pointY) {
        float dx = rect.centerX() - pointX, dy = rect.centerY() - pointY;
        // Treats the rect as a circle with half its width as radius. The strict less-than leaves
        // points on the edge outside.
        float radius = rect.width() / 2;
        // 判断点是否位于圆中
        return dx * dx + dy * dy < radius * radius;
    }

    private boolean isTwoCircleCoincident() {
        float dx = mDrawBounds.centerX() - mTakenButtonBounds.centerX();
        float dy = mDrawBounds.centerY() - mTakenButtonBounds.centerY();
        // Compares squared distances to avoid a square root. With a 240 px ring the threshold is
        // 120, so centers 100 px apart count as coincident.
        return dx * dx + dy * dy < mMinCheckSpacing * mMinCheckSpacing;
    }

    private void setShown(boolean shown, boolean save) {
        // The preference is written only when the state actually changes and saving was requested.
        if (mShown != shown) {
            mShown = shown;
            if (save) {
                CameraSettings.getInstance().putBoolean("float_shutter_button", shown);
            }
        }
    }

    public void bindTakeButton(TakenButton takeButton) {
        mTakenButton = takeButton;
        // Removing before adding keeps a repeated bind from registering the listener twice.
        takeButton.removeOnLayoutChangeListener(this);
        takeButton.addOnLayoutChangeListener(this);
    }

    public int getCircleSize() {
        return (int) mDrawBounds.width();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mShown && isEnabled()) {
            // A stroke is centered on its path, so shrinking the radius by half the stroke keeps
            // the whole ring inside mDrawBounds.
            canvas.drawCircle(mDrawBounds.centerX(), mDrawBounds.centerY(), mDrawBounds.width() / 2 - mStrokeWidth / 2, mPaint);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The shutter's layout box in its parent's coordinates is used as-is in this view's hit
        // tests.
        mTakenButtonBounds.set(left, top, right, bottom);
    }

    public void onPreferenceChanged() {
        // Turning the option on resets the ring to the right edge at 45% of the height. This is
        // deferred to pre-draw so getWidth and getHeight are measured, and it is neither saved nor
        // redrawn here.
        if (CameraSettings.getInstance().getBoolean("float_shutter_button", false)) {
            mShown = true;
            ViewUtil.runOnPreDraw(this, () -> mDrawBounds.offsetTo(getWidth() - mDrawBounds.width(), getHeight() * 0.45f - mDrawBounds.height() / 2));
        } else {
            mShown = false;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first non-empty size sets the default position, and later resizes keep a
        // dragged ring where it is. For example, a 1080x1920 view with a 240 px ring gives left
        // 840 and top 864 - 120 = 744.
        if (w > 0 && h > 0 && mNeedSetInitPosition) {
            mNeedSetInitPosition = false;
            mDrawBounds.offsetTo(w - mDrawBounds.width(), h * 0.45f - mDrawBounds.height() / 2);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No touches are taken until the shutter has been laid out, because every hit test depends
        // on its bounds.
        if (mTakenButtonBounds.isEmpty()) {
            return false;
        }
        boolean result = false;
        if (isEnabled()) {
            result = mGestureDetector.onTouchEvent(event);
        }
        if (mGestureMoved) {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Releasing a drag near the shutter hides and saves the ring; releasing it
                // elsewhere keeps or makes it shown.
                boolean shown = !isTwoCircleCoincident();
                if (mShown != shown) {
                    setShown(shown, true);
                    postInvalidate();
                }
            }
        }
        return result;
    }

    public void setWhiteTheme(boolean isWhiteTheme) {
    }
}
