package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.camera.adapter.FilterAdapter;
import com.prisario.camera.model.ui.seekbar.BeautySeekBar;
import com.prisario.face.entity.BeautyItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import beauty.filter.RenderHelper;
import effect.EffectState;
import f3.MakeupParams;
import filter.FilterItem;
import photo.selfie.camera.makeup.beauty.R;
import render.FilterDataStore;

/**
 * The camera's bottom panels as the home tab opens them: beauty (skin and reshape values, reset),
 * filter (choice and strength, kept for the next visit), makeup (parts with colours, classic and
 * fashion looks, none), a photo taken with them, and the music effect of the "more" popup. What
 * the panels set lands in the render engine's settings of the camera (controller 0).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPanelsTest {

    private ActivityFuCamera camera;

    @Before
    public void setUp() {
        CameraScreens.setUp(true, false);
        RenderHelper.getInstance().reset(0);
    }

    @After
    public void tearDown() {
        CameraScreens.tearDown();
        RenderHelper.getInstance().reset(0);
        RenderHelper.getInstance().setAiConfig(null);
    }

    private void open(int startFor) {
        ActivityFuCamera.open(CameraScreens.app(), startFor);
        Intent intent = shadowOf(CameraScreens.app()).getNextStartedActivity();
        camera = CameraScreens.start(ActivityFuCamera.class, intent);
        CameraScreens.advance(1000);
    }

    private void tapItem(int listId, int position) {
        RecyclerView list = camera.findViewById(listId);
        list.scrollToPosition(position);
        CameraScreens.advance(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        CameraScreens.advance(300);
    }

    /**
     * The finger put down and lifted at this part of the seek bar's width.
     */
    private BeautySeekBar drag(float fraction) {
        BeautySeekBar bar = camera.findViewById(R.id.fu_seek_bar);
        float x = bar.getWidth() * fraction;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
        return bar;
    }

    private static BeautyItem beautyItem(int type, String key) {
        for (BeautyItem item : RenderHelper.getInstance().getBeautyDataStore(0).getItems(type)) {
            if (key.equals(item.getFuKey())) {
                return item;
            }
        }
        throw new AssertionError(key);
    }

    @Test
    public void beautyPanelSetsSkinAndShapeAndResets() {
        open(ActivityFuCamera.START_FOR_RESHAPE);
        assertEquals(1, camera.getCameraBottomController().currentOverlayType());
        RecyclerView list = camera.findViewById(R.id.beauty_recycler);
        assertEquals(25, list.getAdapter().getItemCount());
        // the mouth sits in the middle of its range: the bar goes both ways
        tapItem(R.id.beauty_recycler, 3);
        BeautySeekBar bar = camera.findViewById(R.id.fu_seek_bar);
        assertTrue(bar.isShown());
        assertEquals(-50, bar.getMin());
        assertEquals(-10, bar.getProgress());
        drag(1f);
        assertEquals(1f, beautyItem(1, "intensity_mouth").getValue(), 0.001f);

        camera.findViewById(R.id.beauty_tab_1).performClick();
        tapItem(R.id.beauty_recycler, 0);
        assertEquals(0, bar.getMin());
        assertEquals(15, bar.getProgress());
        View reset = camera.findViewById(R.id.beauty_recover);
        assertFalse(reset.isEnabled());
        drag(0f);
        assertEquals(0f, beautyItem(0, "color_level").getValue(), 0.001f);
        assertTrue(reset.isEnabled());

        // cancelled first, then confirmed: only the skin values go back to their presets
        reset.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        assertEquals(0f, beautyItem(0, "color_level").getValue(), 0.001f);
        reset.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertEquals(0.15f, beautyItem(0, "color_level").getValue(), 0.001f);
        assertEquals(15, bar.getProgress());
        assertFalse(reset.isEnabled());
        assertEquals(1f, beautyItem(1, "intensity_mouth").getValue(), 0.001f);

        // a second tap on the item puts the bar away
        tapItem(R.id.beauty_recycler, 0);
        assertFalse(bar.isShown());
    }

    @Test
    public void filterChoiceAndStrengthStayForTheNextVisit() {
        FilterDataStore store = RenderHelper.getInstance().getFilterDataStore(0);
        open(ActivityFuCamera.START_FOR_FILTER);
        tapItem(R.id.filter_recycler, 9);
        FilterItem warm = store.getCurrentFilter();
        assertEquals("gexing3", warm.getKey());
        drag(0f);
        assertEquals(0f, warm.getValue(), 0.001f);
        camera.getCameraBottomController().onBackPressed();
        assertEquals(0, camera.getCameraBottomController().currentOverlayType());
        CameraScreens.tearDown();

        open(ActivityFuCamera.START_FOR_FILTER);
        BeautySeekBar bar = camera.findViewById(R.id.fu_seek_bar);
        assertTrue(bar.isShown());
        assertEquals(0, bar.getProgress());
        RecyclerView list = camera.findViewById(R.id.filter_recycler);
        assertSame(warm, ((FilterAdapter) list.getAdapter()).getSelectedItem());
        // tapping the filter in use again goes back to the plain picture, which has no strength
        tapItem(R.id.filter_recycler, 9);
        assertSame(store.getDefaultFilter(), store.getCurrentFilter());
        assertFalse(bar.isShown());
    }

    @Test
    public void filterTileOpensTheCameraWithThatFilter() {
        FilterDataStore store = RenderHelper.getInstance().getFilterDataStore(0);
        FilterItem snowy = store.getItems(0).get(30);
        ActivityFuCamera.open(CameraScreens.app(), ActivityFuCamera.START_FOR_FILTER, snowy);
        camera = CameraScreens.start(ActivityFuCamera.class, shadowOf(CameraScreens.app()).getNextStartedActivity());
        CameraScreens.advance(1000);
        assertSame(snowy, store.getCurrentFilter());
        RecyclerView list = camera.findViewById(R.id.filter_recycler);
        assertSame(snowy, ((FilterAdapter) list.getAdapter()).getSelectedItem());
        assertTrue(camera.findViewById(R.id.fu_seek_bar).isShown());
    }

    @Test
    public void makeupPartsLooksAndAPhotoTakenWithThem() {
        open(ActivityFuCamera.START_FOR_MAKEUP);
        assertEquals(8, camera.getCameraBottomController().currentOverlayType());
        // lipstick: a colour, then a texture from the side picker, then the strength
        tapItem(R.id.makeup_recycler, 1);
        tapItem(R.id.makeup_recycler, 2);
        tapItem(R.id.recycler_makeup_color, 3);
        drag(0.5f);
        MakeupParams params = RenderHelper.getInstance().getBeautyParams(0).getParams();
        assertEquals("makeup/item_bundle/mu_style_lip_05.bundle", params.getLipBundle().getPath());
        assertNotNull(params.getLipColor());
        assertEquals(0.5, params.getLipIntensity(), 0.05);
        // eyebrows: two of one bundle, each with its own shape and mirroring
        camera.onBackPressed();
        tapItem(R.id.makeup_recycler, 3);
        tapItem(R.id.makeup_recycler, 3);
        assertEquals(2, params.getEyebrowShape());
        assertTrue(params.isEyebrowMirrored());
        tapItem(R.id.makeup_recycler, 5);
        assertEquals("makeup/item_bundle/mu_style_eyebrow_02.bundle", params.getEyebrowBundle().getPath());
        assertEquals(3, params.getEyebrowShape());
        assertFalse(params.isEyebrowMirrored());
        // back leaves the lipstick for the list of parts; its first entry takes every part off
        camera.onBackPressed();
        tapItem(R.id.makeup_recycler, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertEquals(0, params.getLipIntensity(), 0);

        // a classic look is a sticker downloaded from the server
        camera.findViewById(R.id.beauty_tab_1).performClick();
        tapItem(R.id.makeup_recycler, 1);
        CameraScreens.settle();
        app.download.ScreenSupport.pumpUntil("the look's sticker",
                () -> "mkp_0050.bundle".equals(RenderHelper.getInstance().getStickerSession(0).getCurrentSticker().getBundleName()));
        // a fashion look takes the sticker off and brings its filter
        camera.findViewById(R.id.beauty_tab_2).performClick();
        tapItem(R.id.makeup_recycler, 3);
        assertTrue(RenderHelper.getInstance().getStickerSession(0).getCurrentSticker().isNoEffect());
        assertEquals("ziran4", RenderHelper.getInstance().getFilterDataStore(0).getCurrentFilter().getKey());
        assertTrue(RenderHelper.getInstance().getBeautyParams(0).getCurrentName().contains("linjia"));

        // the shutter hands the picture over while the engine still has the look on
        camera.getCameraBottomController().popStackToRoot();
        camera.findViewById(R.id.fu_base_take_pic).performClick();
        CameraScreens.settle();
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(FUSaveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ziran4", RenderHelper.getInstance().getFilterDataStore(0).getCurrentFilter().getKey());
        assertSame(params, RenderHelper.getInstance().getBeautyParams(0).getParams());
    }

    @Test
    public void musicEffectPlaysItsTrackAndTurnsOff() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        open(ActivityFuCamera.START_FOR_NONE);
        camera.findViewById(R.id.camera_more).performClick();
        View music = shadowOf(CameraScreens.app()).getLatestPopupWindow().getContentView().findViewById(R.id.camera_music_effect);
        music.performClick();
        CameraScreens.waitReal(300);
        EffectState effect = RenderHelper.getInstance().getEffectState();
        assertEquals("musicfilter/douyin_01.bundle", effect.getBundle().getPath());
        MediaPlayer player = ReflectionHelpers.getField(ReflectionHelpers.getField(camera, "mediaPlayerHelper"), "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertTrue(ReflectionHelpers.<Boolean>getField(camera, "isMusicPlaying"));

        music.performClick();
        CameraScreens.waitReal(300);
        assertEquals("musicfilter/douyin_02.bundle", RenderHelper.getInstance().getEffectState().getBundle().getPath());
        // the player goes over to the second track
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertFalse(camera.isDestroyed());
        // the third tap is "no effect": the track stops and the engine runs none
        music.performClick();
        CameraScreens.waitReal(300);
        assertNull(RenderHelper.getInstance().getEffectState());
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
        assertFalse(ReflectionHelpers.<Boolean>getField(camera, "isMusicPlaying"));
    }
}
