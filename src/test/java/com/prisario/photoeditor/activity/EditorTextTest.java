/*
 * Drives the text tool of PhotoEditorActivity and checks each outcome on the shared StickerView.
 * Typing creates one TextSticker, the edit handle reopens it and replaces its text, undo and redo
 * step back through those changes, and the font page is built from the font database filtered by
 * the files on disk. setUp opens a fresh editor on a photo for every test. type wraps the
 * open-keyboard and close-keyboard sequence that shows and hides the edit layout. The fonts are
 * seeded through FontDao and by laying out on disk the files that a finished download leaves.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import app.database.FontDao;
import photo.selfie.camera.makeup.beauty.R;

/**
 * The text tool (tag 2): typed text becomes a text sticker, styled from its panel with the fonts
 * of the font database and a colour.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTextTest {
    /**
     * Set afresh in setUp for every test.
     */
    private ActivityController<PhotoEditorActivity> controller;
    private PhotoEditorActivity editor;
    private StickerView stickers;

    @Before
    public void setUp() throws Exception {
        prepareDevice();
        controller = openFromPicker(writePhoto("text.jpg", 400, 300, Color.DKGRAY, Color.GRAY));
        editor = controller.get();
        stickers = editor.findViewById(R.id.sticker_view);
    }

    @After
    public void tearDown() {
        close(controller);
    }

    /** Types the text in the editor's text field between the keyboard opening and closing. */
    private void type(String text) {
        // The edit layout only shows once the keyboard is reported open, which the next assertion
        // checks.
        keyboard(editor, true);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.sticker_edit_layout).getVisibility());
        EditText field = editor.findViewById(R.id.sticker_edit_text);
        field.setText(text);
        // For empty text OK is not tapped, so closing the keyboard alone must hide the field;
        // no_text_typed_adds_no_sticker goes down this path.
        if (!text.isEmpty()) {
            tap(editor, R.id.sticker_edit_ok);
        }
        keyboard(editor, false);
        assertEquals(View.GONE, editor.findViewById(R.id.sticker_edit_layout).getVisibility());
    }

    @Test
    public void typed_text_becomes_a_sticker_that_can_be_edited() {
        tapTool(editor, 2);
        type("Hello");
        assertEquals(1, stickers.getStickerCount());
        TextSticker sticker = stickers.getCurrentTextSticker();
        assertEquals("Hello", sticker.getText());
        // A new text sticker starts in white.
        assertEquals(Color.WHITE, sticker.getTextColor());
        // Its style panel is up.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.p1b_text_pager).getVisibility());

        // The edit handle opens the text again; the new text replaces the old one.
        tap(editor, R.id.p1b_text_done);
        // After the panel is closed, the sticker is selected again directly so its handles take
        // touches; handle 2 is the one that reopens the text.
        stickers.setHandlingSticker(sticker);
        tapHandle(stickers, 2);
        // The field is filled with the sticker's current text.
        assertEquals("Hello", ((EditText) editor.findViewById(R.id.sticker_edit_text)).getText().toString());
        type("Hello again");
        // Editing changes the same sticker object in place rather than adding a second one.
        assertEquals(1, stickers.getStickerCount());
        assertEquals("Hello again", sticker.getText());

        // The first undo reverts only the text change, the second removes the sticker, and redo
        // brings it back.
        tap(editor, R.id.photoeditor_crop_undo);
        assertEquals("Hello", sticker.getText());
        tap(editor, R.id.photoeditor_crop_undo);
        assertEquals(0, stickers.getStickerCount());
        tap(editor, R.id.photoeditor_crop_redo);
        assertEquals(1, stickers.getStickerCount());
    }

    @Test
    public void no_text_typed_adds_no_sticker() {
        tapTool(editor, 2);
        type("");
        assertEquals(0, stickers.getStickerCount());
        // A disabled undo button shows that the empty attempt left no history step.
        assertTrue(!editor.findViewById(R.id.photoeditor_crop_undo).isEnabled());
    }

    @Test
    public void colour_and_downloaded_font_from_the_text_panel() throws Exception {
        // Three fonts sorted 0 to 2; only cutive_mono gets files on disk, so "missing" stays
        // without them.
        FontEntity local = font("NORMAL", "Local", 0);
        FontEntity downloaded = font("font/cutive_mono.zip", "en", 1);
        FontEntity notDownloaded = font("font/missing.zip", "en", 2);
        FontDao.getInstance().saveFonts(Arrays.asList(local, downloaded, notDownloaded));
        unpackDownloadedFont("font/cutive_mono.zip", "CutiveMono.ttf");

        tapTool(editor, 2);
        type("Mono");
        TextSticker sticker = stickers.getCurrentTextSticker();
        assertEquals("NORMAL", sticker.getFontEntity().getFontPath());
        // The width is kept so a change of font can be seen as a change of size.
        float width = sticker.getWidth();

        // The font page lists the built-in font and the downloaded one, not the one whose files are missing.
        RecyclerView fonts = editor.findViewById(R.id.font_recycler);
        // Two items: the built-in NORMAL font and the unpacked download.
        assertEquals(2, fonts.getAdapter().getItemCount());
        tapItem(fonts, 1);
        assertEquals("font/cutive_mono.zip", sticker.getFontEntity().getFontPath());
        assertNotEquals(width, sticker.getWidth(), 1f);
        // Undo restores both the font path and the width from before.
        tap(editor, R.id.photoeditor_crop_undo);
        assertEquals("NORMAL", sticker.getFontEntity().getFontPath());
        assertEquals(width, sticker.getWidth(), 1f);

        // A colour of the palette (position 0 is the colour picker).
        tap(editor, R.id.p1b_text_color);
        // Position 3 is a palette colour; any of them must differ from the white default.
        tapItem(editor.findViewById(R.id.p1b_text_colors), 3);
        assertNotEquals(Color.WHITE, sticker.getTextColor());
        assertSame(sticker, stickers.getCurrentTextSticker());
    }

    private static FontEntity font(String path, String language, int sort) {
        FontEntity font = new FontEntity();
        font.setFontPath(path);
        font.setLanguage(language);
        font.setThumbPath("file:///android_asset/font/thumb/" + sort + ".png");
        font.setSort(sort);
        return font;
    }

    /** What a finished font download leaves: the zip, and the folder it was unpacked to with the font and its preview. */
    private static void unpackDownloadedFont(String path, String fontName) throws Exception {
        // For "font/cutive_mono.zip" this gives cutive_mono.zip in DownloadUrls.fontPath and the
        // folder cutive_mono next to it.
        String zipName = new File(path).getName();
        File zip = new File(DownloadUrls.fontPath, zipName);
        File folder = new File(DownloadUrls.fontPath, zipName.substring(0, zipName.lastIndexOf('.')));
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(zip)) {
            // The zip holds two bytes rather than a real archive; the font itself comes from the
            // folder.
            out.write(new byte[]{'P', 'K'});
        }
        // The font is copied from the test resources under fonts/ into the unpacked folder.
        try (InputStream in = EditorTextTest.class.getClassLoader().getResourceAsStream("fonts/" + fontName);
             OutputStream out = new FileOutputStream(new File(folder, fontName))) {
            in.transferTo(out);
        }
        // A 40 by 20 black picture is moved into the folder under the name preview.
        writePhoto("preview", 40, 20, Color.BLACK, Color.BLACK).renameTo(new File(folder, "preview"));
    }
}
