/*
 * Tests FreestyleActivity opened from the photo picker on a red 400 x 300 photo and a blue 200 x
 * 300 one. Each test gets a fresh screen from setUp, drives it with taps, drags and tool-bar
 * presses, and checks the outcome through the view's getters. Crop, mosaic and album results are
 * replayed with receiveResult instead of running those screens. tearDown closes whichever
 * controller is current at the end.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.*;
import static com.prisario.photoeditor.activity.FreestyleHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

import com.lfj.draw.DrawView;
import com.prisario.photoeditor.fragment.CollageFrameFragment;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;
import org.robolectric.shadows.ShadowActivity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.photoeditor.view.sticker.DrawableSticker;

import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import draft.Config;
import photo.selfie.camera.makeup.beauty.R;

/**
 * Freestyle editing: photos moved and brought to the front, per-photo crop (request 65) and mosaic
 * (66), ratio, border, background, doodle, frame and text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreestyleEditTest {
    /**
     * Held so tearDown can close it; the sticker test swaps in a new screen, and the new one is
     * then the one closed.
     */
    private ActivityController<FreestyleActivity> controller;
    /**
     * The sticker test reassigns this but not view or parent, and it uses neither of them.
     */
    private FreestyleActivity screen;
    private FreeStyleView view;
    private FreestyleParentView parent;

    @Before
    public void setUp() throws Exception {
        // The device is prepared before any screen starts, since openRedAndBlue writes files and
        // starts the activity.
        prepareDevice();
        // Goes through the picker with rows 2, the freestyle value, and starts the intent the
        // picker's callback produces.
        controller = openRedAndBlue();
        screen = controller.get();
        view = screen.findViewById(R.id.freestyle_view);
        parent = screen.findViewById(R.id.freestyle_parent_view);
    }

    @After
    public void tearDown() {
        close(controller);
    }

    /**
     * Finds the entity by its photo index rather than its list position, because bringing a photo
     * to the front reorders the list. A missing index fails the test with that index in the
     * message.
     */
    private float[] values(int index) {
        for (Config.FreestyleLayoutEntity entity : view.getFreestyleLayoutEntities()) {
            if (entity.getIndex() == index) {
                return entity.getMatrixValues();
            }
        }
        throw new AssertionError("no layout " + index);
    }

    @Test
    public void a_photo_is_moved_brought_to_front_cropped_and_mosaicked() throws Exception {
        // The first photo's frame lies left of the middle, under the second in the stack.
        assertEquals(1, view.getFreestyleLayoutEntities().get(1).getIndex());
        // y is derived from the width, not the height; with a 400-wide view the point is (100,
        // 200).
        float x = view.getWidth() * 0.25f;
        float y = view.getWidth() * 0.5f;
        // After the drag, list position 1 holds index 0, so the dragged first photo now sits on
        // top of the second.
        drag(view, x, y, x + 40, y + 30);
        assertEquals(0, view.getFreestyleLayoutEntities().get(1).getIndex());
        float[] moved = values(0);
        // This checks the absolute translation against half of each drag distance (20 of 40, 15 of
        // 30), not the change in translation.
        assertTrue(moved[Matrix.MTRANS_X] > 20 && moved[Matrix.MTRANS_Y] > 15);

        // A tap on it opens its own tools; crop asks the crop screen (request 65) for the photo.
        touch(view, x + 40, y + 30);
        // tapMenuTool skips bars inside navigation_bar, so tag 6 here is the tool on the photo's
        // own menu.
        tapMenuTool(screen, 6);
        // Each tool tap is read back exactly once, so the next read gets the following start.
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(65, crop.requestCode);
        File green = writePhoto("green.png", 300, 300, Color.GREEN, Color.GREEN);
        // Acts as the crop screen returning OK with key_crop_path pointing at a 300 x 300 green
        // file.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("key_crop_path", green.getPath()));
        settle();
        // Only photo 0 takes the crop; photo 1 keeps its blue.
        assertTrue(near(Color.GREEN, view.getFreestylePhotos().get(0).getBitmap().getPixel(5, 5), 12));
        assertTrue(near(Color.BLUE, view.getFreestylePhotos().get(1).getBitmap().getPixel(5, 5), 12));

        // Mosaic (request 66) works on the cropped picture.
        touch(view, x + 40, y + 30);
        // The photo is tapped again first, because the menu has to be open for tapMenuTool to find
        // the tool.
        tapMenuTool(screen, 3);
        ShadowActivity.IntentForResult mosaic = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MosaicActivity.class.getName(), mosaic.intent.getComponent().getClassName());
        assertEquals(66, mosaic.requestCode);
        // The mosaic screen receives the cropped file's path, which shows mosaic works on the crop
        // result.
        assertEquals(green.getPath(), mosaic.intent.getStringExtra("MOSAIC_PATH"));
        File grey = writePhoto("mosaic.png", 300, 300, Color.GRAY, Color.GRAY);
        // The answer comes back under the same MOSAIC_PATH key that carried the request.
        shadowOf(screen).receiveResult(mosaic.intent, Activity.RESULT_OK, new Intent().putExtra("MOSAIC_PATH", grey.getPath()));
        settle();
        assertTrue(near(Color.GRAY, view.getFreestylePhotos().get(0).getBitmap().getPixel(5, 5), 12));
        // A cancelled crop changes nothing.
        touch(view, x + 40, y + 30);
        tapMenuTool(screen, 6);
        // A cancel result with null data must leave the grey mosaic picture in place.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        settle();
        assertTrue(near(Color.GRAY, view.getFreestylePhotos().get(0).getBitmap().getPixel(5, 5), 12));
    }

    @Test
    public void ratio_border_and_background() throws Exception {
        tapTool(screen, 1);
        RecyclerView ratios = screen.findViewById(R.id.ratio_recycler_view);
        // Item 3 makes the parent square.
        tapItem(ratios, 3);
        assertEquals(parent.getWidth(), parent.getHeight());
        tapItem(ratios, 5);
        // Item 5 gives height = width * 4 / 5 in integer arithmetic; a width of 1000 gives 800.
        assertEquals(parent.getWidth() * 4 / 5, parent.getHeight());
        // The panel is closed so that the next tapTool acts on the main bar.
        tap(screen, R.id.btn_close);

        tapTool(screen, 2);
        tapItem(screen.findViewById(R.id.color_recycler), 3);
        // Colour item 3 also sets the border ratio to 20.
        assertEquals(0xff424242, view.getBorderColor());
        assertEquals(20, view.getBorderRatio());
        tapItem(screen.findViewById(R.id.color_recycler), 0);
        // Colour item 0 removes the border colour again.
        assertEquals(Color.TRANSPARENT, view.getBorderColor());
        tap(screen, R.id.btn_close);

        // Background entries: black, then a colour, a gradient and a matte from their panels.
        tapTool(screen, 3);
        RecyclerView bg = screen.findViewById(R.id.bg_recycler);
        // Entry 5 of the background list sets plain black.
        tapItem(bg, 5);
        assertEquals(Color.BLACK, parent.getBgObject());
        // Entries 6, 7 and 8 each open a panel; picking item 1 there yields an Integer colour, a
        // Drawable gradient or a Shader matte, in that order.
        int[] lists = {R.id.color_list, R.id.gradient_list, R.id.matte_recycler};
        Class<?>[] kinds = {Integer.class, Drawable.class, Shader.class};
        for (int i = 0; i < lists.length; i++) {
            tapItem(bg, 6 + i);
            tapItem(screen.findViewById(lists[i]), 1);
            assertTrue(kinds[i].isInstance(parent.getBgObject()));
            // Back closes the sub-panel, so the next entry is tapped on the background list again.
            screen.onBackPressed();
            settle();
        }
    }

    @Test
    public void draw_frame_and_text() throws Exception {
        tapTool(screen, 6);
        DrawView draw = screen.findViewById(R.id.draw_view);
        // The doodle cache is empty before any stroke and is filled by the first drag.
        assertNull(draw.getSaveCacheBitmap());
        drag(draw, 20, 20, 200, 200);
        assertNotNull(draw.getSaveCacheBitmap());
        screen.onBackPressed();
        settle();

        tapTool(screen, 7);
        // Tool 7 adds the frame fragment as the only fragment, and back removes it again.
        assertTrue(screen.getSupportFragmentManager().getFragments().get(0) instanceof CollageFrameFragment);
        screen.onBackPressed();
        settle();
        assertTrue(screen.getSupportFragmentManager().getFragments().isEmpty());

        tapTool(screen, 4);
        // Showing the keyboard brings up the text input. Hiding it after text is set turns the
        // text into one TextSticker.
        keyboard(screen, true);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.edit_text_layout).getVisibility());
        ((EditText) screen.findViewById(R.id.edit_text)).setText("Hello");
        keyboard(screen, false);
        StickerView stickers = screen.findViewById(R.id.sticker_view);
        assertEquals(1, stickers.getStickerCount());
        assertEquals("Hello", ((TextSticker) stickers.getStickers().get(0)).getText());
    }

    @Test
    public void the_photo_bar_filters_and_glitches_one_photo() {
        // Tapping the same point as the other test selects the first photo and opens its menu.
        touch(view, view.getWidth() * 0.25f, view.getWidth() * 0.5f);
        tapMenuTool(screen, 100);
        tapItem(screen.findViewById(R.id.filter_recycler_view), 3);
        // Filtering finishes asynchronously, so the test waits until photo 0 is no longer red
        // before checking.
        await(() -> !near(Color.RED, view.getFreestylePhotos().get(0).getBitmap().getPixel(5, 5), 20));
        assertTrue(near(Color.BLUE, view.getFreestylePhotos().get(1).getBitmap().getPixel(5, 5), 12));
        // The filter goes on the one photo; the view-wide filter stays null and photo 1 stays
        // blue.
        assertNull(view.getFilter());

        // The third tab of the photo menu shows the glitch list, and item 2 sets a glitch filter
        // on photo 0 only.
        tap(((ViewGroup) screen.findViewById(R.id.p1b_menu_tabs)).getChildAt(2));
        tapItem(screen.findViewById(R.id.glitch_recycler_view), 2);
        assertNotNull(view.getFreestylePhotos().get(0).getGlitchFilter());
        assertNull(view.getFreestylePhotos().get(1).getGlitchFilter());
    }

    @Test
    public void background_from_an_album_photo_then_blurred() throws Exception {
        tapTool(screen, 3);
        RecyclerView bg = screen.findViewById(R.id.bg_recycler);
        // Blur before any pick blurs the first photo, loaded on the image loader's own thread.
        tapItem(bg, 2);
        await(() -> parent.getBgObject() instanceof Bitmap);
        assertTrue(near(Color.RED, pixel((Bitmap) parent.getBgObject(), 0.5f, 0.5f), 20));
        screen.onBackPressed();
        settle();

        // Entry 3 starts the album pick with request 52; the result is fed back as
        // key_selected_photo.
        tapItem(bg, 3);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(52, pick.requestCode);
        File split = writePhoto("split.png", 200, 200, Color.GREEN, Color.BLUE);
        Intent result = new Intent().putExtra("key_selected_photo", photos(split).get(0));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, result);
        // Loading runs asynchronously, so the test waits until the blur source path is the picked
        // file before reading pixels.
        await(() -> split.getPath().equals(parent.getBlurImagePath()));
        Bitmap image = (Bitmap) parent.getBgObject();
        assertTrue(near(Color.GREEN, pixel(image, 0.25f, 0.5f), 12));
        assertTrue(near(Color.BLUE, pixel(image, 0.75f, 0.5f), 12));

        // Blur now blurs that picture at strength 2: its two halves run together at the seam.
        tapItem(bg, 2);
        // Blur again now reports strength 2. The seam pixel must carry both green and blue above
        // 40, which shows the two halves were mixed.
        assertEquals(2, parent.getBlurProgress());
        int seam = pixel((Bitmap) parent.getBgObject(), 0.5f, 0.5f);
        assertTrue(Color.green(seam) > 40 && Color.blue(seam) > 40);
    }

    @Test
    public void an_image_sticker_when_the_bar_offers_stickers() throws Exception {
        // The screen from setUp is closed, because the menu config has to be installed before a
        // screen starts.
        close(controller);
        offerHiddenTools();
        // a.jpg already exists in the files directory, written by openRedAndBlue in setUp.
        controller = start(FreestyleActivity.class, pick(2, photos(new File(app().getFilesDir(), "a.jpg"))));
        screen = controller.get();
        tapTool(screen, 5);
        ViewPager2 pager = screen.findViewById(R.id.p1b_sticker_pager);
        // Page 1 is shown without animation, and settle lets its grid lay out before it is
        // searched.
        pager.setCurrentItem(1, false);
        settle();
        RecyclerView grid = shownGrid(pager);
        tap(grid.getChildAt(1));
        StickerView stickers = screen.findViewById(R.id.sticker_view);
        // The sticker is added asynchronously, hence the wait for a count of one.
        await(() -> stickers.getStickerCount() == 1);
        assertTrue(stickers.getStickers().get(0) instanceof DrawableSticker);
    }

    /**
     * Depth-first search for a RecyclerView that uses a GridLayoutManager and is shown. isShown
     * skips grids on pages not on screen. Children are tried in order, the first match wins, and
     * null comes back when there is none.
     */
    private static RecyclerView shownGrid(View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getLayoutManager() instanceof GridLayoutManager && root.isShown()) {
            return (RecyclerView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            RecyclerView found = shownGrid(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
