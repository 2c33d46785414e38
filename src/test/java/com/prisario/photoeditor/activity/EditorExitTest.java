/*
 * Checks when back leaves the editor at once and when it asks first, on a photo opened from the
 * picker. The change helper makes one committed edit: with tool 101 open, it drags the seek bar
 * from its middle to its right end and taps ok. Tests then look at exitDialog and isFinishing
 * after back, after undoing that edit, and after choosing the draft button. The draft button must
 * leave a draft folder with its files on storage.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.lfj.common.view.seekbar.FilterSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import photo.editor.support.StoragePaths;
import photo.selfie.camera.makeup.beauty.R;

/**
 * Leaving the editor: at once without changes; with changes only after the exit dialog, which
 * also offers to keep the work as a draft.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorExitTest {
    private ActivityController<PhotoEditorActivity> controller;
    private PhotoEditorActivity editor;

    @Before
    public void setUp() throws Exception {
        prepareDevice();
        controller = openFromPicker(writePhoto("exit.jpg", 400, 300, Color.RED, Color.BLUE));
        editor = controller.get();
    }

    @After
    public void tearDown() {
        close(controller);
    }

    /**
     * Dragging to the bar's far end moves the value, so ok commits a real edit that later needs
     * the exit question.
     */
    private void change() {
        tapTool(editor, 101);
        FilterSeekBar bar = editor.findViewById(R.id.gpu_adjust_seek_bar);
        drag(bar, bar.getWidth() / 2f, bar.getHeight() / 2f, bar.getWidth(), bar.getHeight() / 2f);
        tap(editor, R.id.gpu_ok);
    }

    @Test
    public void without_changes_back_leaves_at_once() {
        tap(editor, R.id.btn_back);
        // With no edits made, back shows no dialog and finishes the activity at once.
        assertNull(exitDialog(editor));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void back_first_closes_an_open_tool() {
        tapTool(editor, 1);
        // With a tool open, back only closes the tool and the activity keeps running.
        editor.onBackPressed();
        settle();
        assertNull(tool(editor));
        assertFalse(editor.isFinishing());
    }

    @Test
    public void with_changes_the_exit_dialog_asks_first() {
        change();
        tap(editor, R.id.btn_back);
        DialogFragment dialog = exitDialog(editor);
        assertNotNull(dialog);
        assertFalse(editor.isFinishing());
        tap(exitButton(editor, R.id.edit_exit_confirm));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void undoing_every_change_lets_back_leave_at_once() {
        change();
        // Undoing the only edit returns the history to its start, which back then treats as having
        // no changes.
        tap(editor, R.id.photoeditor_crop_undo);
        tap(editor, R.id.btn_back);
        assertNull(exitDialog(editor));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void the_exit_dialog_keeps_the_work_as_a_draft() {
        change();
        tap(editor, R.id.btn_back);
        View view = exitDialog(editor).getDialog().getWindow().getDecorView();
        // The button with the cancel id carries the save-draft text, so tapping it keeps the work
        // instead of discarding it.
        assertEquals(editor.getString(R.string.p3_exit_save_draft),
                ((android.widget.TextView) view.findViewById(R.id.edit_exit_cancel)).getText().toString());
        tap(view.findViewById(R.id.edit_exit_cancel));
        assertTrue(editor.isFinishing());
        // A folder named by the time, beside the draft list.
        File[] drafts = new File(StoragePaths.resolvePath("Draft")).listFiles(File::isDirectory);
        // listFiles with File::isDirectory counts only folders, so the drafts.json file next to
        // them is not taken for a draft.
        assertEquals(1, drafts.length);
        assertTrue(new File(StoragePaths.resolvePath("Draft"), "drafts.json").isFile());
        assertTrue(new File(drafts[0], "image").isFile());
        assertTrue(new File(drafts[0], "thumb").isFile());
        assertTrue(new File(drafts[0], "config").isFile());
    }
}
