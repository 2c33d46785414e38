/*
 * RecyclerView decoration that gives every item the same fixed gap on all four sides.
 */
package com.prisario.camera.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
  private final int top;
  private final int left;
  private final int right;
  private final int bottom;

  /**
   * The horizontal value is used for both left and right and the vertical value for both top and
   * bottom; (8, 4) gives each item 8 px at the sides and 4 px above and below, so side-by-side
   * items end up 16 px apart.
   */
  public SpacingItemDecoration(int left, int top) {
    this.top = top;
    this.left = left;
    this.right = left;
    this.bottom = top;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view,
      RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    // Overwrites every side of outRect regardless of what super set, so item position plays no
    // part.
    outRect.top = this.top;
    outRect.left = this.left;
    outRect.right = this.right;
    outRect.bottom = this.bottom;
  }
}
