/*
 * Robolectric tests for the share screen shown after a save started through the SaveTaskManager
 * singleton. setUp turns on scoped storage and opens a photo selection screen as the screen the
 * share starts from; save starts a task, then openShare launches ShareActivity from that screen
 * and builds it from the recorded intent. slowPicture blocks the render on the rendered latch, so
 * a test sees the in-progress state until it calls countDown. Every controller goes into
 * controllers and is destroyed in tearDown.
 */
package com.prisario.photoeditor.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.photoeditor.UserPhotos;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.GoHomeDelegate;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.ImageSaveTask;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.manager.save.SaveTaskManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import photo.selfie.camera.makeup.beauty.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share screen after a save: the progress, the preview, the share targets with the saved
 * images' content uris, and Home.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareScreenTest {
    /**
     * Kept in start order; aScreenRecreated takes the last one, the share screen.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * A count of 1, so one countDown releases every render waiting in slowPicture.
     */
    private final CountDownLatch rendered = new CountDownLatch(1);
    private PhotoSelectActivity editorScreen;
    private ShareActivity share;

    @Before
    public void setUp() {
        UserPhotos.setUp();
        UserPhotos.scopedStorage();
        // The screen the save starts from: a photo-editor screen, finished by Home.
        Intent intent = new Intent(UserPhotos.app(), PhotoSelectActivity.class);
        intent.putExtra("key_callback", new PhotoSelectCallback());
        // Zero rows and a limit of 1.
        intent.putExtra(PhotoSelectParams.TAG, new PhotoSelectParams().setRows(0).setColumns(1));
        editorScreen = start(PhotoSelectActivity.class, intent);
        UserPhotos.settle();
    }

    @After
    public void tearDown() {
        // Released before settling so a render still blocked in slowPicture can finish before the
        // screens are destroyed.
        rendered.countDown();
        UserPhotos.settle();
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aSavedPhotoIsSharedAndHomeLeavesTheEditor() {
        installApp("com.instagram.android");
        // The render is still blocked, so the screen opens at 0% with no preview.
        save(new ImageSaveTask(slowPicture(), null, "jpg"));
        assertEquals(View.VISIBLE, share.findViewById(R.id.layout_progress).getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.layout_zoom).getVisibility());
        assertEquals("0%", text(R.id.tv_progress));
        // Home waits for the save.
        share.findViewById(R.id.btn_home).performClick();
        // Home during the save does not finish the screen.
        assertFalse(share.isFinishing());

        rendered.countDown();
        UserPhotos.settle();
        // The first saved path of the finished save.
        String path = SaveTaskManager.getInstance().getSavedPaths().get(0).toString();
        assertEquals(View.GONE, share.findViewById(R.id.layout_progress).getVisibility());
        assertEquals(View.VISIBLE, share.findViewById(R.id.layout_zoom).getVisibility());
        assertEquals("Saved to " + path, ShadowToast.getTextOfLatestToast());
        RecyclerView targets = share.findViewById(R.id.rv_share);
        // Seven targets for a single photo; index 0 opens the system chooser and index 1 is the
        // installed app.
        assertEquals(7, targets.getAdapter().getItemCount());
        assertEquals("Instagram", ((TextView) targets.getChildAt(1).findViewById(R.id.tv_share_name)).getText().toString());

        targets.getChildAt(0).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The stream is the media store uri of the saved file, sent with a read grant.
        assertEquals(UserPhotos.uriOf(path), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        targets.getChildAt(1).performClick();
        Intent instagram = shadowOf(share).getNextStartedActivity();
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals(Intent.ACTION_SEND, instagram.getAction());
        assertEquals(UserPhotos.uriOf(path), instagram.getParcelableExtra(Intent.EXTRA_STREAM));

        // With the save done, Home finishes both the share screen and the screen it was opened
        // from.
        share.findViewById(R.id.btn_home).performClick();
        assertTrue(share.isFinishing());
        assertTrue(editorScreen.isFinishing());
    }

    @Test
    public void severalSavedPhotosAreSharedTogether() {
        // Both files are in the media store, so uriOf resolves them.
        String first = UserPhotos.insertPhoto("Pictures/MultiFit", "one.jpg", 1_700_000_000_000L);
        String second = UserPhotos.insertPhoto("Pictures/MultiFit", "two.jpg", 1_700_000_001_000L);
        // A multi-photo export that has already written its photos.
        SaveTask done = new SaveTask() {
            @Override
            public void run() {
                savedPaths.add(first);
                savedPaths.add(second);
                progress = 100;
            }
        };
        SaveTaskManager.getInstance().start(done);
        UserPhotos.settle();
        openShare();
        // With several photos the toast names their folder rather than a file.
        assertEquals("Saved to " + new File(first).getParent(), ShadowToast.getTextOfLatestToast());
        RecyclerView targets = share.findViewById(R.id.rv_share);
        // Only two targets are offered for several photos.
        assertEquals(2, targets.getAdapter().getItemCount());

        targets.getChildAt(0).performClick();
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertTrue(uris.contains(UserPhotos.uriOf(first)));
        assertTrue(uris.contains(UserPhotos.uriOf(second)));
    }

    @Test
    public void aFileTheMediaStoreDoesNotKnowIsSharedThroughTheFileProvider() {
        // With all-files access the saved file is not in the media store, so its uri comes from
        // the app's FileProvider.
        UserPhotos.allFilesAccess();
        save(new ImageSaveTask(() -> picture(), "Collage", "jpg"));
        UserPhotos.settle();
        String path = SaveTaskManager.getInstance().getSavedPaths().get(0).toString();

        ((RecyclerView) share.findViewById(R.id.rv_share)).getChildAt(0).performClick();
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        String relative = path.substring(Environment.getExternalStorageDirectory().getAbsolutePath().length());
        // The expected uri is the package name plus ".authorities.fileprovider", then "external"
        // and the file's path relative to the external storage root.
        assertEquals("content://" + share.getPackageName() + ".authorities.fileprovider/external" + relative, uri.toString());
        assertEquals("image/jpeg", share.getContentResolver().getType(uri));
    }

    @Test
    public void anAppThatIsNotInstalledSaysTheShareFailed() {
        // With activity checking on, starting an intent that no installed activity resolves throws
        // instead of being recorded.
        shadowOf(UserPhotos.app()).checkActivities(true);
        save(new ImageSaveTask(() -> picture(), null, "jpg"));
        UserPhotos.settle();
        ((RecyclerView) share.findViewById(R.id.rv_share)).getChildAt(2).performClick();  // WhatsApp
        // The failed start shows share_failed and the screen stays open.
        assertEquals(share.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(share.isFinishing());
    }

    @Test
    public void aFailedSaveSaysSoAndClosesTheScreen() {
        // Unmounted storage makes the save fail.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        save(new ImageSaveTask(() -> picture(), null, "jpg"));
        UserPhotos.settle();
        assertEquals(share.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
    }

    @Test
    public void leavingWhileSavingCancelsTheSave() {
        // Back is pressed while the render is blocked.
        save(new ImageSaveTask(slowPicture(), null, "jpg"));
        share.onBackPressed();
        assertTrue(share.isFinishing());
        rendered.countDown();
        UserPhotos.settle();
        // After release the manager reports finished with no saved paths, and nothing was written
        // under Pictures.
        assertTrue(SaveTaskManager.getInstance().isFinished());
        assertTrue(SaveTaskManager.getInstance().getSavedPaths().isEmpty());
        File[] pictures = new File(Environment.getExternalStorageDirectory(), "Pictures").listFiles();
        // listFiles returns null when the folder does not exist.
        assertTrue(pictures == null || pictures.length == 0);
    }

    @Test
    public void aScreenRecreatedWhileSavingShowsTheSavedPhoto() {
        save(new ImageSaveTask(slowPicture(), null, "jpg"));
        // The last controller is the share screen's.
        ActivityController<?> controller = controllers.get(controllers.size() - 1);
        // Recreated while the render is blocked; the new instance must still show the preview once
        // the save ends.
        controller.recreate();
        share = (ShareActivity) controller.get();
        rendered.countDown();
        UserPhotos.settle();
        assertFalse(share.isFinishing());
        assertEquals(View.VISIBLE, share.findViewById(R.id.layout_zoom).getVisibility());
    }

    @Test
    public void thePreviewOpensOnTheSavedPhotoAndBackClosesIt() {
        // The save is settled before the share screen opens.
        SaveTaskManager.getInstance().start(new ImageSaveTask(() -> picture(), null, "jpg"));
        UserPhotos.settle();
        openShare();
        share.findViewById(R.id.layout_zoom).performClick();
        // The preview appears only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, share.findViewById(R.id.layout_preview).getVisibility());
        ViewPager2 pager = share.findViewById(R.id.preview_view_pager);
        // One saved photo gives one page.
        assertEquals(1, pager.getAdapter().getItemCount());
        assertNotNull(share.findViewById(R.id.indicator_view));

        share.onBackPressed();
        assertEquals(View.GONE, share.findViewById(R.id.layout_preview).getVisibility());
        assertFalse(share.isFinishing());
    }

    /**
     * Starts the save the way the editors do and opens the share screen from the editor screen.
     */
    private void save(SaveTask task) {
        SaveTaskManager.getInstance().start(task);
        openShare();
    }

    private void openShare() {
        // openActivity starts from editorScreen; the shadow records that intent, so the share
        // screen is built with the same extras.
        ShareActivity.openActivity(editorScreen, new ShareParams().setHomeDelegate(new GoHomeDelegate()));
        share = start(ShareActivity.class, shadowOf(editorScreen).getNextStartedActivity());
    }

    /**
     * Each controller is recorded so tearDown destroys it.
     */
    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private BitmapProvider slowPicture() {
        return () -> {
            try {
                // Blocks the saving thread until countDown; an interrupt is turned into an
                // AssertionError so the test fails.
                rendered.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return picture();
        };
    }

    private static Bitmap picture() {
        // A 90 x 60 bitmap filled with one colour.
        Bitmap bitmap = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 160, 90));
        return bitmap;
    }

    private static void installApp(String packageName) {
        // The activity name is made up; only the package and the intent filter matter for
        // matching.
        ComponentName component = new ComponentName(packageName, packageName + ".ShareActivity");
        shadowOf(UserPhotos.app().getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            // addDataType throws a checked exception, wrapped so the helper needs no throws
            // clause.
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(UserPhotos.app().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private String text(int id) {
        return ((TextView) share.findViewById(id)).getText().toString();
    }
}
