/*
 * A button-like FrameLayout with default, loading and finished states. It inflates a layout
 * holding a Lottie animation and a label, reads colors, texts, radius and text size from styled
 * attributes, and paints a rounded background behind its children. setProgress derives the state
 * from the value and calls setState, which updates the animation, label text and color, then
 * invalidates so dispatchDraw repaints the background in the matching color.
 */
package com.prisario.photoeditor.model.download;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.lb.library.DensityUtils;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;
import resource.StyleableAttrs;

public class ButtonProgressView extends FrameLayout {

    public static final int STATE_DEFAULT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_FINISH = 2;

    private TextView tvProgress;

    private int defaultBackgroundColor;
    private int loadingBackgroundColor;

    private int defaultTextColor;
    private int loadingTextColor;
    private String defaultText;
    private String loadedText;

    private float radius;
    private float progress;
    private float textSize;

    private int state;
    private LottieAnimationView lottieAnimationView;
    private Paint bgPaint;
    private int mWidth;
    private int mHeight;
    private RectF backgroundRect;

    public ButtonProgressView(Context context) {
        this(context, null);
    }

    public ButtonProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        LayoutInflater.from(context).inflate(PrimaryResourceIds.buttonProgressLayout, this); //这句话很重要，没有这句，死都出不来
        // Attributes missing from XML fall back to radius 0, a white default background, a blue
        // loading background, white text in both states and text size 14; missing texts read as
        // null.
        TypedArray arr = context.getTheme().obtainStyledAttributes(attributeSet, StyleableAttrs.ButtonProgressView, 0, 0);
        radius = arr.getDimension(StyleableAttrs.ButtonProgressView_radius, 0);
        defaultBackgroundColor = arr.getInteger(StyleableAttrs.ButtonProgressView_defaultBackgroundColor, Color.WHITE);
        loadingBackgroundColor = arr.getInteger(StyleableAttrs.ButtonProgressView_loadingBackgroundColor, Color.BLUE);
        defaultTextColor = arr.getInteger(StyleableAttrs.ButtonProgressView_defaultTextColor, Color.WHITE);
        loadingTextColor = arr.getInteger(StyleableAttrs.ButtonProgressView_loadingTextColor, Color.WHITE);
        defaultText = arr.getString(StyleableAttrs.ButtonProgressView_defaultText);
        loadedText = arr.getString(StyleableAttrs.ButtonProgressView_loadedText);
        // The value goes to TextView.setTextSize, which treats it as sp.
        textSize = arr.getFloat(StyleableAttrs.ButtonProgressView_textSize, 14f);
        // A TypedArray must be recycled after use; every value is copied into fields before this.
        arr.recycle();

        lottieAnimationView = findViewById(ResourceIds.lottieAnimationView);
        // Loops from the start indefinitely while loading; the view stays hidden until
        // setState(STATE_LOADING).
        lottieAnimationView.setRepeatMode(LottieDrawable.RESTART);
        lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        lottieAnimationView.setVisibility(GONE);

        tvProgress = findViewById(ResourceIds.tvProgress);
        tvProgress.setTextSize(textSize);
        tvProgress.setTextColor(defaultTextColor);
        tvProgress.setText(defaultText);

        bgPaint = new Paint();
        bgPaint.setColor(defaultBackgroundColor);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 2f));
    }

    /**
     * The background is drawn here rather than in onDraw because ViewGroups skip onDraw unless
     * setWillNotDraw(false) is called; drawing before super puts it behind the children. FINISH
     * shares the loading color, and any other state value draws no background.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        switch (state) {
            case STATE_DEFAULT:
                bgPaint.setColor(defaultBackgroundColor);
                drawBg(canvas);
                break;
            case STATE_FINISH:
            case STATE_LOADING:
                bgPaint.setColor(loadingBackgroundColor);
                drawBg(canvas);
                break;
        }
        super.dispatchDraw(canvas);
    }

    /**
     * backgroundRect is only built in onSizeChanged, so drawing depends on a layout pass having
     * set the size.
     */
    private void drawBg(Canvas canvas) {
        canvas.drawRoundRect(backgroundRect, radius, radius, bgPaint);
    }

    public int getState() {
        return state;
    }

    /**
     * Accepts any int; values other than the three constants only store the state and invalidate,
     * leaving the label and animation as they were.
     */
    public void setState(int state) {
        this.state = state;

        switch (state) {
            case STATE_DEFAULT:
                if (lottieAnimationView.isAnimating()) {
                    lottieAnimationView.pauseAnimation();
                }
                lottieAnimationView.setVisibility(GONE);
                tvProgress.setText(defaultText);
                tvProgress.setTextColor(defaultTextColor);
                break;
            case STATE_LOADING:
                if (!lottieAnimationView.isAnimating())
                    lottieAnimationView.playAnimation();

                lottieAnimationView.setVisibility(VISIBLE);
                // Reads the progress field, so setProgress must store it before calling here; the
                // cast truncates, e.g. 42.7 shows "42%".
                tvProgress.setText(String.valueOf((int) progress) + "%");
                tvProgress.setTextColor(loadingTextColor);
                break;
            case STATE_FINISH:
                if (lottieAnimationView.isAnimating()) {
                    lottieAnimationView.pauseAnimation();
                }
                lottieAnimationView.setVisibility(GONE);
                tvProgress.setText(loadedText);
                tvProgress.setTextColor(loadingTextColor);
                break;
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        backgroundRect = new RectF(0, 0, w, h);
    }


    /**
     * Only exactly 100 selects STATE_FINISH; 99.9 or 150 stay in STATE_LOADING, the latter showing
     * "150%".
     */
    public void setProgress(float progress) {
        this.progress = progress;
        int state;
        if (progress == 100) {
            state = STATE_FINISH;

        } else {
            state = STATE_LOADING;
        }
        setState(state);
    }


}
