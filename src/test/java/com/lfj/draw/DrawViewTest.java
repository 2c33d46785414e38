/*
 * Draws strokes on a DrawView over a white 200 x 200 image and checks undo and redo through the
 * shared DrawStack and DrawHistory singletons. DrawStack is cleared and given a new listener
 * before each test because it outlives any one view, and DrawCacheManager is cleared afterwards.
 * Each undo or redo returns a cache path, which has to reach the view through setCacheFilePath
 * before it shows that state. drawnAt reads one column of the saved bitmap to tell which strokes
 * are present.
 */
package com.lfj.draw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawViewTest {

    private DrawView view;
    /**
     * counts[0] holds the undo count and counts[1] the redo count from the latest stack change.
     */
    private final int[] counts = new int[2];

    @Before
    public void setUp() {
        DrawStack.getInstance().clear();
        DrawStack.getInstance().setOnStackChangedListener(new DrawStack.OnStackChangedListener() {
            @Override
            public void onStackChanged(int undoCount, int redoCount) {
                counts[0] = undoCount;
                counts[1] = redoCount;
            }
        });
        view = new DrawView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        Bitmap image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        // the 200 px image is shown at twice its size
        view.setImageBitmap(image);
        view.setDrawEnable(true);
        // Equal minimum and maximum pen sizes fix the stroke width at 10, so it does not vary
        // along the stroke.
        view.setDrawConfigure(new DrawConfigure().setMinPenSize(10).setMaxPenSize(10));
        DrawView.Pen pen = new DrawView.Pen();
        pen.setColor(Color.BLACK);
        view.setPen(pen);
    }

    @After
    public void tearDown() {
        DrawCacheManager.getInstance().clear();
    }

    /** a horizontal stroke across the view at view y, image y / 2 */
    private void stroke(float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 360, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 360, y, 0));
    }

    private boolean drawnAt(int imageY) {
        // Column 100 is the image's middle; each stroke runs from view x 40 to 360, image x 20 to
        // 180, so it crosses that column.
        return view.createSaveBitmap().getPixel(100, imageY) == Color.BLACK;
    }

    @Test
    public void undoRemovesLastStrokeAndRedoRestoresIt() {
        // View y 100 and 300 map to image y 50 and 150.
        stroke(100);
        stroke(300);
        assertEquals(true, drawnAt(50));
        assertEquals(true, drawnAt(150));

        // Undo gives the path of the state before the second stroke, which leaves one step to undo
        // and one to redo.
        view.setCacheFilePath(DrawStack.getInstance().undo());
        assertEquals(true, drawnAt(50));
        assertEquals(false, drawnAt(150));
        assertArrayEquals(new int[]{1, 1}, counts);

        view.setCacheFilePath(DrawStack.getInstance().redo());
        assertEquals(true, drawnAt(50));
        assertEquals(true, drawnAt(150));

        // Two steps back through DrawHistory reach the empty start: no stroke remains, there is no
        // saved cache bitmap, and DrawStack's counts show both strokes redoable, so DrawHistory's
        // steps show up in DrawStack's counts.
        view.setCacheFilePath(DrawHistory.getInstance().getUndoCachePath());
        view.setCacheFilePath(DrawHistory.getInstance().getUndoCachePath());
        assertEquals(false, drawnAt(50));
        assertNull(view.getSaveCacheBitmap());
        assertArrayEquals(new int[]{0, 2}, counts);
    }

    @Test
    public void newStrokeClearsRedo() {
        stroke(100);
        stroke(300);
        view.setCacheFilePath(DrawStack.getInstance().undo());
        // A stroke after an undo drops the redo entry, leaving two undo steps and none to redo.
        stroke(200);
        assertArrayEquals(new int[]{2, 0}, counts);

        // nothing left to redo: the view keeps showing the newest stroke
        view.setCacheFilePath(DrawStack.getInstance().redo());
        assertEquals(true, drawnAt(50));
        assertEquals(true, drawnAt(100));
        assertEquals(false, drawnAt(150));

        // Undo now removes the newest stroke, at image y 100, and keeps the first.
        view.setCacheFilePath(DrawStack.getInstance().undo());
        assertEquals(true, drawnAt(50));
        assertEquals(false, drawnAt(100));
    }
}
