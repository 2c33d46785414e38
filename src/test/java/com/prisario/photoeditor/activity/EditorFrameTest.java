/*
 * Runs the frame tool on a plain white photo, with tag 0 opened in setUp, and reads the chosen
 * frame back from the FrameView holding the photo. The row helper scrolls the frame list until the
 * row's holder exists and returns that row's inner list of cells. The screen helper draws the
 * sticker view into a bitmap so tests can sample what is shown. The archive tests write a wood.zip
 * with one entry named frame into DownloadUrls.framePath before tapping the wood cell. The last
 * two leave it absent to check the server and offline cases.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.model.download.DownloadUtils;
import com.prisario.photoeditor.view.editor.frame.FrameView;
import com.prisario.photoeditor.view.sticker.StickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import photo.selfie.camera.makeup.beauty.R;

/**
 * The frame tool (tag 0): frames of the shipped frame catalogue (art/frame_art.json) put around
 * the photo, "none", undo; a frame archive from the server is unpacked and used.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorFrameTest {
    /** Rows of the frame list: title and frames of the "Basic" type, then of the "Color" type. */
    private static final int BASIC_ROW = 1;
    private static final int COLOR_ROW = 3;

    private ActivityController<PhotoEditorActivity> controller;
    private PhotoEditorActivity editor;
    /**
     * Holds the photo and reports the frame currently applied, or null for none.
     */
    private FrameView image;

    @Before
    public void setUp() throws Exception {
        prepareDevice();
        controller = openFromPicker(writePhoto("frame.jpg", 400, 300, Color.WHITE, Color.WHITE));
        editor = controller.get();
        image = editor.findViewById(R.id.photoeditor_crop_image);
        tapTool(editor, 0);
    }

    @After
    public void tearDown() {
        close(controller);
    }

    private RecyclerView row(int row) {
        RecyclerView list = editor.findViewById(R.id.frame_list);
        // Off-screen rows have no view holder, so the list is scrolled and settled first; the
        // assertion names the row if the holder is still missing.
        list.scrollToPosition(row);
        settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        assertNotNull("no frame row " + row, holder);
        return (RecyclerView) holder.itemView;
    }

    /** The photo as on screen, without sticker handles. */
    private Bitmap screen() {
        StickerView view = editor.findViewById(R.id.sticker_view);
        // The bitmap has the sticker view's size, so sampled coordinates are the view's own
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void colour_and_built_in_frames_go_around_the_photo() {
        // Four adapter items: the title row and frame row of each of the two types.
        assertEquals(4, ((RecyclerView) editor.findViewById(R.id.frame_list)).getAdapter().getItemCount());
        tapItem(row(COLOR_ROW), 0);
        FrameBean.Frame red = image.getFrame();
        assertEquals("color_red", red.getFrame());
        // The edge of the photo is the frame's colour, its middle still the photo.
        Bitmap framed = screen();
        // Three pixels in from the left edge at mid height lie on the frame, so that pixel must
        // match the frame bean's own colour.
        assertTrue(near(red.getColor(), framed.getPixel(3, framed.getHeight() / 2), 8));
        assertTrue(near(Color.WHITE, framed.getPixel(framed.getWidth() / 2, framed.getHeight() / 2), 8));

        // The first "Basic" cell is "no frame", then the built-in frames 0, 1, 2.
        tapItem(row(BASIC_ROW), 2);
        assertEquals("1", image.getFrame().getFrame());
        tap(editor, R.id.frame_none);
        assertNull(image.getFrame());

        // Closing the tool commits the three choices as separate history steps. Undo then walks
        // back from none to 1, then to red, then to no frame, and redo returns to red.
        tap(editor, R.id.frame_close);
        tap(editor, R.id.photoeditor_crop_undo);
        assertEquals("1", image.getFrame().getFrame());
        tap(editor, R.id.photoeditor_crop_undo);
        assertEquals("color_red", image.getFrame().getFrame());
        tap(editor, R.id.photoeditor_crop_undo);
        assertNull(image.getFrame());
        tap(editor, R.id.photoeditor_crop_redo);
        assertEquals("color_red", image.getFrame().getFrame());
    }

    @Test
    public void a_downloaded_frame_archive_is_unpacked_and_used() throws Exception {
        // What a finished download of frame/wood.zip leaves: the archive, not yet unpacked.
        File zip = new File(DownloadUrls.framePath, "wood.zip");
        zip.getParentFile().mkdirs();
        Bitmap frame = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        // A single brown PNG; once unpacked and used, the screen's pixel at (2,2) on the frame
        // edge must show that colour.
        frame.eraseColor(Color.rgb(139, 69, 19));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The entry named frame is unpacked to wood/frame, which the test checks below.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("frame"));
            out.write(png.toByteArray());
            out.closeEntry();
        }

        // Cell 4 of the Basic row is the wood frame, coming after the no-frame cell and built-in
        // frames 0 to 2.
        tapItem(row(BASIC_ROW), 4);
        assertEquals("frame/wood.zip", image.getFrame().getFrame());
        assertTrue(new File(DownloadUrls.framePath, "wood/frame").isFile());
        assertTrue(near(Color.rgb(139, 69, 19), screen().getPixel(2, 2), 8));
    }

    @Test
    public void a_frame_image_that_does_not_decode_leaves_the_photo_shown() throws Exception {
        File zip = new File(DownloadUrls.framePath, "wood.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("frame"));
            // Bytes that are no image: the archive still unpacks, but decoding fails, and the
            // photo's middle must remain white.
            out.write("not a picture".getBytes());
            out.closeEntry();
        }

        tapItem(row(BASIC_ROW), 4);
        Bitmap shown = screen();
        assertTrue(near(Color.WHITE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2), 8));
    }

    @Test
    public void a_frame_the_server_cannot_give_is_not_used() {
        // Online, the tap asks the server for frame/wood.zip, which it does not have: the download
        // ends without an archive, the cell is back to "not downloaded" and the photo keeps no frame.
        tapItem(row(BASIC_ROW), 4);
        // Waits until hashWithFixedPath returns 0 for the frame's server URL and target file,
        // which the test takes as the download having ended.
        await(() -> DownloadUtils.hashWithFixedPath(DownloadUrls.connectEditBaseUrl + "frame/wood.zip",
                DownloadUrls.framePath + "wood.zip") == 0);
        assertFalse(new File(DownloadUrls.framePath, "wood.zip").exists());
        assertNull(image.getFrame());
    }

    @Test
    public void a_frame_that_needs_a_download_is_not_used_offline() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the tap fail with the network_error toast instead of
        // starting a download, leaving no frame applied.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tapItem(row(BASIC_ROW), 4);
        assertNull(image.getFrame());
        assertEquals(app().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }
}
