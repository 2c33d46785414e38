/*
 * Builds one TextView tab per adapter page when setViewPager is called, then listens to the pager.
 * onPageScrolled stores the left page and its scroll fraction and redraws, so onDraw can slide the
 * indicator between two tabs. onPageSelected and setTabTextColor recolour the tabs from the
 * pager's current item. Tabs are rebuilt only by setViewPager, so the pager needs its adapter
 * before that call.
 */
package com.prisario.gallery.view.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lb.library.DensityUtils;

/**
 * One equal-width tab per page of a ViewPager, titled by the adapter's page titles. The current
 * tab has the selected text colour and an indicator line under it that follows the swipe.
 */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIndicatorHeight;
    private ViewPager mViewPager;
    /**
     * Colours are ARGB; the normal default is black with partial alpha.
     */
    private int mSelectedTextColor = 0xFF000000;
    private int mNormalTextColor = 0x8A000000;
    private int mCurrentPosition;
    private float mPositionOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);
        mIndicatorHeight = DensityUtils.dp2px(context, 2f);
        mIndicatorPaint.setColor(0xFF000000);
    }

    public void setTabTextColor(int selectedColor, int normalColor) {
        mSelectedTextColor = selectedColor;
        mNormalTextColor = normalColor;
        updateTabColors();
    }

    public void setIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter gives an empty strip.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15f);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changing the page through the pager leads back to onPageSelected, which
                    // recolours the tabs.
                    mViewPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 makes all tabs share the strip's width equally.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        mCurrentPosition = viewPager.getCurrentItem();
        updateTabColors();
    }

    private void updateTabColors() {
        // Colours follow the pager's selected page, not mCurrentPosition, which changes
        // continuously during a swipe.
        int selected = mViewPager == null ? 0 : mViewPager.getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selected ? mSelectedTextColor : mNormalTextColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        // During a swipe, mCurrentPosition is the page on the left, as given by onPageScrolled.
        View tab = getChildAt(mCurrentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Interpolates toward the next tab. For example, tab 0 spanning 0..100, tab 1 spanning
        // 100..200 and an offset of 0.25 give an indicator from 25 to 125. The last tab has no
        // next one, so it is drawn where it is.
        if (mPositionOffset > 0f && mCurrentPosition < getChildCount() - 1) {
            View next = getChildAt(mCurrentPosition + 1);
            left += (next.getLeft() - left) * mPositionOffset;
            right += (next.getRight() - right) * mPositionOffset;
        }
        // Draws a bar of the indicator height along the strip's bottom edge.
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        updateTabColors();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
