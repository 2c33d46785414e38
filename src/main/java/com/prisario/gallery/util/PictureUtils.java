/*
 * Turns user actions on gallery items into file operations. Each list of items becomes one
 * MediaOperation per item, all sharing an operation code and target folder, and runTask hands them
 * to a FileTask whose callback reports success to the caller, shows a toast and posts reload
 * events; restore uses its own result listener instead. MediaOperation.run does the per-item file
 * work, and trash and the fallback path of move copy first and delete the source only afterwards.
 * Static helpers pick free file names, find the trash folder, copy bytes and fall back to
 * MediaStore when a plain delete fails. Favourites go straight to MediaDatabase with no task.
 */
package com.prisario.gallery.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.lb.library.AppStateNotifier;
import com.prisario.camera.activity.VideoSelectActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.accredit.FileSource;
import app.fileop.FileTask;
import app.fileop.OperationParams;
import bus.EventBus;
import database.MediaDatabase;
import event.EventFactory;
import event.GroupChangeEvent;
import events.DataChangeEvent;
import media.MediaNotifier;
import photo.selfie.camera.makeup.beauty.R;

/**
 * The gallery's actions on photos and videos: trash, delete, restore, move, copy, favourite and
 * share. File work runs as a FileTask; listeners hear on the main thread whether anything was
 * done, and the gallery pages are told to reload.
 */
public final class PictureUtils {

    /**
     * Adds no methods; callers implement onComplete(success) from CompleteCallback.
     */
    public interface CompleteListener extends MediaOperationUtils.CompleteCallback {
    }

    public interface OnCompleteListener extends CompleteListener {
    }

    /**
     * Operation codes stored in each MediaOperation. They choose the branch in run and decide
     * whether getTargetPath returns the album folder or the item's own path.
     */
    static final int OP_TRASH = 0;
    static final int OP_DELETE = 1;
    static final int OP_RESTORE = 2;
    static final int OP_MOVE = 3;
    static final int OP_COPY = 4;

    private PictureUtils() {
    }

