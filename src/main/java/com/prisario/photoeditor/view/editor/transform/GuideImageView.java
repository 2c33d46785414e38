/*
 * Image view that overlays a grid of guide lines and turns two-finger twists into rotation
 * callbacks. A single tap cycles the grid density through 5, 7, none and 2 lines per axis. The
 * grid shows only while showGuide is on, and it starts off. Touch handling keeps the last
 * positions of the first two fingers, so each two-finger move reports the rotation between the
 * previous and current finger pair to the listener. createBitmap renders the image without guides.
 */
package com.prisario.photoeditor.view.editor.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.lb.library.DisplayUtils;

import utils.GeometryUtil;

public class GuideImageView extends AppCompatImageView {
    /**
     * True from a first-finger down until either a two-finger move or the lift; if it is still
     * true at the lift, the gesture counts as a tap.
     */
    private boolean actionDown;
    /**
     * Rotation computed by the latest two-finger move, kept where subclasses can read it.
     */
    protected float dRotation;
    private Paint paint;
    /**
     * Positions of pointers 0 and 1 at the previous two-finger event, used as the baseline for the
     * next rotation step.
     */
    protected PointF fingerOnePoint = new PointF();
    protected PointF fingerTwoPoint = new PointF();
    /**
     * Grade 1, with 2 lines per axis, is the starting density.
     */
    private int mGuideGrade = 1;
    private int mGuideNumber = 2;
    private boolean showGuide = false;
    private OnRotateListener onRotateListener;

    public interface OnRotateListener {
        void onRotate(float fRotation);
    }

    public GuideImageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.WHITE);
        this.paint.setStrokeWidth(DisplayUtils.dpToPx(getContext(), 1.0f));
    }

    /**
     * Advances the grade modulo 4 in the order 1, 2, 3, 0, 1, which sets the lines per axis to 5,
     * 7, 0 and then 2, and asks for a redraw.
     */
    public void changeGuideGrade() {
        this.mGuideGrade = (this.mGuideGrade + 1) % 4;
        int grade = this.mGuideGrade;
        if (grade == 0) {
            this.mGuideNumber = 0;
        } else if (grade == 1) {
            this.mGuideNumber = 2;
        } else if (grade == 2) {
            this.mGuideNumber = 5;
        } else if (grade == 3) {
            this.mGuideNumber = 7;
        }
        invalidate();
    }

    /**
     * Draws without guides into a width x height bitmap scaled by scale. Guides are always switched
     * on afterwards, whatever they were before.
     */
    public Bitmap createBitmap(float scale, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        setShowGuide(false);
        draw(canvas);
        setShowGuide(true);
        return bitmap;
    }

    @Override // android.widget.ImageView, android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.showGuide || this.mGuideNumber == 0) {
            return;
        }
        // Integer steps split each side into lineCount + 1 bands. For example, width 1000 with 2
        // lines gives step 333 and lines at x = 333 and 666, with the rounding remainder falling
        // into the last band.
        int stepX = getWidth() / (this.mGuideNumber + 1);
        int stepY = getHeight() / (this.mGuideNumber + 1);
        for (int line = 0; line < this.mGuideNumber; line++) {
            int x = (line + 1) * stepX;
            canvas.drawLine(x, 0.0f, x, getHeight(), this.paint);
            int y = (line + 1) * stepY;
            canvas.drawLine(0.0f, y, getWidth(), y, this.paint);
        }
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The method always returns true, so the view receives the whole gesture, including later
        // moves and the lift.
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked != MotionEvent.ACTION_POINTER_DOWN) {
            if (actionMasked != MotionEvent.ACTION_DOWN) {
                if (actionMasked != MotionEvent.ACTION_UP) {
                    // Moves with any pointer count other than two are ignored.
                    if (actionMasked == MotionEvent.ACTION_MOVE && motionEvent.getPointerCount() == 2) {
                        this.actionDown = false;
                        // The previous finger pair is passed first and the current pair second.
                        // The stored pair is then overwritten, so each move reports only the
                        // change since the last event.
                        this.dRotation = GeometryUtil.calculateRotation(this.fingerOnePoint.x, this.fingerOnePoint.y, this.fingerTwoPoint.x, this.fingerTwoPoint.y, motionEvent.getX(0), motionEvent.getY(0), motionEvent.getX(1), motionEvent.getY(1));
                        if (this.onRotateListener != null) {
                            this.onRotateListener.onRotate(this.dRotation);
                        }
                        this.fingerOnePoint.x = motionEvent.getX(0);
                        this.fingerOnePoint.y = motionEvent.getY(0);
                        this.fingerTwoPoint.x = motionEvent.getX(1);
                        this.fingerTwoPoint.y = motionEvent.getY(1);
                    }
                } else {
                    if (this.actionDown) {
                        changeGuideGrade();
                    }
                    this.actionDown = false;
                }
            } else {
                this.actionDown = true;
            }
        } else {
            // A second finger landing sets the rotation baseline from pointers 0 and 1.
            this.fingerOnePoint.x = motionEvent.getX(0);
            this.fingerOnePoint.y = motionEvent.getY(0);
            this.fingerTwoPoint.x = motionEvent.getX(1);
            this.fingerTwoPoint.y = motionEvent.getY(1);
        }
        return true;
    }

    public void setOnRotateListener(OnRotateListener onRotateListener) {
        this.onRotateListener = onRotateListener;
    }

    /**
     * Only stores the flag; the change shows at the next redraw.
     */
    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }

    public GuideImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public GuideImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }
}
