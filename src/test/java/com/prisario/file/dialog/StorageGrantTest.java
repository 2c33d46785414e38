/*
 * Robolectric tests of how a FileTask obtains storage grants. A rename on a removable card starts
 * ActivityAccredit, which launches the document-tree picker and keeps the picked card tree.
 * FileTask.requestGrant starts ActivityScopeAccredit, either for a MediaStore delete confirmation
 * or for the all-files-access settings page. Each test starts a task, waits with awaitStarted for
 * the grant screen's intent, opens that screen with exactly that intent, and feeds it a result;
 * the answer then comes back to the task. The shared task field lets tearDown cancel whatever task
 * a test left behind.
 */
package com.prisario.file.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import com.prisario.gallery.entity.ImageEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.accredit.FileSource;
import app.download.ScreenSupport;
import app.fileop.FileTask;
import app.fileop.OperationParams;
import app.fileop.RenameOperation;
import helper.SdcardUriManager;
import photo.selfie.camera.makeup.beauty.R;

/**
 * The storage grants a file task asks for: the SD card's document tree (ActivityAccredit), and
 * MediaStore's delete confirmation and "all files access" (ActivityScopeAccredit).
 */
@RunWith(RobolectricTestRunner.class)
public class StorageGrantTest {
    /**
     * A MediaStore image content URI used as the item whose delete gets confirmed.
     */
    private static final Uri PHOTO = Uri.parse("content://media/external/images/media/7");

    /**
     * The current test's task, kept so tearDown can cancel it; it stays null for any test that
     * builds none.
     */
    private FileTask task;