    /**
     * After a confirmation, trashed items are deleted for good and other items go to the trash.
     */
    public static void deleteImages(final BaseActivity activity, final List<ImageEntity> images, final CompleteListener listener) {
        // An empty list returns without a dialog, and the listener is never called.
        if (images.isEmpty()) {
            return;
        }
        // Only the first item decides: if it has an original path it is already in the trash, so
        // the whole list is deleted for good; otherwise the whole list goes to the trash.
        final boolean fromTrash = images.get(0).getOriginalPath() != null;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.delete)
                .setMessage(fromTrash ? R.string.delete_forever_message : R.string.move_to_trash_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete, (dialog, which) ->
                        runTask(activity, createOperations(images, fromTrash ? OP_DELETE : OP_TRASH, null),
                                fromTrash ? EventFactory.TYPE_DELETE : EventFactory.TYPE_TRASH,
                                fromTrash ? R.string.delete_success : R.string.move_to_trash_success,
                                R.string.delete_failed, listener))
                .show();
    }

    /**
     * Puts trashed items back where they were.
     */
    public static void restoreImages(BaseActivity activity, List<ImageEntity> images, CompleteListener listener) {
        // Restore uses RestoreResultListener rather than runTask's callback and only adds a
        // DataChangeEvent when the message value is positive.
        new FileTask(activity, createOperations(images, OP_RESTORE, null), new RestoreResultListener(listener, activity) {
            @Override
            public void onResult(List data, int message) {
                super.onResult(data, message);
                if (message > 0) {
                    EventBus.getInstance().post(new DataChangeEvent());
                }
            }
        }).start();
    }

    /**
     * Copies the items into the album and closes the picker once something was added.
     */
    public static void addToGroup(final BaseActivity activity, List<ImageEntity> images, GroupEntity group) {
        // On success the calling activity returns RESULT_OK and finishes; on failure it stays
        // open.
        runTask(activity, createOperations(images, OP_COPY, group.getAlbumPath()), EventFactory.TYPE_COPY,
                R.string.add_success, R.string.add_failed, success -> {
                    if (success) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                });
    }

    /**
     * Moves or copies the items into the album folder.
     */
    public static void moveToAlbum(BaseActivity activity, List<ImageEntity> images, String albumPath, boolean copy, CompleteListener listener) {
        // The copy flag picks the operation, the event type and both toast texts together.
        runTask(activity, createOperations(images, copy ? OP_COPY : OP_MOVE, albumPath),
                copy ? EventFactory.TYPE_COPY : EventFactory.TYPE_MOVE,
                copy ? R.string.copy_success : R.string.move_success,
                copy ? R.string.copy_failed : R.string.move_failed, listener);
    }

    /**
     * Marks or unmarks the items as favourites; true once stored.
     */
    public static boolean setFavorite(BaseActivity activity, List<ImageEntity> images, boolean favorite) {
        // An empty list returns false before any database write, toast or event.
        if (images.isEmpty()) {
            return false;
        }
        // Runs directly on the calling thread with no FileTask; the toast and reload event follow
        // the write.
        MediaDatabase.getInstance().setFavorite(images, favorite);
        AppStateNotifier.showToast(activity, favorite ? R.string.collection_added : R.string.collection_removed);
        EventBus.getInstance().post(new DataChangeEvent());
        return true;
    }

    public static void share(Activity activity, String path) {
        if (path == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(path.toLowerCase().endsWith(".mp4") ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, MediaUriUtils.getFileUri(activity, path));
        // The flag lets the receiving app read the shared Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // A failure to start the chooser shows a toast instead of propagating the exception.
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
        } catch (Exception e) {
            AppStateNotifier.showToast(activity, R.string.share_failed);
        }
    }

    /**
     * Opens the video picker of the slide-show maker; its result comes back as request 1.
     */
    public static void createVideo(BaseActivity activity) {
        VideoSelectActivity.open(activity, 1);
    }

    static List<MediaOperation> createOperations(List<ImageEntity> images, int type, String albumPath) {
        // One operation per image, in list order, all with the same type and album path; the album
        // path is null for trash, delete and restore.
        List<MediaOperation> operations = new ArrayList<>(images.size());
        for (ImageEntity image : images) {
            operations.add(new MediaOperation(image, type, albumPath));
        }
        return operations;
    }

    private static void runTask(final BaseActivity activity, List<MediaOperation> operations, final int eventType,
                                final int successText, final int failText, final MediaOperationUtils.CompleteCallback listener) {
        FileTask task = new FileTask(activity, operations, new FileTask.TaskCallback() {
            @Override
            public void onResult(List data, int message) {
                // Any positive message value counts as success. The listener runs first, then the
                // toast, then the events.
                boolean success = message > 0;
                if (listener != null) {
                    listener.onComplete(success);
                }
                AppStateNotifier.showToast(activity, success ? successText : failText);
                // On success three events go out: the one for this operation type, a group change
                // with 0 and a general data change. Nothing is posted on failure.
                if (success) {
                    EventBus.getInstance().post(EventFactory.create(eventType));
                    EventBus.getInstance().post(GroupChangeEvent.create(0));
                    EventBus.getInstance().post(new DataChangeEvent());
                }
            }
        });
        // All operations share one type, so the first decides; only a move gets
        // MediaItemPathHandler as its operation callback.
        if (!operations.isEmpty() && operations.get(0).type == OP_MOVE) {
            task.setOperationCallback(new MediaItemPathHandler());
        }
        task.start();
    }

    /**
     * A free path in the folder for the name: "a.jpg", then "a_1.jpg", "a_2.jpg" and so on.
     */
    static String getUniquePath(String folder, String name) {
        // Example: with a.jpg and a_1.jpg present, i=1 finds a_1.jpg taken and i=2 returns
        // a_2.jpg. Only a dot after the first character splits off an extension, so ".hidden"
        // becomes ".hidden_1" and "IMG" becomes "IMG_1".
        File file = new File(folder, name);
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, base + "_" + i + ext);
        }
        return file.getAbsolutePath();
    }

    static File getTrashDir(Context context) {
        // getExternalFilesDir can return null, for example when external storage is unavailable;
        // the internal files folder is used then. The mkdirs result is ignored, so an existing
        // folder is fine.
        File root = context.getExternalFilesDir(null);
        File dir = new File(root != null ? root : context.getFilesDir(), ".trash");
        dir.mkdirs();
        return dir;
    }

    static boolean copyFile(String from, String to) {
        File target = new File(to);
        File parent = target.getParentFile();
        // Missing parent folders of the target are created first.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Try-with-resources closes both streams. On any failure the partly written target is
        // deleted so no truncated copy is left, and false is returned.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (Exception e) {
            target.delete();
            return false;
        }
    }

    /**
     * Deletes the file; on Android 11+ a file of another app that cannot be deleted directly is
     * deleted through the system delete request, which the task waits for.
     */
    static boolean deleteMedia(Context context, ImageEntity entity, FileTask task) {
        File file = new File(entity.getPath());
        // A file that is already missing also counts as deleted; MediaNotifier is told about the
        // old path.
        if (file.delete() || !file.exists()) {
            MediaNotifier.getInstance().notifyUpdated(entity.getPath(), null);
            return true;
        }
        // The fallback applies only to items with a MediaStore id on Android 10 or later, and
        // deletes through the ContentResolver.
        if (entity.getId() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri uri = ImageUriHelper.getUri(entity);
            try {
                if (context.getContentResolver().delete(uri, null, null) > 0) {
                    return true;
                }
            } catch (SecurityException e) {
                // On Android 11 and later a SecurityException leads to a grant request. The result
                // is true only if the grant succeeds and the file is gone afterwards.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && task != null) {
                    return task.requestGrant(FileTask.GRANT_DELETE, Collections.singletonList(uri)) && !file.exists();
                }
            }
        }
        // Every other path ends here, including a resolver delete that removes zero rows.
        return false;
    }

    /**
     * One operation of a media task on one item.
     */
    static class MediaOperation implements OperationParams {
        final ImageEntity entity;
        final int type;
        final String albumPath;

        MediaOperation(ImageEntity entity, int type, String albumPath) {
            this.entity = entity;
            this.type = type;
            this.albumPath = albumPath;
        }

        @Override
        public String getTargetPath() {
            // For move and copy the target is the destination folder; for the other operations it
            // is the item's own path.
            return type == OP_MOVE || type == OP_COPY ? albumPath : entity.getPath();
        }

        @Override
        public FileSource getSource() {
            return entity;
        }

        @Override
        public int execute(Context context, boolean useDocuments, FileTask fileTask) {
            // A cancelled task gives 0 without touching the file.
            if (FileTask.isCancelled(fileTask)) {
                return 0;
            }
            // Any false from run is reported as 0.
            return run(context, fileTask) ? FileTask.RESULT_SUCCESS : 0;
        }

        private boolean run(Context context, FileTask task) {
            String path = entity.getPath();
            switch (type) {
                case OP_TRASH: {
                    // The trash name is the current milliseconds, an underscore and the file name,
                    // e.g. "<millis>_a.jpg". The file is copied first, and the original is deleted
                    // only after that; if the delete fails, the trash copy is removed so the item
                    // is not kept twice.
                    String trashPath = new File(getTrashDir(context), System.currentTimeMillis() + "_" + new File(path).getName()).getAbsolutePath();
                    if (!copyFile(path, trashPath)) {
                        return false;
                    }
                    if (!deleteMedia(context, entity, task)) {
                        new File(trashPath).delete();
                        return false;
                    }
                    // The trash record is written only after both the copy and the delete succeed.
                    MediaDatabase.getInstance().addToTrash(entity, trashPath, System.currentTimeMillis());
                    return true;
                }
                case OP_DELETE: {
                    // For a trashed item the path is its trash copy. A file that is already
                    // missing counts as deleted, and the trash record is removed only in that
                    // case.
                    boolean deleted = new File(path).delete() || !new File(path).exists();
                    if (deleted) {
                        MediaDatabase.getInstance().removeFromTrash(path);
                    }
                    return deleted;
                }
                case OP_RESTORE: {
                    // The item returns to its original folder under a free name, so an existing
                    // file there is not overwritten: if a.jpg exists, a_1.jpg is used.
                    File original = new File(entity.getOriginalPath());
                    String target = getUniquePath(original.getParent(), original.getName());
                    if (!copyFile(path, target)) {
                        return false;
                    }
                    // The result of deleting the trash copy is not checked; the trash record is
                    // removed either way.
                    new File(path).delete();
                    MediaDatabase.getInstance().removeFromTrash(path);
                    MediaNotifier.getInstance().notifyUpdated(target, null);
                    return true;
                }
                case OP_MOVE: {
                    // File.equals compares the abstract path names, so the album path must match
                    // the parent's path form.
                    if (new File(albumPath).equals(new File(path).getParentFile())) {
                        // Already in that album: nothing to move.
                        entity.setNewPath(path);
                        return true;
                    }
                    // The free name is picked only now, so two items of the same name in one
                    // task do not get the same target.
                    String target = getUniquePath(albumPath, new File(path).getName());
                    entity.setNewPath(target);
                    // Rename is tried first. If it fails, for example across storage volumes, the
                    // item is copied and the source deleted, with the same rollback of the target
                    // as in trash.
                    if (new File(path).renameTo(new File(target))) {
                        MediaNotifier.getInstance().notifyUpdated(path, null);
                        return true;
                    }
                    if (!copyFile(path, target)) {
                        return false;
                    }
                    if (!deleteMedia(context, entity, task)) {
                        new File(target).delete();
                        return false;
                    }
                    return true;
                }
                case OP_COPY: {
                    // The source is kept; the new file is announced only when the copy succeeded.
                    String target = getUniquePath(albumPath, new File(path).getName());
                    boolean copied = copyFile(path, target);
                    if (copied) {
                        MediaNotifier.getInstance().notifyUpdated(target, null);
                    }
                    return copied;
                }
                default:
                    // An unknown type counts as a failure.
                    return false;
            }
        }
    }
}
