package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.fragment.DecorateFragment;
import com.prisario.photoeditor.view.sticker.StickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import photo.selfie.camera.makeup.beauty.R;

/**
 * The decorate tool (tag 10): a decoration group of the decorate catalogue is downloaded from the
 * server, a decoration of it is laid on the photo and rendered into it on save.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorDecorateTest {
    private ActivityController<PhotoEditorActivity> controller;
    private PhotoEditorActivity editor;

    @Before
    public void setUp() throws Exception {
        prepareDevice();
        offerExtraTools(10);
        controller = openOnTool("decorate.jpg", 10);
        editor = controller.get();
        assertTrue(tool(editor) instanceof DecorateFragment);
    }

    @After
    public void tearDown() {
        close(controller);
    }

    @Test
    public void a_downloaded_decoration_is_laid_on_the_photo() {
        View root = tool(editor).getView();
        View download = root.findViewById(R.id.id_7f090220);
        assertEquals(View.VISIBLE, download.getVisibility());
        StickerView stickers = root.findViewById(R.id.sticker_view);
        // The page of the catalogue's one group (art/decorate.json): downloaded first.
        tap(download);
        await(() -> download.getVisibility() == View.GONE);
        RecyclerView grid = root.findViewById(R.id.id_7f09061d);
        assertEquals(2, grid.getAdapter().getItemCount());
        tapItem(grid, 0);
        await(() -> stickers.getBitmapStickerCount() == 1);
        assertTrue(root.findViewById(R.id.btn_size).isEnabled());

        tap(root.findViewById(R.id.save));
        assertNull(tool(editor));
        Bitmap result = editor.getCurrentBitmap();
        assertEquals(400, result.getWidth());
        // The magenta decoration in the middle, the photo around it.
        assertTrue(near(Color.MAGENTA, pixel(result, 0.5f, 0.5f), 16));
        assertTrue(near(Color.RED, pixel(result, 0.02f, 0.02f), 16));
        assertTrue(near(Color.BLUE, pixel(result, 0.98f, 0.98f), 16));
    }
}
