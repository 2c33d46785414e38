/*
 * Crops a 400 x 200 bitmap, red on the left and blue on the right, through a CropView laid out at
 * 600 x 600, and checks the output size and the colours of chosen pixels. Native graphics mode
 * gives bitmaps real pixels, so colours can be read back. crop() expects getCropResult to call
 * back before it returns, since it reads the result array straight after the call. Ratio, pixel
 * size, drags, rotation, flips and restored CropInfo each change the rectangle that the next crop
 * cuts out.
 */
package com.lfj.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropViewTest {

    /**
     * A square view makes the wide image width-bound when it is fitted inside the margin.
     */
    private static final int VIEW_SIZE = 600;

    /** 400 x 200, left half red, right half blue */
    private static Bitmap source() {
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[400 * 200];
        for (int i = 0; i < pixels.length; i++) {
            // i % 400 is the column, so columns 0 to 199 are red and 200 to 399 blue.
            pixels[i] = i % 400 < 200 ? Color.RED : Color.BLUE;
        }
        bitmap.setPixels(pixels, 0, 400, 0, 0, 400, 200);
        return bitmap;
    }

    private static CropView createView() {
        CropView view = new CropView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(VIEW_SIZE, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(VIEW_SIZE, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, VIEW_SIZE, VIEW_SIZE);
        view.setBitmap(source());
        return view;
    }

    /**
     * Index 0 holds the cropped bitmap and index 1 the CropInfo; both stay null if the callback
     * has not run.
     */
    private static Object[] crop(CropView view) {
        Object[] result = new Object[2];
        view.getCropResult(new CropView.CropResultCallback() {
            @Override
            public void onCropResult(Bitmap bitmap, CropView.CropInfo info) {
                result[0] = bitmap;
                result[1] = info;
            }
        });
        return result;
    }

    private static Bitmap cropBitmap(CropView view) {
        return (Bitmap) crop(view)[0];
    }

    /**
     * Two moves, to the midpoint and then the end, with rising event times, so the view gets a
     * drag in steps rather than one jump.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void fixedRatioSelectsLargestCenteredRectangle() {
        CropView view = createView();
        // In a 400 x 200 image the largest square is 200 x 200, centred at x 100 to 300; a ratio
        // of 0.5, width over height, gives 100 x 200.
        view.setCropRatio(1f, false);
        Bitmap square = cropBitmap(view);
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        // the square spans x 100..300, so the colour border is in its middle
        assertEquals(Color.RED, square.getPixel(90, 100));
        assertEquals(Color.BLUE, square.getPixel(110, 100));

        view.setCropRatio(0.5f, false);
        Bitmap tall = cropBitmap(view);
        assertEquals(100, tall.getWidth());
        assertEquals(200, tall.getHeight());
    }

    @Test
    public void cornerDragKeepsRatioAndMovingStaysInsideImage() {
        CropView view = createView();
        view.setCropRatio(1f, false);
        // the image is fitted into the view inside a 20dp margin
        float margin = 20 * view.getResources().getDisplayMetrics().density;
        // With density 1 the margin is 20, scale is 560 / 400 = 1.4, and the 280 px tall image is
        // centred, so top is 20 + (560 - 280) / 2 = 160.
        float scale = (VIEW_SIZE - 2 * margin) / 400;
        float top = margin + (VIEW_SIZE - 2 * margin - 200 * scale) / 2;
        // right and bottom are the square's bottom right corner, image x 300 and y 200, in view
        // coordinates.
        float right = margin + 300 * scale;
        float bottom = top + 200 * scale;

        // pull the bottom right corner in by 50 x 20 image pixels: the larger side (180) wins
        drag(view, right, bottom, right - 50 * scale, bottom - 20 * scale);
        Bitmap resized = cropBitmap(view);
        assertEquals(180, resized.getWidth(), 1);
        assertEquals(resized.getWidth(), resized.getHeight());
        // Pulling in the bottom right corner leaves the top left at image x 100, which is red.
        assertEquals(Color.RED, resized.getPixel(0, 0));

        // dragging far to the right stops at the image's right edge
        drag(view, VIEW_SIZE / 2f - 20, VIEW_SIZE / 2f, VIEW_SIZE * 3, VIEW_SIZE / 2f);
        Bitmap moved = cropBitmap(view);
        assertEquals(resized.getWidth(), moved.getWidth());
        assertEquals(resized.getHeight(), moved.getHeight());
        // The drag starts at view x 280, image x 200, inside the 180 square, so it moves the
        // rectangle; stopped at the right edge it spans image x 220 to 400, all blue.
        assertEquals(Color.BLUE, moved.getPixel(0, 0));
        assertEquals(Color.BLUE, moved.getPixel(moved.getWidth() - 1, moved.getHeight() - 1));
    }

    @Test
    public void pixelSizeIsClampedToImage() {
        CropView view = createView();
        view.setCropRatio(0, false);
        // Ratio 0 is set first, so the requested 100 x 80 comes out exactly.
        view.setCropPixelSize(100, 80);
        Bitmap exact = cropBitmap(view);
        assertEquals(100, exact.getWidth());
        assertEquals(80, exact.getHeight());

        // 1000 x 50 is scaled by 0.4 to fit the 400 px width
        view.setCropPixelSize(1000, 50);
        Bitmap clamped = cropBitmap(view);
        // 1000 x 50 times 0.4 gives 400 x 20, so both sides shrink by the same factor and the
        // requested shape is kept.
        assertEquals(400, clamped.getWidth());
        assertEquals(20, clamped.getHeight());
    }

    @Test
    public void rotateAndFlipTransformTheCrop() {
        CropView view = createView();
        view.setCropRatio(0, false);
        // rotateRight turns the output 90 degrees clockwise, so the full 400 x 200 crop comes out
        // 200 x 400.
        view.rotateRight();
        Bitmap rotated = cropBitmap(view);
        assertEquals(200, rotated.getWidth());
        assertEquals(400, rotated.getHeight());
        // clockwise: the left (red) half ends on top
        assertEquals(Color.RED, rotated.getPixel(100, 50));
        assertEquals(Color.BLUE, rotated.getPixel(100, 350));

        // a vertical flip on screen after the rotation swaps top and bottom
        view.flipVertical();
        Bitmap flipped = cropBitmap(view);
        assertEquals(Color.BLUE, flipped.getPixel(100, 50));
        assertEquals(Color.RED, flipped.getPixel(100, 350));

        // A fresh view checks flipHorizontal on its own: the mirror puts blue on the left.
        CropView plain = createView();
        plain.flipHorizontal();
        Bitmap mirrored = cropBitmap(plain);
        assertEquals(400, mirrored.getWidth());
        assertEquals(Color.BLUE, mirrored.getPixel(50, 100));
        assertEquals(Color.RED, mirrored.getPixel(350, 100));
    }

    @Test
    public void parceledConfigRestoresTheSameCrop() {
        CropView view = createView();
        view.setCropRatio(1f, false);
        view.rotateRight();
        view.flipHorizontal();
        // Ratio, rotation, flip and pixel size are combined, so the restored crop matches only if
        // the CropInfo keeps all of them.
        view.setCropPixelSize(120, 120);
        Object[] first = crop(view);

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new CropConfig(3, (CropView.CropInfo) first[1]), 0);
        // Rewinding to position 0 makes the read start at what was just written.
        parcel.setDataPosition(0);
        CropConfig config = parcel.readParcelable(CropConfig.class.getClassLoader());
        parcel.recycle();

        CropView restored = createView();
        // CropConfig carries the ratio index next to the CropInfo; here the view's ratio is set
        // directly, and the CropInfo is applied after it.
        restored.setCropRatio(1f, false);
        restored.setCropInfo(config.getCropInfo());
        assertEquals(3, config.getRatioIndex());
        assertTrue(((Bitmap) first[0]).sameAs(cropBitmap(restored)));
    }
}