    @After
    public void tearDown() {
        ScreenSupport.closeScreens();
        if (task != null) {
            task.cancel();
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent awaitStarted(Class<?> screen) {
        // Holds the matching intent across polls, since the lambda cannot assign to a local
        // variable.
        AtomicReference<Intent> started = new AtomicReference<>();
        ScreenSupport.pumpUntil(screen.getSimpleName(), () -> {
            // Each poll takes one started intent off the application's queue, so intents for other
            // screens are dropped while the search goes on.
            Intent intent = shadowOf(app()).getNextStartedActivity();
            // Matches on the component's full class name, which assumes every started intent has
            // an explicit component.
            if (intent != null && screen.getName().equals(intent.getComponent().getClassName())) {
                started.set(intent);
            }
            return started.get() != null;
        });
        return started.get();
    }

    /** A photo on the removable SD card that the user renames. */
    private void renameOnSdCard(int[] count) throws Exception {
        // The folder is placed under the app's data directory so the test can create it.
        File card = new File(app().getCacheDir().getParentFile(), "sdcard/DCIM");
        card.mkdirs();
        File photo = new File(card, "a.jpg");
        assertTrue(photo.createNewFile());
        // Marks the photo as sitting on removable storage; this is what makes the rename start the
        // folder grant screen.
        ShadowEnvironment.setExternalStorageRemovable(photo, true);
        ImageEntity entity = new ImageEntity();
        entity.setPath(photo.getPath());
        entity.setNewPath(new File(card, "b.jpg").getPath());
        // The callback records the message code of the task result; the first test waits for it to
        // become 0.
        task = new FileTask(app(), Collections.singletonList(new RenameOperation(entity)), new FileTask.TaskCallback() {
            @Override
            public void onResult(List data, int message) {
                count[0] = message;
            }
        });
        task.start();
    }

    /** The grant screen asks for the card's folder; the system picker hands back the user's choice. */
    private ActivityAccredit pickFolder(String treeUri) {
        // Opens the grant screen with the intent the task started, so that screen receives the
        // task's extras.
        ActivityAccredit screen = ScreenSupport.open(ActivityAccredit.class, awaitStarted(ActivityAccredit.class));
        screen.findViewById(R.id.confirm_button).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ActivityAccredit.REQUEST_DOCUMENT_RESULT, picker.requestCode);
        // Answers the picker with the given tree URI as the user's choice; the recorded intent
        // routes the result to the screen.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(treeUri)));
        return screen;
    }

    @Test
    public void a_file_on_the_sd_card_asks_for_its_folder_and_keeps_the_grant() throws Exception {
        int[] count = {-1};
        renameOnSdCard(count);
        ActivityAccredit screen = pickFolder("content://com.android.externalstorage.documents/tree/ABCD-1234%3A");

        // Only the part after /tree/ is kept, still percent-encoded: the URI ending in
        // tree/ABCD-1234%3A stores ABCD-1234%3A.
        assertEquals("ABCD-1234%3A", SdcardUriManager.getInstance().getSdcardUri());
        assertTrue(screen.isFinishing());
        // The grant screen ends the task; the user runs it again with the grant.
        ScreenSupport.pumpUntil("the task's end", () -> count[0] == 0);
        assertTrue(task.isCancelled());
    }

    @Test
    public void the_phone_storage_picked_instead_of_the_card_is_not_kept() throws Exception {
        renameOnSdCard(new int[]{-1});
        // This tree is the primary storage and not the card, so nothing is stored and getSdcardUri
        // stays null.
        pickFolder("content://com.android.externalstorage.documents/tree/primary%3ADCIM");
        assertNull(SdcardUriManager.getInstance().getSdcardUri());
    }

    /** The system's media provider: it answers a delete or write request with its confirmation screen. */
    public static class MediaRequests extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            // Answers any method with a PendingIntent under the key result, with action confirm.
            // plus the method name; the screen launches it as an intent-sender request.
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0,
                    new Intent("confirm." + method), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports a successful start, so Robolectric can finish installing the
            // provider.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** An operation of a task (as PictureUtils.deleteMedia does) asks for a grant and waits for the answer. */
    private AtomicReference<Boolean> askFromTask(int type, List<Uri> uris) {
        AtomicReference<Boolean> answer = new AtomicReference<>();
        // A bare operation with no target or source, whose whole execute step is one grant
        // request.
        OperationParams operation = new OperationParams() {
            @Override
            public String getTargetPath() {
                return null;
            }

            @Override
            public FileSource getSource() {
                return null;
            }

            @Override
            public int execute(Context context, boolean useDocuments, FileTask task) {
                // answer stays null until requestGrant returns, and the tests poll for exactly
                // that.
                answer.set(task.requestGrant(type, uris));
                return 0;
            }
        };
        // No callback is given because these tests read the grant answer, not the task result.
        task = new FileTask(app(), Collections.singletonList(operation), null);
        task.start();
        // Returned straight away, before any grant is answered, so callers must poll it.
        return answer;
    }

    @Test
    public void a_delete_the_user_confirms_is_reported_to_the_task() {
        // Installs the provider before the task asks, so the delete request gets back a
        // confirmation PendingIntent.
        Robolectric.setupContentProvider(MediaRequests.class, MediaStore.AUTHORITY);
        AtomicReference<Boolean> answer = askFromTask(FileTask.GRANT_DELETE, Collections.singletonList(PHOTO));
        ActivityScopeAccredit screen = ScreenSupport.open(ActivityScopeAccredit.class, awaitStarted(ActivityScopeAccredit.class));
        assertNotNull(shadowOf(screen).getLastIntentSenderRequest());
        assertEquals(ActivityScopeAccredit.REQUEST_SCOPE_DELETE_RESULT, shadowOf(screen).getLastIntentSenderRequest().requestCode);
        // Simulates the user confirming in the system screen.
        shadowOf(screen).callOnActivityResult(ActivityScopeAccredit.REQUEST_SCOPE_DELETE_RESULT, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        ScreenSupport.pumpUntil("the answer", () -> answer.get() != null);
        assertTrue(answer.get());
    }

    @Test
    public void a_delete_with_no_confirmation_screen_is_refused_instead_of_waiting() {
        // MediaRequests is not registered here, and the screen is expected to finish at once with
        // false rather than keep the task waiting.
        AtomicReference<Boolean> answer = askFromTask(FileTask.GRANT_DELETE, Collections.singletonList(PHOTO));
        ActivityScopeAccredit screen = ScreenSupport.open(ActivityScopeAccredit.class, awaitStarted(ActivityScopeAccredit.class));
        assertTrue(screen.isFinishing());
        ScreenSupport.pumpUntil("the answer", () -> answer.get() != null);
        assertFalse(answer.get());
    }

    @Test
    public void all_files_access_is_asked_in_the_system_settings() {
        // The URI list is null because all-files access is not tied to particular items.
        AtomicReference<Boolean> answer = askFromTask(FileTask.GRANT_MANAGE_ALL, null);
        ActivityScopeAccredit screen = ScreenSupport.open(ActivityScopeAccredit.class, awaitStarted(ActivityScopeAccredit.class));
        View dialog = screen.findViewById(R.id.dialog_layout);
        // The dialog's parent container is the visible one: the screen asks first instead of
        // opening the settings directly.
        assertEquals(View.VISIBLE, ((View) dialog.getParent()).getVisibility());

        screen.findViewById(R.id.confirm).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.intent.getAction());
        assertEquals(ActivityScopeAccredit.REQUEST_MANAGE_ALL_FILE_RESULT, settings.requestCode);
        // The user allowed it in the settings (of the phone's shared storage).
        ShadowEnvironment.addExternalDir("emulated");
        // Maps the test uid to this package so AppOpsManager accepts a mode for that pair.
        shadowOf(app().getPackageManager()).setPackagesForUid(Process.myUid(), app().getPackageName());
        // Grants MANAGE_EXTERNAL_STORAGE through app ops, which is where the platform records the
        // settings toggle.
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Returns RESULT_CANCELED on purpose: the answer is true only because the screen checks
        // the app-op mode set above, not the result code.
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        ScreenSupport.pumpUntil("the answer", () -> answer.get() != null);
        assertTrue(answer.get());
    }
}
