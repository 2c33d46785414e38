package com.prisario.camera.model.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lb.library.DensityUtils;
import com.lb.library.StatusBarUtil;

/**
 * The bar of buttons at the top of the camera screens. It sits under the status bar; its bottom is
 * marked by a margin view that the preview and other views are placed against.
 */
public class CameraTopView extends LinearLayout {
    private static final int BAR_HEIGHT_DP = 56;

    public CameraTopView(Context context) {
        this(context, null);
    }

    public CameraTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * The height of the bar including the status bar above it.
     */
    public static int getTotalHeight(Context context) {
        return StatusBarUtil.getStatusBarHeight(context) + DensityUtils.dp2px(context, BAR_HEIGHT_DP);
    }

    /**
     * Pads the bar below the status bar and gives the margin view the bar's full height.
     */
    public void bindView(View marginView) {
        int height = getTotalHeight(getContext());
        setPadding(getPaddingLeft(), StatusBarUtil.getStatusBarHeight(getContext()), getPaddingRight(), getPaddingBottom());
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
        if (marginView != null) {
            ViewGroup.LayoutParams marginParams = marginView.getLayoutParams();
            marginParams.height = height;
            marginView.setLayoutParams(marginParams);
        }
    }
}
