/*
 * Checks BitmapBlurUtils.blur on small ARGB_8888 bitmaps. A single white dot must spread to nearby
 * pixels but not past the blur's reach, and a flat colour must keep its value up to every edge.
 * Radius 0 must return an unchanged copy. The dot and radius 0 cases also confirm that the bitmap
 * returned is a different object from the source.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapBlurUtilsTest {

    /** 21 x 21 black bitmap with one white pixel in the middle. */
    private static Bitmap dot() {
        Bitmap bitmap = Bitmap.createBitmap(21, 21, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        bitmap.setPixel(10, 10, Color.WHITE);
        return bitmap;
    }

    @Test
    public void spreadsABrightPixelOverItsNeighboursAndLeavesTheSourceAlone() {
        Bitmap source = dot();
        Bitmap blurred = BitmapBlurUtils.blur(source, 2);

        assertNotSame(source, blurred);
        assertEquals(Color.WHITE, source.getPixel(10, 10));
        // Only the red channel is read. Black and white have equal channels, so red stands for
        // brightness here.
        int centre = Color.red(blurred.getPixel(10, 10));
        int near = Color.red(blurred.getPixel(11, 11));
        assertTrue("centre dimmed: " + centre, centre > 0 && centre < 255);
        assertTrue("neighbour lit: " + near, near > 0 && near <= centre);
        // Two passes of a 5 px box reach at most 4 px from the dot.
        assertEquals(Color.BLACK, blurred.getPixel(10, 15));
        // Both probe pixels sit 5 px from the dot, one step past that reach, one on each axis.
        assertEquals(Color.BLACK, blurred.getPixel(15, 10));
    }

    @Test
    public void flatColourStaysFlatUpToTheEdges() {
        Bitmap source = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
        source.eraseColor(0xFF336699);
        // A radius of 25 exceeds both the height of 10 and half the width of 30, so the sampling
        // runs far past the bitmap. The corner and centre values must still come out unchanged.
        Bitmap blurred = BitmapBlurUtils.blur(source, 25);

        assertEquals(0xFF336699, blurred.getPixel(0, 0));
        assertEquals(0xFF336699, blurred.getPixel(29, 9));
        assertEquals(0xFF336699, blurred.getPixel(15, 5));
    }

    @Test
    public void radiusZeroGivesAnUnchangedCopy() {
        Bitmap source = dot();
        Bitmap copy = BitmapBlurUtils.blur(source, 0);

        assertNotSame(source, copy);
        assertEquals(Color.WHITE, copy.getPixel(10, 10));
        assertEquals(Color.BLACK, copy.getPixel(11, 10));
    }
}
