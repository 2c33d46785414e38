/*
 * Draws a toggle switch as a rounded-rectangle track with a thumb that slides between the two ends
 * and morphs between a circle and a capsule with straight sides. onMeasure fits the track into the
 * padded area and derives the thumb sizes. onDraw combines those sizes with two animated values, a
 * horizontal offset and a 0–1 progress factor, to pick the track color and build the thumb path.
 * The View's selected state is the switch state: setSelected starts an animation when that state
 * changes, and the animators drive both values through their setters, redrawing each frame.
 */
package com.prisario.gallery.view.switchbutton;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;

import theme.ThemeProvider;
import themedata.ThemeColors;
import app.res.StyleableIds;

/**
 * 彩色开关按钮
 */
public class ColorSwitchButton extends View {

    /**
     * 画笔（背景与滑块共用）
     */
    private final Paint mPaint;
    /**
     * 开关选中时的背景颜色
     */
    private int mBackgroundColorChecked;
    /**
     * 开关未选中时的背景颜色
     */
    private int mBackgroundColorUnchecked;
    /**
     * 滑块按钮颜色
     */
    private int mButtonColor;
    /**
     * 是否被选中
     */
    private boolean mChecked;
    /**
     * 圆角背景矩形区域
     */
    private final RectF mBackgroundRectF;
    /**
     * 圆角半径
     */
    private float mBackgroundRadius;
    /**
     * Y 坐标轴中心
     */
    private float mCenterY;
    /**
     * 滑块未变为平行四边形时的半径
     */
    private float mThumbCloseRadius;
    /**
     * 滑块平行四边形顶边的宽度
     */
    private float mThumbOpenWidth;

    /**
     * Bounds of the four arcs that make up the thumb outline; getThumbPath overwrites them on
     * every draw, so they carry nothing between frames.
     */
    private final RectF mTopArcRectF;
    private final RectF mBottomArcRectF;
    private final RectF mLeftArcRectF;
    private final RectF mRightArcRectF;
    /**
     * 颜色渐变因子，根据动画偏移量(0-1)而定
     */
    private float mColorGradientFactor = 1f;

    /**
     * 動畫運行時間
     */
    private long mAnimateDuration = 200;

    /**
     * 按鈕中心X軸偏移量
     */
    private float mButtonCenterXOffset;

    /**
     * 当前运行的切换动画
     */
    private AnimatorSet mSwitchAnimator;

    public ColorSwitchButton(Context context) {
        this(context, null);
    }

    public ColorSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 默认配置参数
        ThemeColors colors = (ThemeColors) ThemeProvider.getInstance().getCurrentTheme();
        // Defaults are set first so any attribute missing from the XML keeps them; the checked
        // color follows the current theme, which must be a ThemeColors or the cast throws.
        mBackgroundColorUnchecked = 0xFF7E8EAF;
        mBackgroundColorChecked = colors.getThemeColor();
        mButtonColor = Color.WHITE;

