/*
 * Drives the poster editor on a template that is really downloaded and unzipped. Each test first
 * opens TemplateActivity with PosterParams and fills its two cells from the editor's own photo
 * grid, then works one feature: saving, a full device, swapping and turning photos, adjust, text,
 * drawing and stickers, changing the template, and the template list and categories. setUp puts
 * two 120 x 120 photos into the media store through UserPhotos so the grid has something to show.
 * openPoster sets poster and cells, which the helpers read. Timed behaviour, such as the grid
 * opening by itself or a long press, is stepped by idling the main looper in later. Every screen
 * opened through open is kept in screens and closed newest first.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lfj.common.view.navigation.NavigationLayout;
import com.prisario.camera.utils.GoCameraHomeDelegate;
import com.prisario.photoeditor.UserPhotos;
import com.prisario.photoeditor.dialog.DialogTemplateDownload;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadUtils;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.prisario.photoeditor.view.template.TemplateView;
import com.prisario.photoeditor.view.template.TemplateViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import config.EditorConfig;
import editor.MenuItem;
import photo.editor.support.EditorSettings;
import photo.selfie.camera.makeup.beauty.R;
import template.TemplateManager;
import util.ResourceUtil;

/**
 * The poster editor on a downloaded template (two cells: a round one above, a wide one below):
 * filling the cells from its own photo grid, swapping, turning one photo, text, cutout stickers,
 * changing the template in the template list, and the export.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateJobsTest {
    /**
     * Controllers of screens opened through open, in launch order. tearDown reverses the list to
     * close the newest first.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Set by openPoster. Every helper that taps a tool or reads a cell needs it, so openPoster
     * must run first.
     */
    private TemplateActivity poster;
    /**
     * The two cells of the template: child 0 is the round upper cell and child 1 the wide lower
     * one.
     */
    private TemplateViewGroup cells;

    @Before
    public void setUp() throws Exception {
        UserPhotos.setUp();
        prepareDevice();
        // Reports external storage as legacy for the photos written into the media store.
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        // Two square photos, red on the left and blue on the right.
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            // The date taken is the name's first char times 1000: 'a' gives 97000 and 'b' gives
            // 98000.
            String path = UserPhotos.insertPhoto("DCIM/Camera", name, name.charAt(0) * 1000L);
            // Overwrites the media store's file with a real two-coloured JPEG so it can be
            // decoded.
            Files.copy(writePhoto(name, 120, 120, Color.RED, Color.BLUE).toPath(), Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
        }
        UserPhotos.settleMedia();
    }

    @After
    public void tearDown() {
        Collections.reverse(screens);
        screens.forEach(EditorHarness::close);
    }

    @Test
    public void fillsTheCellsFromItsPhotoGridAndExportsAtTheLargeSize() {
        openPoster(downloaded("birthday_01"));
        fillCells();
        // Cells take photos in the order they are tapped: photo index 0 goes to the upper cell and
        // 1 to the lower.
        assertEquals(0, cell(0).getPhotoIndex());
        assertEquals(1, cell(1).getPhotoIndex());

        tap(poster, R.id.collage_save_btn);
        // The share screen starts at once while saving goes on in the background, so the saved
        // path is read only when the task manager reports it has finished.
        assertEquals(ShareActivity.class.getName(), shadowOf(poster).getNextStartedActivity().getComponent().getClassName());
        await(() -> SaveTaskManager.getInstance().isFinished());
        Bitmap saved = BitmapFactory.decodeFile((String) SaveTaskManager.getInstance().getSavedPaths().get(0));
        int size = EditorSettings.getInstance().getLargeExportSize();
        assertEquals(size, saved.getWidth());
        // the template is 300 x 400
        assertEquals(size * 4 / 3f, saved.getHeight(), size * 0.02f);
    }

    @Test
    public void aFullDeviceExportsNothing() {
        openPoster(downloaded("birthday_01"));
        fillCells();
        // Registers too little free space for external storage, so the save button starts no share
        // screen.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 10_000, 10_000);
        tap(poster, R.id.collage_save_btn);
        assertNull(shadowOf(poster).getNextStartedActivity());
    }

    @Test
    public void longPressSwapsPhotosAndTheSingleEditMenuTurnsOne() {
        openPoster(downloaded("birthday_01"));
        fillCells();
        float x = cells.getWidth() / 2f;
        // With hold, the press from template y 145 in the upper cell moves to y 320 in the lower
        // cell after a long press. This swaps the two cells' photos.
        drag(cells, x, y(145), x, y(320), true);
        assertEquals(1, cell(0).getPhotoIndex());
        assertEquals(0, cell(1).getPhotoIndex());

        // The wide lower cell shows the middle band of its photo: red left, blue right.
        assertEquals(Color.BLUE, sample(cell(1)));
        // Cancelling the quarter turn leaves the lower cell as it was.
        rotate(R.id.p1b_rotate_cancel);
        assertEquals(Color.BLUE, sample(cell(1)));
        // A quarter turn kept: the red half is on top.
        rotate(R.id.p1b_rotate_done);
        assertEquals(Color.RED, sample(cell(1)));
    }

    @Test
    public void adjustingBrightensThePhotos() {
        openPoster(downloaded("birthday_01"));
        fillCells();
        // The right-hand middle of the lower cell lies in the blue half. Its level must rise by
        // more than 30 after the adjust bar is dragged to its end.
        int before = level(pixel(cell(1).getDragBitmap(), 0.75f, 0.5f));
        // Tool 101 is adjust. Child 1 of its seek bar layout is the bar that is dragged.
        tapTemplateTool(101);
        View bar = ((ViewGroup) poster.findViewById(R.id.adjust_seek_bar_layout)).getChildAt(1);
        drag(bar, bar.getWidth() / 2f, bar.getHeight() / 2f, bar.getWidth(), bar.getHeight() / 2f, false);
        assertTrue(level(pixel(cell(1).getDragBitmap(), 0.75f, 0.5f)) > before + 30);
    }

    @Test
    public void typedTextBecomesASticker() {
        openPoster(downloaded("birthday_01"));
        fillCells();
        StickerView stickers = poster.findViewById(R.id.sticker_view);
        type("Happy birthday");
        assertEquals(1, stickers.getStickerCount());
        assertEquals("Happy birthday", ((TextSticker) stickers.getStickers().get(0)).getText());
        // Back closes the text tool. Typing empty text in a new session must not add a second
        // sticker.
        poster.onBackPressed();
        settle();
        type("");
        assertEquals(1, stickers.getStickerCount());

    }

    @Test
    public void drawingStickersAndCutoutsFromToolsAnAppMayOffer() throws Exception {
        // Set before the poster screen is opened, so the screen is created with the brush and
        // sticker tools this config adds.
        offerTemplateTools();
        openPoster(downloaded("birthday_01"));
        fillCells();
        // Draw: a stroke across the poster.
        tapTemplateTool(4);
        View drawLayer = poster.findViewById(R.id.draw_view);
        // A horizontal stroke at mid-height. The layer, drawn into a bitmap, must be opaque at its
        // centre and clear at 10% down.
        drag(drawLayer, 10, drawLayer.getHeight() / 2f, drawLayer.getWidth() - 10, drawLayer.getHeight() / 2f, false);
        Bitmap drawn = Bitmap.createBitmap(drawLayer.getWidth(), drawLayer.getHeight(), Bitmap.Config.ARGB_8888);
        drawLayer.draw(new Canvas(drawn));
        assertTrue(Color.alpha(pixel(drawn, 0.5f, 0.5f)) > 0);
        assertEquals(0, Color.alpha(pixel(drawn, 0.5f, 0.1f)));
        poster.onBackPressed();
        settle();

        StickerView stickers = poster.findViewById(R.id.sticker_view);
        // Cutout: the first cell of the stickers (page 0 holds the recent ones) picks a photo (81)
        // for the cutout screen (82), whose PNG is added.
        tapSticker(1, 0);
        ShadowActivity.IntentForResult pick = shadowOf(poster).getNextStartedActivityForResult();
        assertEquals(81, pick.requestCode);
        // The picker is only built, not set up. It serves as the activity on which the selection
        // callback sets the picker's result.
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, pick.intent).get();
        Photo photo = new Photo();
        photo.setData(cells.getPhotos().get(0).getRealPath());
        new PhotoSelectCallback().onPhotosSelected(picker, Collections.singletonList(photo), pick.intent.getParcelableExtra(PhotoSelectParams.TAG));
        shadowOf(poster).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        settle();
        // The picked photo goes on to the cutout screen with request code 82 and its own path. The
        // PNG handed back is added as a sticker asynchronously, so the test waits for it.
        Intent cutout = nextForResult(82);
        assertEquals(CutoutActivity.class.getName(), cutout.getComponent().getClassName());
        assertEquals(photo.getData(), cutout.getStringExtra("CUTOUT_PATH"));
        shadowOf(poster).receiveResult(cutout, Activity.RESULT_OK, new Intent().putExtra("CUTOUT_PATH", writePhoto("cutout.png", 40, 40, Color.GREEN, Color.GREEN).getPath()));
        await(() -> stickers.getStickerCount() == 1);

        // A sticker of the sticker panel.
        tapSticker(1, 1);
        await(() -> stickers.getStickerCount() == 2);
    }

    @Test
    public void changingTheTemplateDownloadsTheNewOneAndKeepsThePhotos() {
        openPoster(downloaded("birthday_01"));
        fillCells();
        tapTemplateTool(0);
        // Tool 0 opens the template list for a result with request code 113.
        Intent change = nextForResult(113);
        TemplateListActivity list = open(TemplateListActivity.class, change);
        View card = card(list, 5, 0);
        DownloadProgressView state = card.findViewById(R.id.download_progress_view);
        // performClick starts the download. executePendingTransactions makes the dialog fragment
        // visible to the check below.
        card.performClick();
        list.getSupportFragmentManager().executePendingTransactions();
        // the download shows its progress in a dialog
        assertTrue(list.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogTemplateDownload));
        // The unzipped path of catalogue entry 1, which is used to tell when the new template is
        // ready.
        File unzipped = new File(TemplateManager.loadTemplates().getTemplates().get(1).getUnzipPath(), "mask_0");
        await(() -> state.getState() == 3 && unzipped.isFile());
        // A second tap on the downloaded card finishes the list with the template under
        // key_template.
        tap(card);
        assertTrue(list.isFinishing());
        TemplateBean.Template travel = shadowOf(list).getResultIntent().getParcelableExtra("key_template");
        assertEquals("template/travel_01.zip", travel.getTemplate());

        shadowOf(poster).receiveResult(change, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        settle();
        // After the change the poster still has two cells. It keeps both photos, with photo index
        // 1 still in the lower cell.
        assertEquals(2, cells.getChildCount());
        assertEquals(2, cells.getPhotos().size());
        assertEquals(1, cell(1).getPhotoIndex());
    }

    @Test
    public void theTemplateListOpensTheEditorAndTheCategories() {
        // Downloaded first, so that card 0 of row 3 opens the editor directly with this template.
        TemplateBean.Template birthday = downloaded("birthday_01");
        Intent intent = new Intent(app(), TemplateListActivity.class)
                .putExtra(PosterParams.TAG, new PosterParams().setHomeDelegate(new GoCameraHomeDelegate()));
        TemplateListActivity list = open(TemplateListActivity.class, intent);
        tap(card(list, 3, 0));
        Intent editor = shadowOf(list).getNextStartedActivity();
        assertEquals(TemplateActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(birthday, ((PosterParams) editor.getParcelableExtra(PosterParams.TAG)).getTemplate());

        // Categories: a row opens the sheet of that type; picking in it closes the category screen.
        tap(list, R.id.btn_category);
        TemplateCategoryActivity categories = open(TemplateCategoryActivity.class, shadowOf(list).getNextStartedActivity());
        RecyclerView types = categories.findViewById(R.id.recycler_view);
        // Three template types are listed. Type 1's sheet holds a single template, and picking it
        // closes the sheet and the category screen and starts the editor from the list.
        assertEquals(3, types.getAdapter().getItemCount());
        tapItem(types, 1);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView grid = sheet.findViewById(R.id.recycler_view);
        assertEquals(1, grid.getAdapter().getItemCount());
        tapItem(grid, 0);
        assertTrue(!sheet.isShowing());
        assertTrue(categories.isFinishing());
        assertEquals(TemplateActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkATemplateIsNotDownloaded() {
        // Opened in change-select mode. The network is then cut, so the card tap must start no
        // download.
        Intent intent = new Intent(app(), TemplateListActivity.class).putExtra("open_type", TemplateListActivity.TYPE_CHANGE_SELECT);
        TemplateListActivity list = open(TemplateListActivity.class, intent);
        ConnectivityManager manager = app().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(null);
        View card = card(list, 5, 1);
        tap(card);
        // State 0 is the download view's state before any download, and the list stays open.
        assertEquals(0, ((DownloadProgressView) card.findViewById(R.id.download_progress_view)).getState());
        assertTrue(!list.isFinishing());
    }

    // ---- what a user does ----

    /** The template as the template tab leaves it: downloaded from the resource server and unzipped. */
    private static TemplateBean.Template downloaded(String name) {
        // The first template whose zip path contains the name is downloaded and unzipped, then
        // returned.
        for (TemplateBean.Template t : TemplateManager.loadTemplates().getTemplates()) {
            if (t.getTemplate().contains(name)) {
                DownloadUtils.checkAppUpdateResumable(t.getDownloadPath(), t.getSavePath(), true, null);
                // Polls the download's state for the template's save path until it is 3.
                await(() -> DownloadUtils.hashWithFixedPath(t.getDownloadPath(), t.getSavePath()) == 3);
                // The unzip must succeed, or the template's files are missing for the editor.
                assertTrue(ResourceUtil.ensureUnzipped(t.getSavePath(), t.getUnzipPath()));
                return t;
            }
        }
        // No catalogue entry contains the name.
        throw new AssertionError(name);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // Recorded before setup, so the screen is closed in tearDown even if setup throws.
        screens.add(controller);
        // Window focus is given after setup, as when a screen is shown on a device.
        controller.setup().windowFocusChanged(true);
        settle();
        return controller.get();
    }

    private void openPoster(TemplateBean.Template template) {
        poster = open(TemplateActivity.class, new Intent(app(), TemplateActivity.class).putExtra(PosterParams.TAG,
                new PosterParams().setHomeDelegate(new GoCameraHomeDelegate()).setTemplate(template)));
        // the photo grid opens by itself after 300 ms
        later(400);
        cells = poster.findViewById(R.id.template_edit_view_group);
        assertEquals(2, cells.getChildCount());
    }

    /** Taps the first two photos of the editor's photo grid (cell 0 is the camera). */
    private void fillCells() {
        RecyclerView grid = poster.findViewById(R.id.rv_photo);
        // Positions 1 and 2 are the two inserted photos. Each tap fills the next empty cell.
        for (int i = 1; i <= 2; i++) {
            later(600);
            UserPhotos.tap(grid.findViewHolderForAdapterPosition(i).itemView);
            settle();
        }
        assertEquals(2, cells.getPhotos().size());
        // Back closes the photo grid so the poster's tools can be reached.
        poster.onBackPressed();
        settle();
    }

    private TemplateView cell(int index) {
        return (TemplateView) cells.getChildAt(index);
    }

    /** A y of the template (0-400) on screen. */
    private float y(float templateY) {
        // Maps the template's 400-unit height onto the view. For example, with cells 800 high,
        // y(320) is 640.
        return cells.getHeight() * templateY / 400;
    }

    /** A press on (x, y1); with hold it is held as a long press before moving to (x2, y2). */
    private static void drag(View view, float x1, float y1, float x2, float y2, boolean hold) {
        // All three events share one down time, as a single gesture does.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // Idling 800 ms while the finger is down lets a long press fire before the move; without
        // hold the move follows at once.
        later(hold ? 800 : 0);
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 900, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 950, MotionEvent.ACTION_UP, x2, y2, 0));
        settle();
    }

    /** Selects the lower cell, opens rotate in its edit menu, turns a quarter and ends with the button. */
    private void rotate(int endButton) {
        // Touches the lower cell to select it. After a short idle, tool 2 of that cell's edit menu
        // is rotate.
        touch(cells, cells.getWidth() / 2f, y(320));
        later(400);
        tapTool(poster.findViewById(R.id.menu_container).findViewById(R.id.navigation_layout), 2);
        tap(poster, R.id.p1b_rotate_90);
        tap(poster, endButton);
        // Back closes the cell's edit menu after the turn is kept or cancelled.
        poster.onBackPressed();
        settle();
    }

    private int sample(TemplateView cell) {
        Bitmap shot = cell.getDragBitmap();
        // Reads the upper right of the cell's drag bitmap. It is reported as RED or BLUE within
        // 60, or else as the raw colour, so a failed assertEquals shows the value.
        int color = pixel(shot, 0.75f, 0.15f);
        return near(Color.RED, color, 60) ? Color.RED : near(Color.BLUE, color, 60) ? Color.BLUE : color;
    }

    private void type(String text) {
        tapTemplateTool(2);
        keyboard(poster, true);
        ((EditText) poster.findViewById(R.id.edit_text)).setText(text);
        keyboard(poster, false);
    }

    /** Opens the sticker panel on the given group page and taps the cell at index. */
    private void tapSticker(int page, int index) {
        tapTemplateTool(3);
        ViewPager2 pager = poster.findViewById(R.id.p1b_sticker_pager);
        // Jumps to the page without scrolling. The grid of that page is then awaited until it has
        // a child at index.
        pager.setCurrentItem(page, false);
        await(() -> shownGrid(pager) != null && shownGrid(pager).getChildCount() > index);
        tap(shownGrid(pager).getChildAt(index));
    }

    private static RecyclerView shownGrid(View root) {
        // Depth-first search for the first shown RecyclerView with a grid layout. isShown leaves
        // out grids that are not visible. Returns null when none is found.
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

    /** As an app does at its start (ActivityNavigator.initConfig): a poster tool bar that also offers filter, stickers and draw. */
    private static void offerTemplateTools() {
        EditorConfig appConfig = ActivityNavigator.getConfig();
        // A config whose poster tool bar is the default list plus filter (100), stickers (3) and
        // brush (4). The tags are the ones tapTemplateTool looks for.
        EditorConfig config = new EditorConfig() {
            @Override
            public UiConfig getEditorConfig() {
                return new UiConfig() {
                    @Override
                    public List getNavigationItems() {
                        List list = super.getNavigationItems();
                        list.add(new MenuItem(100, R.drawable.vector_p_function_filter, R.string.p3_filter_tab));
                        list.add(new MenuItem(3, R.drawable.vector_p_function_add, R.string.p_photo));
                        list.add(new MenuItem(4, R.drawable.vector_p_function_doodle, R.string.p_brush));
                        return list;
                    }
                };
            }
        };
        // Carries over the extra groups of the config in use before it is replaced.
        config.getLocalConfig().getExtraGroups().addAll(appConfig.getLocalConfig().getExtraGroups());
        ActivityNavigator.initConfig(app(), config);
    }

    private void tapTemplateTool(int tag) {
        tapTool(poster.findViewById(R.id.editor_menu_navigation_layout), tag);
    }

    private static void tapTool(NavigationLayout layout, int tag) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Tools are found by the Integer tag of each child of the navigation layout. The test
            // fails if no child has the tag.
            if (Integer.valueOf(tag).equals(layout.getChildAt(i).getTag())) {
                tap(layout.getChildAt(i));
                return;
            }
        }
        fail("no tool " + tag);
    }

    private Intent nextForResult(int requestCode) {
        // Takes the next request from the poster's queue and checks its code before returning its
        // intent.
        ShadowActivity.IntentForResult started = shadowOf(poster).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    /** Card index of the horizontal row at position row of a template list. */
    private static View card(Activity list, int row, int index) {
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        rows.scrollToPosition(row);
        settle();
        // Each row's item view is itself the horizontal list of cards. Scrolling first makes the
        // row's view holder exist.
        RecyclerView cards = (RecyclerView) rows.findViewHolderForAdapterPosition(row).itemView;
        return cards.findViewHolderForAdapterPosition(index).itemView;
    }

    private static void later(long millis) {
        // Moves the main looper's clock forward, running tasks that fall due within the time, then
        // settles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }
}
