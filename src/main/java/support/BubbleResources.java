package support;

import photo.selfie.camera.makeup.beauty.R;

/**
 * The bubbles text can be drawn on: for each, its thumbnail in the bubble panel and the style
 * number a TextSticker draws it by (0 none, 1 rounded box, 2 oval, 3 speech bubble, 4 box).
 */
public class BubbleResources {
    public static final int[] bubbleDrawables = {
            R.drawable.p2_bubble_0, R.drawable.p2_bubble_1, R.drawable.p2_bubble_2,
            R.drawable.p2_bubble_3, R.drawable.p2_bubble_4
    };
    public static final int[] bubbleStyles = {0, 1, 2, 3, 4};
}
