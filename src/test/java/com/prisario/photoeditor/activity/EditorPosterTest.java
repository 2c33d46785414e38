package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisario.photoeditor.fragment.PosterFragment;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.ui.template.poster.TemplatePagerAdapter;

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
 * The poster tool (editor opened on "Poster"): its pages list the catalogue's single-cell templates
 * only (travel_03); a first tap on one downloads it, a second one lays it over the photo, and save
 * renders the poster into the photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPosterTest {
    private ActivityController<PhotoEditorActivity> controller;

    @Before
    public void setUp() {
        prepareDevice();
    }

    @After
    public void tearDown() {
        close(controller);
    }

    @Test
    public void a_downloaded_poster_frames_the_photo() throws Exception {
        controller = open(new EditorParams().setOutputPath("Poster")
                .setSourcePath(writePhoto("poster.jpg", 400, 300, Color.RED, Color.BLUE).getPath()));
        PhotoEditorActivity editor = controller.get();
        PosterFragment poster = (PosterFragment) tool(editor);
        // The Travel tab: of its three templates only the single-cell one is listed.
        tapItem(poster.getView().findViewById(R.id.rv_type), 2);
        ViewPager pager = poster.getView().findViewById(R.id.view_pager);
        assertEquals(2, pager.getCurrentItem());
        RecyclerView tiles = (RecyclerView) ((TemplatePagerAdapter) pager.getAdapter()).getPage(2).getContentView();
        assertEquals(1, tiles.getAdapter().getItemCount());
        tiles.scrollToPosition(0);
        settle();
        DownloadProgressView state = tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download_progress_view);
        assertEquals(0, state.getState());
        tapItem(tiles, 0);
        await(() -> state.getState() == 3);
        assertNull(poster.getCurrentTemplate());
        tapItem(tiles, 0);
        assertEquals("template/travel_03.zip", poster.getCurrentTemplate().getTemplate());

        tap(poster.getView().findViewById(R.id.btn_save));
        assertNull(tool(editor));
        // A 3:4 poster at the export width: the teal frame around the photo's middle, red left of blue.
        Bitmap result = editor.getCurrentBitmap();
        assertEquals(EditorSettings.getInstance().getExportSize(), result.getWidth());
        assertEquals(result.getWidth() * 4 / 3f, result.getHeight(), result.getWidth() * 0.02f);
        assertTrue(near(Color.rgb(72, 201, 176), pixel(result, 0.02f, 0.02f), 16));
        assertTrue(near(Color.RED, pixel(result, 0.3f, 0.5f), 16));
        assertTrue(near(Color.BLUE, pixel(result, 0.7f, 0.5f), 16));
    }

    private static Fragment tool(PhotoEditorActivity editor) {
        return editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
