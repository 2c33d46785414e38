/*
 * Drives the resource shop and its details screen in Robolectric. It checks the tabs, a layout
 * that opens the photo picker, and downloads of a background pack, a font and a frame, both online
 * and offline. Screens are started by hand from the intents that earlier screens recorded. Results
 * go back through receiveResult with the same request intent, because Robolectric starts no
 * activity by itself. Every controller started here is kept in screens, and tearDown closes them
 * in reverse order. setUp empties the settings' preferences field and deletes the download root,
 * so no test sees another test's catalogue checks or files.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lb.library.FileUtils;
import com.prisario.photoeditor.adapter.ShopLayoutAdapter;
import com.prisario.photoeditor.dialog.DialogFontDownload;
import com.prisario.photoeditor.dialog.DialogFrameDownload;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.database.FontDao;
import photo.editor.support.EditorSettings;
import photo.selfie.camera.makeup.beauty.R;

/**
 * The resource shop: its six pages, a layout that opens the picker, a background pack downloaded
 * on its details screen and used, a font downloaded from the text tool's shop into the font table
 * and used on the text, a frame downloaded and used.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {
    /**
     * Controllers in launch order. start adds its own, and the font test adds the editor it opens
     * from the picker.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        prepareDevice();
        // A new process reads the settings of its own app (the catalogue checks made so far) and
        // has downloaded nothing yet; both are kept in statics of the app's classes here.
        ReflectionHelpers.setField(ReflectionHelpers.getField(EditorSettings.getInstance(), "provider"), "preferences", null);
        // Deletes the whole download root, so each exists() or isFile() check sees only what that
        // test downloaded.
        FileUtils.delete(new File(DownloadUrls.rootPath));
    }

    @After
    public void tearDown() {
        // Closes the newest screen first, so a screen started from another, such as details from
        // the shop, closes before its opener.
        for (int i = screens.size() - 1; i >= 0; i--) {
            close(screens.get(i));
        }
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through creation, start and resume before it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Recorded before settle, so the screen is still closed in tearDown if settle throws.
        screens.add(controller);
        settle();
        return controller.get();
    }

    /** The shop as ShopActivity.openActivity opens it. */
    private ShopActivity openShop(int module, int pager, boolean showAll) {
        // The extras give the module the shop was opened from (-1 here for none, 0 and 1 in other
        // tests), the page to open on, and whether all pages are shown. With true the first test
        // sees six tabs; the others pass false.
        Intent intent = new Intent(app(), ShopActivity.class).putExtra("key_open_module", module)
                .putExtra("key_shop_open_pager", pager).putExtra("key_shop_show_all_pager", showAll);
        return start(ShopActivity.class, intent);
    }

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Fails with a message instead of a NullPointerException later when the id is absent from
        // the screen's layout.
        assertNotNull("no list on screen", list);
        return list;
    }

    /** The list inside a row of an outer list (a font group, a frame type). */
    private static RecyclerView inner(RecyclerView outer, int row, int id) {
        // Scrolls first because findViewHolderForAdapterPosition gives null for a row that is not
        // laid out, and then itemView would throw.
        outer.scrollToPosition(row);
        settle();
        return outer.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    private static boolean shows(ShopActivity shop, Class<?> dialog) {
        // True when any fragment the shop's fragment manager holds right now is an instance of the
        // given class.
        for (Fragment fragment : shop.getSupportFragmentManager().getFragments()) {
            if (dialog.isInstance(fragment)) {
                return true;
            }
        }
        return false;
    }

    private static void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, code that asks the ConnectivityManager for the active
        // network gets null.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @Test
    public void the_shop_shows_six_pages_and_opens_on_the_one_asked_for() {
        // Module -1 with showAll true: every page is shown, and the pager and tab bar must both be
        // on the text page.
        ShopActivity shop = openShop(-1, ShopActivity.PAGER_TEXT, true);
        TabLayout tabs = shop.findViewById(R.id.tab_layout);
        assertEquals(6, tabs.getTabCount());
        assertEquals(ShopActivity.PAGER_TEXT, ((ViewPager2) shop.findViewById(R.id.shop_view_pager)).getCurrentItem());
        assertEquals(ShopActivity.PAGER_TEXT, tabs.getSelectedTabPosition());
        // The frame tab uses a custom view whose title must have been filled in.
        TextView title = tabs.getTabAt(ShopActivity.PAGER_FRAME).getCustomView().findViewById(R.id.tv_tab_title);
        assertFalse(title.getText().toString().isEmpty());
    }

    @Test
    public void a_layout_opens_the_picker_for_as_many_photos_as_it_holds() {
        ShopActivity shop = openShop(-1, ShopActivity.PAGER_LAYOUT, false);
        RecyclerView layouts = list(shop, R.id.rv_layout);
        // Waits for more than two rows, so that row 2 and the rows after it exist to be searched.
        await(() -> layouts.getAdapter().getItemCount() > 2);
        // Rows are grouped by photo count under a header row each; the first layout after the
        // first group holds two or more photos.
        ShopLayoutAdapter adapter = (ShopLayoutAdapter) layouts.getAdapter();
        // Starts at row 2 and steps past header rows. If row 2 is the header of the next group,
        // row 3 is the one tapped.
        int row = 2;
        while (adapter.isGroupHeader(row)) {
            row++;
        }
        tapItem(layouts, row);
        // A layout starts the picker directly, not for a result, so it shows up in
        // getNextStartedActivity.
        Intent picker = shadowOf(shop).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), picker.getComponent().getClassName());
        PhotoSelectParams params = picker.getParcelableExtra(PhotoSelectParams.TAG);
        // Rows -1 together with columns equal to the template's amount: the picker asks for
        // exactly as many photos as the layout holds, which here is at least two.
        assertEquals(-1, params.getRows());
        assertTrue(params.getTemplate().getAmount() > 1);
        assertEquals(params.getTemplate().getAmount(), params.getColumns());
    }

    @Test
    public void a_background_pack_is_downloaded_on_its_details_screen_and_opens_the_picker() {
        ShopActivity shop = openShop(-1, ShopActivity.PAGER_BACKGROUND, false);
        // The background page's group list, looked up by its id as it stands.
        RecyclerView groups = list(shop, R.id.id_7f090509);
        await(() -> groups.getAdapter().getItemCount() == 1);
        tapItem(groups, 0);

        // The details screen is started for a result. The test builds it from the recorded intent
        // and later feeds its result back with that same intent.
        ShadowActivity.IntentForResult details = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(ShopDetailsActivity.class.getName(), details.intent.getComponent().getClassName());
        ShopDetailsActivity screen = start(ShopDetailsActivity.class, details.intent);
        // Two items are listed, matching the two files the download must leave in the pack's
        // folder.
        assertEquals(2, list(screen, R.id.shop_details_list).getAdapter().getItemCount());
        ButtonProgressView button = screen.findViewById(R.id.shop_details_button);
        tap(button);
        // The download runs asynchronously, so the test polls until the button reaches its
        // finished state.
        await(() -> button.getState() == ButtonProgressView.STATE_FINISH);
        File folder = new File(DownloadUrls.backgroundPath + "pastel");
        assertEquals(2, folder.list().length);

        // A second tap on a finished button uses the pack: the screen finishes with the group name
        // under key_use_group.
        tap(button);
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("pastel", result.getStringExtra("key_use_group"));

        // Back on the shop, opened from no editor (module -1): the picker opens for the pack.
        shadowOf(shop).receiveResult(details.intent, Activity.RESULT_OK, result);
        settle();
        Intent picker = shadowOf(shop).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), picker.getComponent().getClassName());
        PhotoSelectParams params = picker.getParcelableExtra(PhotoSelectParams.TAG);
        // Rows -1 again, as for a layout; here no photo count is checked.
        assertEquals(-1, params.getRows());
    }

    @Test
    public void offline_the_details_screen_downloads_nothing() {
        ShopActivity shop = openShop(-1, ShopActivity.PAGER_BACKGROUND, false);
        RecyclerView groups = list(shop, R.id.id_7f090509);
        await(() -> groups.getAdapter().getItemCount() == 1);
        tapItem(groups, 0);
        ShopDetailsActivity screen = start(ShopDetailsActivity.class, shadowOf(shop).getNextStartedActivityForResult().intent);
        // The network is cut only after the details screen is up, so it is the button tap that
        // must find no connection.
        offline();
        ButtonProgressView button = screen.findViewById(R.id.shop_details_button);
        tap(button);
        // The button stays in its default state and no folder named after the pack is created.
        assertEquals(ButtonProgressView.STATE_DEFAULT, button.getState());
        assertFalse(new File(DownloadUrls.backgroundPath + "pastel").exists());
    }

    @Test
    public void a_font_from_the_shop_of_the_text_tool_is_downloaded_and_used_on_the_text() throws Exception {
        ActivityController<PhotoEditorActivity> controller = openFromPicker(writePhoto("shop.jpg", 400, 300, Color.DKGRAY, Color.GRAY));
        // This controller comes from the harness, not from start, so it is recorded here to be
        // closed in tearDown.
        screens.add(controller);
        PhotoEditorActivity editor = controller.get();
        // Tool 2 opens the text tool. Text is typed with the keyboard shown and confirmed with ok
        // before the shop button on the text tool is tapped.
        tapTool(editor, 2);
        keyboard(editor, true);
        ((EditText) editor.findViewById(R.id.sticker_edit_text)).setText("Shop");
        tap(editor, R.id.sticker_edit_ok);
        keyboard(editor, false);
        tap(editor, R.id.shop_button);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The text tool opens the shop for a result with request code 35; the intent is reused
        // below to hand the result back.
        assertEquals(35, request.requestCode);

        // The font page only; the shipped font catalogue lists two fonts to download.
        ShopActivity shop = start(ShopActivity.class, request.intent);
        RecyclerView groups = list(shop, R.id.shop_text_list);
        // The inner font list fills only after the group row is bound, so both counts are awaited
        // together.
        await(() -> groups.getAdapter().getItemCount() == 1
                && inner(groups, 0, R.id.font_group_recycler_view).getAdapter().getItemCount() == 2);
        RecyclerView fonts = inner(groups, 0, R.id.font_group_recycler_view);
        tapItem(fonts, 0);
        // The first tap on a font that has not been downloaded shows the download dialog instead
        // of finishing.
        assertTrue(shows(shop, DialogFontDownload.class));
        // A listing in the font table marks the end of the download. After it, the unzipped font
        // file must exist under the font's folder.
        await(() -> fontListed("font/dejavu_sans_mono.zip"));
        assertTrue(new File(DownloadUrls.fontPath + "dejavu_sans_mono/DejaVuSansMono-Oblique.ttf").isFile());

        // Tapped again, the downloaded font goes back to the editor, onto the text.
        tapItem(fonts, 0);
        // A second tap on the downloaded font finishes the shop, and its result code and intent
        // are passed to the editor as the answer to the request.
        assertTrue(shop.isFinishing());
        shadowOf(editor).receiveResult(request.intent, shadowOf(shop).getResultCode(), shadowOf(shop).getResultIntent());
        settle();
        TextSticker text = ((StickerView) editor.findViewById(R.id.sticker_view)).getCurrentTextSticker();
        // The current text sticker now carries the font's zip path as its font path.
        assertEquals("font/dejavu_sans_mono.zip", text.getFontEntity().getFontPath());
        // The text tool's font page lists it beside the built-in font.
        RecyclerView list = editor.findViewById(R.id.font_recycler);
        await(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void a_font_the_server_cannot_give_stays_out_of_the_text_tool() {
        // Module 0, text page: the shop is opened as the text tool opens it.
        ShopActivity shop = openShop(0, ShopActivity.PAGER_TEXT, false);
        RecyclerView groups = list(shop, R.id.shop_text_list);
        await(() -> groups.getAdapter().getItemCount() == 1 && inner(groups, 0, R.id.font_group_recycler_view).getAdapter().getItemCount() == 2);
        // The second font of the shipped catalogue is the one the server cannot give. Nothing may
        // be saved or listed, and the shop stays open.
        tapItem(inner(groups, 0, R.id.font_group_recycler_view), 1);
        settle();
        assertFalse(new File(DownloadUrls.fontPath + "handwriting.zip").exists());
        assertFalse(fontListed("font/handwriting.zip"));
        assertFalse(shop.isFinishing());
    }

    private static boolean fontListed(String path) {
        // getAllFonts is an untyped list, so each element is cast to FontEntity before its path is
        // compared.
        for (Object font : FontDao.getInstance().getAllFonts()) {
            if (path.equals(((FontEntity) font).getFontPath())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void a_downloaded_frame_is_used() {
        // Opened from the collage's frame menu: module 1, the frame page only.
        ShopActivity shop = openShop(1, ShopActivity.PAGER_FRAME, false);
        RecyclerView rows = list(shop, R.id.id_7f090509);
        // The server's catalogue (2) adds frame/lace.zip last in the "Basic" row.
        await(() -> rows.getAdapter().getItemCount() == 4 && inner(rows, 1, R.id.recycler_view).getAdapter().getItemCount() == 6);
        // Row 1 is the "Basic" row. With six frames, index 5 is the frame/lace.zip that the
        // server's catalogue adds last.
        RecyclerView basic = inner(rows, 1, R.id.recycler_view);
        tapItem(basic, 5);
        // The first tap on a frame not yet downloaded shows the download dialog. The unzipped
        // frame file marks the end of the download.
        assertTrue(shows(shop, DialogFrameDownload.class));
        await(() -> new File(DownloadUrls.framePath + "lace/frame").isFile());

        // The same cell tapped again finishes the shop with the frame under key_use_frame.
        tapItem(basic, 5);
        assertTrue(shop.isFinishing());
        FrameBean.Frame frame = shadowOf(shop).getResultIntent().getParcelableExtra("key_use_frame");
        assertEquals("frame/lace.zip", frame.getFrame());
    }
}