        // 读取 XML 配置的参数
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.ColorSwitchButton);
            mBackgroundColorChecked = array.getColor(1, mBackgroundColorChecked);
            mBackgroundColorUnchecked = array.getColor(3, mBackgroundColorUnchecked);
            mButtonColor = array.getColor(2, mButtonColor);
            mChecked = array.getBoolean(0, mChecked);
            // Calls the superclass directly so the overridden setSelected does not start a switch
            // animation during inflation, before the view has been measured.
            super.setSelected(mChecked);
            array.recycle();
        }

        // One anti-aliased paint serves both track and thumb; its stroke width, set in onMeasure,
        // is used as the gap between thumb and track edge.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundRectF = new RectF();
        mTopArcRectF = new RectF();
        mBottomArcRectF = new RectF();
        mLeftArcRectF = new RectF();
        mRightArcRectF = new RectF();
    }

    /**
     * Blends two ARGB colors channel by channel, moving each linearly from start to end by
     * fraction and truncating; fraction 0.5 between red 0 and red 255 gives 127.
     */
    private int getCurrentColor(float fraction, int startValue, int endValue) {
        int startA = Color.alpha(startValue);
        int startR = Color.red(startValue);
        int startG = Color.green(startValue);
        int startB = Color.blue(startValue);

        int endA = Color.alpha(endValue);
        int endR = Color.red(endValue);
        int endG = Color.green(endValue);
        int endB = Color.blue(endValue);

        int currentA = (int) (startA + fraction * (endA - startA));
        int currentR = (int) (startR + fraction * (endR - startR));
        int currentG = (int) (startG + fraction * (endG - startG));
        int currentB = (int) (startB + fraction * (endB - startB));

        return Color.argb(currentA, currentR, currentG, currentB);
    }

    /**
     * 根据动画进度在圆形与圆角平行四边形之间渐变的滑块路径。
     *
     * @param percent 滑块位移距离百分比
     * @param centerX 滑块中心 X 坐标
     * @param centerY 滑块中心 Y 坐标
     * @return 滑块路径
     */
    private Path getThumbPath(float percent, float centerX, float centerY) {
        // 平行四边形顶边起点的 x 坐标
        float xTopStart = (centerX - (float) Math.sqrt(Math.pow(mThumbCloseRadius, 2) - Math.pow(mThumbCloseRadius - mThumbOpenWidth / 2, 2)));
        // While turning selected, the top-left corner moves from its spot on the circle at that
        // height (percent 0) to half the open width left of center (percent 1); turning unselected
        // runs the same way backwards, and the right corner below mirrors it.
        if (isSelected()) {
            xTopStart = xTopStart + (centerX - mThumbOpenWidth / 2 - xTopStart) * percent;
        } else {
            xTopStart = centerX - mThumbOpenWidth / 2 + (xTopStart - (centerX - mThumbOpenWidth / 2)) * percent;
        }
        // 平行四边形顶边起点的 y 坐标
        float yTopStart = centerY - mThumbCloseRadius + mThumbOpenWidth / 2;
        // 平行四边形顶边终点的 x 坐标
        float xTopEnd = (centerX + (float) Math.sqrt(Math.pow(mThumbCloseRadius, 2) - Math.pow(mThumbCloseRadius - mThumbOpenWidth / 2, 2)));
        if (isSelected()) {
            xTopEnd = xTopEnd + (centerX + mThumbOpenWidth / 2 - xTopEnd) * percent;
        } else {
            xTopEnd = centerX + mThumbOpenWidth / 2 + (xTopEnd - (centerX + mThumbOpenWidth / 2)) * percent;
        }

        float yBottomStart = centerY + mThumbCloseRadius - mThumbOpenWidth / 2;

        // 顶部圆弧圆心的 y 坐标
        float yTopEnd = centerY - mThumbCloseRadius + mThumbOpenWidth / 2;
        // Centers of the top and bottom caps move from the thumb center (circle) out to the corner
        // heights (capsule), so their arcs shrink from the thumb radius to half the open width.
        if (isSelected()) {
            yTopEnd = centerY + (yTopEnd - centerY) * percent;
        } else {
            yTopEnd = yTopEnd + (centerY - yTopEnd) * percent;
        }

        // 底部圆弧圆心的 y 坐标
        final float maxHeight = centerY + mThumbCloseRadius - mThumbOpenWidth / 2;
        float yBottomEnd = maxHeight;
        if (isSelected()) {
            yBottomEnd = centerY + (yBottomEnd - centerY) * percent;
        } else {
            yBottomEnd = yBottomEnd + (centerY - yBottomEnd) * percent;
        }

        Path path = new Path();
        path.moveTo(xTopStart, yTopStart);

        // How far each side bulges past its corners: in the circle state, the gap between the
        // circle's edge and the corner x; in the capsule state it drops to 0.5 rather than zero,
        // which keeps the side arc finite and the atan below from dividing by zero.
        float offset = mThumbCloseRadius - (float) Math.sqrt(Math.pow(mThumbCloseRadius, 2) - Math.pow(mThumbCloseRadius - mThumbOpenWidth / 2, 2));
        if (isSelected()) {
            offset = offset - (offset - 0.5f) * percent;
        } else {
            offset = 0.5f + (offset - 0.5f) * percent;
        }
        float yLeftSpan = yBottomStart - yTopStart;
        float angle = (float) (180 - Math.atan(yLeftSpan / 2 / offset) / Math.PI * 180 * 2);

        // The side arc passes through both corners with the given bulge. Example: with thumb
        // radius 37.5 and open width 28.125, the chord half-length is 23.4375 and offset about
        // 8.23, so angle is about 38.7 degrees and radius 23.4375 / sin(38.7°) ≈ 37.5, which puts
        // the side exactly on the full circle.
        float radius = (float) ((yLeftSpan / 2) / Math.sin(angle / 180 * Math.PI));
        mLeftArcRectF.set(xTopStart - offset, centerY - radius, xTopStart - offset + radius * 2, centerY + radius);

        // At full progress while selected, the side becomes a straight line, giving the capsule
        // its flat sides.
        if (isSelected() && percent == 1) {
            path.lineTo(xTopStart, yBottomStart);
        } else {
            path.arcTo(mLeftArcRectF, -180f + angle, -angle * 2);
        }

        // Bottom cap is a circle centered on the thumb's x at yBottomEnd that passes through both
        // bottom corners, swept from the left corner to the right one.
        float bottomRadius = (float) Math.sqrt(Math.pow(centerX - xTopStart, 2) + Math.pow(yBottomStart - yBottomEnd, 2));
        mBottomArcRectF.set(centerX - bottomRadius, yBottomEnd - bottomRadius, centerX + bottomRadius, yBottomEnd + bottomRadius);
        float bottomAngle = (float) (Math.atan((centerX - xTopStart) / (yBottomStart - yBottomEnd)) / Math.PI * 180);
        path.arcTo(mBottomArcRectF, 90f + bottomAngle, -bottomAngle * 2);

        mRightArcRectF.set(xTopEnd + offset - radius * 2, centerY - radius, xTopEnd + offset, centerY + radius);
        if (isSelected() && percent == 1) {
            path.lineTo(xTopEnd, yTopStart);
        } else {
            path.arcTo(mRightArcRectF, angle, -angle * 2);
        }

        // Top cap is built the same way and closes the outline at the top-left corner; once its
        // center reaches the corner height, topAngle is 90 degrees and the cap is a half circle.
        float topRadius = (float) Math.sqrt(Math.pow(xTopEnd - centerX, 2) + Math.pow(yTopEnd - yTopStart, 2));
        mTopArcRectF.set(centerX - topRadius, yTopEnd - topRadius, centerX + topRadius, yTopEnd + topRadius);
        float topAngle = (float) (Math.atan((xTopEnd - centerX) / (yTopEnd - yTopStart)) / Math.PI * 180);
        path.arcTo(mTopArcRectF, -90f + topAngle, -topAngle * 2);

        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制圆角背景
        if (isSelected()) {
            // The track color runs from the previous state's color to the new one as the factor
            // goes from 0 to 1; the factor rests at 1, so a view that is not animating shows the
            // plain color for its state.
            mPaint.setColor(getCurrentColor(mColorGradientFactor, mBackgroundColorUnchecked, mBackgroundColorChecked));
        } else {
            mPaint.setColor(getCurrentColor(mColorGradientFactor, mBackgroundColorChecked, mBackgroundColorUnchecked));
        }
        canvas.drawRoundRect(mBackgroundRectF,
                mBackgroundRadius, mBackgroundRadius, mPaint);

        // 绘制滑块
        mPaint.setColor(mButtonColor);
        // Thumb center sits the gap plus the thumb radius in from the left end, or mirrored from
        // the right end when selected, then is pulled back toward the other end by the slide
        // offset.
        float xOffset = mBackgroundRectF.left + mPaint.getStrokeWidth() + mThumbCloseRadius + mButtonCenterXOffset;
        if (isSelected()) {
            xOffset = mBackgroundRectF.right - mPaint.getStrokeWidth() - mThumbCloseRadius - mButtonCenterXOffset;
        }
        canvas.drawPath(getThumbPath(mColorGradientFactor, xOffset, mCenterY), mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 控件测量宽高
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // 控件实际宽高
        int actualWidth = width - getPaddingLeft() - getPaddingRight();
        int actualHeight = height - getPaddingTop() - getPaddingBottom();

        // 控件 Y 轴中心坐标
        mCenterY = getPaddingTop() + (float) actualHeight / 2;

        // 原始宽高比
        float originalRatio = 1.75f;

        // Fits a track with a fixed 1.75:1 ratio centered in the padded area: 200x100 gives a
        // 175x100 track with 12.5 px on each side, and 100x100 gives a track about 100x57.1.
        if ((float) actualWidth >= (float) actualHeight * originalRatio) {
            // 宽高比例大于或等于原始比例
            mBackgroundRadius = (float) actualHeight / 2;
            float horizontalPadding = (actualWidth - actualHeight * originalRatio) / 2;
            mBackgroundRectF.set(getPaddingLeft() + horizontalPadding, getPaddingTop(),
                    getPaddingLeft() + actualWidth - horizontalPadding, getPaddingTop() + actualHeight);
        } else {
            // 宽高比例小于原始比例
            mBackgroundRadius = actualWidth / originalRatio / 2;
            float verticalPadding = (actualHeight - actualWidth / originalRatio) / 2;
            mBackgroundRectF.set(getPaddingLeft(), getPaddingTop() + verticalPadding,
                    getPaddingLeft() + actualWidth, getPaddingTop() + actualHeight - verticalPadding);
        }

        // 画笔宽度与滑块半径
        mPaint.setStrokeWidth(mBackgroundRadius / 4);
        // A 175x100 track has radius 50, so the gap is 12.5, the thumb radius 37.5 and the open
        // width 28.125.
        mThumbCloseRadius = mBackgroundRadius - mPaint.getStrokeWidth();
        // 滑块平行四边形顶边的宽度
        mThumbOpenWidth = mThumbCloseRadius * 0.75f;
    }

    public void setAnimateDuration(long animateDuration) {
        this.mAnimateDuration = animateDuration;
    }

    public void setBackgroundColorChecked(int backgroundColorChecked) {
        mBackgroundColorChecked = backgroundColorChecked;
    }

    public void setBackgroundColorUnchecked(int backgroundColorUnchecked) {
        mBackgroundColorUnchecked = backgroundColorUnchecked;
    }

    @Keep
    public void setButtonCenterXOffset(float buttonCenterXOffset) {
        this.mButtonCenterXOffset = buttonCenterXOffset;
    }

    public void setButtonColor(int buttonColor) {
        mButtonColor = buttonColor;
    }

    @Override
    public void setSelected(boolean selected) {
        // Compared before the superclass updates the state, so repeating the current value does
        // not restart the animation.
        boolean changed = selected != isSelected();
        super.setSelected(selected);
        if (changed) {
            startSwitchAnimation();
        }
    }

    @Keep
    public void setColorGradientFactor(float colorGradientFactor) {
        mColorGradientFactor = colorGradientFactor;
    }

    public void startSwitchAnimation() {
        // Distance between the thumb's two rest positions, from the last measure: a 175-wide track
        // with a 12.5 gap and a 37.5 thumb radius gives 175 - 75 - 25 = 75. Sliding from this to 0
        // starts the thumb where the old state drew it.
        float endXOffset = mBackgroundRectF.right - mBackgroundRectF.left - mThumbCloseRadius * 2 - mPaint.getStrokeWidth() * 2;

        // Cancelling the running switch stops two animator sets from writing the offset and factor
        // at once on rapid toggles.
        if (mSwitchAnimator != null) {
            mSwitchAnimator.cancel();
        }
        AnimatorSet animatorSet = new AnimatorSet();
        mSwitchAnimator = animatorSet;
        // ObjectAnimator finds setButtonCenterXOffset and setColorGradientFactor by name through
        // reflection, which is why both setters carry @Keep.
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(this, "buttonCenterXOffset", endXOffset, 0);
        slideAnimator.setDuration(mAnimateDuration);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A redraw per slide frame also shows the color factor, since both animators share
                // one duration and start together.
                invalidate();
            }
        });

        ObjectAnimator changeAnimator = ObjectAnimator.ofFloat(this, "colorGradientFactor", 0, 1);
        changeAnimator.setDuration(mAnimateDuration);

        animatorSet.play(slideAnimator).with(changeAnimator);
        animatorSet.start();
    }
}
