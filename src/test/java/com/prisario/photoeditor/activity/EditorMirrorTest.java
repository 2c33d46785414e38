package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisario.photoeditor.view.mirror.MirrorView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import photo.editor.support.EditorSettings;
import photo.selfie.camera.makeup.beauty.R;

/**
 * The mirror tool (tag 9) with the layouts of the mirror catalogue (art/mirror_art.xml, read by
 * LayoutConfig): 2D layouts repeat the photo flipped, a 3D one adds its overlay; "none" keeps the
 * photo. The result is a square of the export size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorMirrorTest {
    private ActivityController<PhotoEditorActivity> controller;
    private PhotoEditorActivity editor;

    @Before
    public void setUp() throws Exception {
        prepareDevice();
        controller = openOnTool("mirror.jpg", 9);
        editor = controller.get();
    }

    @After
    public void tearDown() {
        close(controller);
    }

    /** The layout list of the page the pager shows. */
    private RecyclerView layouts() {
        ViewPager pager = (ViewPager) toolView(editor, R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() - pager.getScrollX() == 0) {
                return (RecyclerView) (page instanceof RecyclerView ? page : ((ViewGroup) page).findViewById(R.id.recycler_view));
            }
        }
        throw new AssertionError("no page shown");
    }

    private Bitmap save() {
        tap(toolView(editor, R.id.save));
        assertNull(tool(editor));
        return editor.getCurrentBitmap();
    }

    @Test
    public void a_2d_layout_repeats_the_photo_flipped() {
        // "None" and the three 2D layouts; the first layout is on at once.
        assertEquals(4, layouts().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, toolView(editor, R.id.mirror_view).getVisibility());
        Bitmap result = save();
        int size = EditorSettings.getInstance().getExportSize();
        assertEquals(size, result.getWidth());
        assertEquals(size, result.getHeight());
        // Two copies side by side, the right one flipped: red, blue | blue, red.
        assertTrue(near(Color.RED, pixel(result, 0.05f, 0.5f), 16));
        assertTrue(near(Color.BLUE, pixel(result, 0.45f, 0.5f), 16));
        assertTrue(near(Color.BLUE, pixel(result, 0.55f, 0.5f), 16));
        assertTrue(near(Color.RED, pixel(result, 0.95f, 0.5f), 16));
    }

    @Test
    public void a_3d_layout_lays_its_overlay_on_top() {
        ((ViewPager) toolView(editor, R.id.view_pager)).setCurrentItem(1, false);
        settle();
        MirrorView view = (MirrorView) toolView(editor, R.id.mirror_view);
        await(() -> {
            Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new android.graphics.Canvas(shown));
            return near(Color.BLACK, shown.getPixel(view.getWidth() / 2, 2), 8);
        });
        Bitmap result = save();
        // The overlay's dark band along the top edge; under it the copies, flipped the other way.
        assertTrue(near(Color.BLACK, pixel(result, 0.5f, 0.02f), 8));
        assertTrue(near(Color.BLUE, pixel(result, 0.05f, 0.5f), 16));
        assertTrue(near(Color.BLUE, pixel(result, 0.95f, 0.5f), 16));
    }

    @Test
    public void none_keeps_the_photo() {
        Bitmap before = editor.getCurrentBitmap();
        tapItem(layouts(), 0);
        assertEquals(View.GONE, toolView(editor, R.id.mirror_view).getVisibility());
        assertEquals(View.VISIBLE, toolView(editor, R.id.origin_view).getVisibility());
        assertSame(before, save());
    }
}
