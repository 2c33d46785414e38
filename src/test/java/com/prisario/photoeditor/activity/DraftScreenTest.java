/*
 * Robolectric tests for the drafts screen. Each test starts from an emptied draft store and writes
 * draft folders and their records straight through DraftManager. It then opens DraftActivity and,
 * after each user action, compares what the grid shows with what the store returns. saveDraft,
 * openScreen, shownNames, storedNames and menu are shared helpers. The controller set by the
 * latest openScreen is the one that tearDown closes.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.download.ScreenSupport;

import com.lb.library.AppContext;
import com.lb.library.FileUtils;
import com.lb.library.StreamUtils;
import com.prisario.camera.activity.MainActivity;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.model.draft.DraftEntity;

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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import draft.DraftManager;
import photo.editor.support.StoragePaths;
import photo.selfie.camera.makeup.beauty.R;
import util.BitmapUtils;

/**
 * The drafts screen: opened from the editor tab of the home screen; its grid of the drafts the
 * editors saved, newest first; rename, copy and delete from a draft's menu, delete of a selection;
 * a tap reopens the draft in the editor that made it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DraftScreenTest {
    /**
     * Set by openScreen; a test that opens the screen twice closes it in between so the second
     * screen reads the store afresh.
     */
    private ActivityController<DraftActivity> controller;
    private DraftActivity screen;

    @Before
    public void setUp() {
        prepareDevice();
        // Clearing the store here means every test begins with no drafts, whatever an earlier test
        // saved.
        DraftManager.deleteDrafts(DraftManager.getDrafts());
    }

    @After
    public void tearDown() {
        close(controller);
    }

    /** A draft folder as an editor leaves it (thumb, image, config) and its record. */
    private static DraftEntity saveDraft(int type, String name, long time) {
        DraftEntity draft = new DraftEntity();
        draft.setSourceType(type);
        draft.setTitle(name);
        draft.setCreateTime(time);
        draft.setUpdateTime(time);
        // The folder is named after the time, so each test gives its drafts distinct times to keep
        // their folders apart.
        draft.setDirectory(StoragePaths.resolvePath("Draft") + File.separator + time);
        draft.setFormat("jpg");
        // One 40×30 green bitmap is written twice as JPEG, as the thumb and as the image, so a
        // draft has real files to show, copy and delete.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        BitmapUtils.saveBitmap(bitmap, draft.getDirectory() + "/thumb", Bitmap.CompressFormat.JPEG, false);
        BitmapUtils.saveBitmap(bitmap, draft.getDirectory() + "/image", Bitmap.CompressFormat.JPEG, false);
        StreamUtils.writeString("{}", new File(draft.getDirectory(), "config"));
        // The record is saved only after its files exist, so the screen finds a complete folder
        // for it.
        DraftManager.saveDraft(draft);
        return draft;
    }

    private void openScreen() {
        controller = Robolectric.buildActivity(DraftActivity.class).setup();
        screen = controller.get();
        // Settling after setup lets the screen finish loading before any test reads the grid.
        settle();
    }

    private RecyclerView grid() {
        return screen.findViewById(R.id.rv_draft);
    }

    private List<String> shownNames() {
        List<String> names = new ArrayList<>();
        RecyclerView grid = grid();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Scrolling to each position and settling makes the RecyclerView bind that item; an
            // item off screen has no view holder, and the next line would get null.
            grid.scrollToPosition(i);
            settle();
            names.add(((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static List<String> storedNames() {
        List<String> names = new ArrayList<>();
        // Kept in the store's own order, so a test can check that the grid and the store agree.
        for (DraftEntity draft : DraftManager.getDrafts()) {
            names.add(draft.getName());
        }
        return names;
    }

    /** Opens the menu of the draft at the position and taps one of its entries. */
    private void menu(int position, int entry) {
        // The position must already have a bound view holder, which holds for the few drafts these
        // tests save.
        View cell = grid().findViewHolderForAdapterPosition(position).itemView;
        tap(cell.findViewById(R.id.iv_menu));
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        // The popup must show after the menu icon is tapped and close after an entry is chosen.
        assertTrue(popup.isShowing());
        tap(popup.getContentView().findViewById(entry));
        assertFalse(popup.isShowing());
    }

    @Test
    public void the_editor_tab_opens_the_drafts() {
        // The welcome screen's setup done; it hands over to the home screen through the integrity check.
        ScreenSupport.passWelcome();
        MainActivity main = ScreenSupport.open(MainActivity.class, null);
        settle();
        // The bottom bar's editor tab, then the drafts button of its page.
        main.findViewById(R.id.editor_btn).performClick();
        settle();
        View page = main.findViewById(R.id.container_layout);
        tap(page.findViewById(R.id.draft_btn));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DraftActivity.class.getName(), started.getComponent().getClassName());
        // Closing the screens and clearing the initialized flag puts back the app state that
        // passWelcome and MainActivity changed.
        ScreenSupport.closeScreens();
        AppContext.getInstance().setInitialized(false);
    }

    @Test
    public void drafts_are_listed_newest_first_and_reopen_in_their_editor() {
        openScreen();
        // With no drafts saved, the empty layout is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_layout).getVisibility());
        // Closed before saving drafts, so the next openScreen loads them when it is created.
        close(controller);

        // Saved out of order (1000, 3000, 2000) so that newest first gives collage, freestyle,
        // photo rather than the order of saving.
        DraftEntity photo = saveDraft(0, "photo", 1000);
        saveDraft(1, "collage", 3000);
        DraftEntity freestyle = saveDraft(2, "freestyle", 2000);
        // A record whose folder is gone is not a draft any more.
        DraftEntity gone = saveDraft(0, "gone", 4000);
        FileUtils.delete(new File(gone.getDirectory()));

        openScreen();
        assertEquals(View.GONE, screen.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(List.of("collage", "freestyle", "photo"), shownNames());

        // Each draft opens in the editor that made it (type 0 editor, 1 collage, 2 freestyle),
        // under its own request code, with the draft itself.
        tapItem(grid(), 0);
        // Each tap's intent is taken in turn, so every check reads the launch from the tap just
        // before it.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(18, started.requestCode);
        assertEquals(CollageActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("collage", ((CollageParams) started.intent.getParcelableExtra(CollageParams.TAG)).getDraft().getName());
        tapItem(grid(), 1);
        started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(19, started.requestCode);
        assertEquals(FreestyleActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(freestyle.getDirectory(), ((FreestyleParams) started.intent.getParcelableExtra(FreestyleParams.TAG)).getDraft().getDirectory());
        tapItem(grid(), 2);
        started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(17, started.requestCode);
        assertEquals(PhotoEditorActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(photo.getDirectory(), ((EditorParams) started.intent.getParcelableExtra(EditorParams.TAG)).getDraft().getDirectory());
    }

    @Test
    public void a_draft_is_renamed_and_an_empty_name_is_refused() {
        // Newest first, the grid shows second at position 0 and first at position 1.
        saveDraft(0, "first", 1000);
        saveDraft(0, "second", 2000);
        openScreen();

        menu(1, R.id.draft_menu_rename);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.et_draft_name);
        // The dialog opens filled with the draft's current name.
        assertEquals("first", name.getText().toString());
        name.setText("  beach  ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The spaces around the name are trimmed to "beach", and the renamed draft keeps its place
        // after "second".
        assertEquals(List.of("second", "beach"), shownNames());
        assertEquals(List.of("second", "beach"), storedNames());

        // Blanks only: the draft keeps its name.
        menu(0, R.id.draft_menu_rename);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_draft_name)).setText("   ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(List.of("second", "beach"), storedNames());
    }

    @Test
    public void a_draft_is_copied_with_its_files_and_deleted_with_its_folder() {
        saveDraft(0, "first", 1000);
        DraftEntity second = saveDraft(1, "second", 2000);
        // The grid shows second then first, so menu(0) acts on "second".
        openScreen();

        menu(0, R.id.draft_menu_copy);
        // The copy's name is the source name, a space, then the copy string.
        String copyName = "second " + screen.getString(R.string.copy);
        // The copy sits right after its source, not at the top, and sits at index 1 in the store
        // as well.
        assertEquals(List.of("second", copyName, "first"), shownNames());
        DraftEntity copy = DraftManager.getDrafts().get(1);
        assertEquals(copyName, copy.getName());
        assertEquals(1, copy.getType());
        assertFalse(copy.getDirectory().equals(second.getDirectory()));
        for (String file : new String[]{"thumb", "image", "config"}) {
            // File lengths match for the thumb, the image and the config, so the copy holds the
            // same data in its own folder.
            assertEquals(new File(second.getDirectory(), file).length(), new File(copy.getDirectory(), file).length());
        }

        // Position 0 is still "second". Its folder goes, while the copy's image stays, so the copy
        // does not depend on the source's files.
        menu(0, R.id.draft_menu_delete);
        assertFalse(new File(second.getDirectory()).exists());
        assertTrue(new File(copy.getDirectory(), "image").isFile());
        assertEquals(List.of(copyName, "first"), shownNames());
        assertEquals(List.of(copyName, "first"), storedNames());
    }

    @Test
    public void a_selection_is_deleted_after_the_user_confirms() {
        DraftEntity first = saveDraft(0, "first", 1000);
        DraftEntity second = saveDraft(0, "second", 2000);
        saveDraft(2, "third", 3000);
        // The grid shows third, second, first.
        openScreen();
        View selectAll = screen.findViewById(R.id.image_select_all);
        View delete = screen.findViewById(R.id.image_delete);
        // The delete button stays hidden until a selection starts.
        assertEquals(View.GONE, delete.getVisibility());

        // A long press selects; taps then add and remove, and open nothing.
        assertTrue(grid().findViewHolderForAdapterPosition(1).itemView.performLongClick());
        settle();
        assertEquals(View.VISIBLE, delete.getVisibility());
        tapItem(grid(), 2);
        tapItem(grid(), 0);
        tapItem(grid(), 0);
        assertEquals(null, shadowOf(screen).getNextStartedActivityForResult());

        // Cancel keeps them.
        tap(delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the dialog without deleting anything.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(3, DraftManager.getDrafts().size());

        tap(delete);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // After confirming, both selected drafts lose their records and their folders.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(List.of("third"), storedNames());
        assertEquals(List.of("third"), shownNames());
        assertFalse(new File(first.getDirectory()).exists());
        assertFalse(new File(second.getDirectory()).exists());
        // With the selection gone, the delete button is hidden again.
        assertEquals(View.GONE, delete.getVisibility());

        // The long press on the one draft left selects them all; select all then clears the
        // selection, and back leaves the selection mode without deleting.
        assertTrue(grid().findViewHolderForAdapterPosition(0).itemView.performLongClick());
        assertTrue(selectAll.isSelected());
        tap(selectAll);
        assertFalse(selectAll.isSelected());
        // Back first leaves selection mode: the screen does not finish, and the last draft is
        // kept.
        screen.onBackPressed();
        assertEquals(View.GONE, selectAll.getVisibility());
        assertFalse(screen.isFinishing());
        assertEquals(1, DraftManager.getDrafts().size());
    }
}
