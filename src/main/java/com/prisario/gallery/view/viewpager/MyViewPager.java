/*
 * A ViewPager whose swiping can be switched off: when scrollble is false, both touch handlers
 * return false, so the pager neither intercepts nor consumes touches and they reach its children
 * or parents.
 */
package com.prisario.gallery.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {

    /**
     * Starts true, so paging behaves normally until setScrollble(false) is called.
     */
    private boolean scrollble = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isScrollble() {
        return scrollble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollble)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollble)
            return false;
        else
            return super.onTouchEvent(event);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }
}
