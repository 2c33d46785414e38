/*
 * Nested scroll view that records its latest vertical scroll offset so other code can read it
 * back.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class SettingScrollView extends NestedScrollView {

  private int scrollTopPosition = 0;

  public SettingScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public int getScrollTopPosition() {
    return scrollTopPosition;
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    // Updated on every scroll change, holding the new top offset in pixels from the top of the
    // content.
    scrollTopPosition = t;
  }
}
