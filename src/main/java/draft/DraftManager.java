package draft;

import com.lb.library.FileUtils;
import com.lb.library.StreamUtils;
import com.prisario.photoeditor.model.draft.DraftEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import bus.EventBus;
import event.DraftUpdateEvent;
import photo.editor.support.StoragePaths;
import util.JsonUtils;

/**
 * Keeps the list of saved drafts. Each draft owns a folder under Draft/ (thumb, images and its
 * config JSON, written by the editors); the list of DraftEntity records itself is stored as JSON
 * in Draft/drafts.json, newest change first. Changes that other screens must see post a
 * DraftUpdateEvent.
 */
public class DraftManager {
    private static final String INDEX_FILE = "drafts.json";
    private static final Comparator<DraftEntity> NEWEST_FIRST = new Comparator<DraftEntity>() {
        @Override
        public int compare(DraftEntity o1, DraftEntity o2) {
            return Long.compare(o2.getUpdateTime(), o1.getUpdateTime());
        }
    };

    private static File getIndexFile() {
        return new File(StoragePaths.getDirectory("Draft"), INDEX_FILE);
    }

    /**
     * The stored drafts, newest change first. Drafts whose folder is gone are dropped from the
     * list.
     */
    public static synchronized List<DraftEntity> getDrafts() {
        List<DraftEntity> drafts = new ArrayList<>();
        File index = getIndexFile();
        if (index.exists()) {
            List<DraftEntity> stored = JsonUtils.parseList(StreamUtils.readString(index), DraftEntity.class);
            if (stored != null) {
                for (DraftEntity draft : stored) {
                    if (draft != null && draft.getPath() != null && new File(draft.getPath()).isDirectory()) {
                        drafts.add(draft);
                    }
                }
            }
        }
        Collections.sort(drafts, NEWEST_FIRST);
        return drafts;
    }

    /**
     * Adds the draft, or replaces the stored record with the same folder, and tells listeners to
     * reload.
     */
    public static synchronized void saveDraft(DraftEntity draft) {
        List<DraftEntity> drafts = getDrafts();
        removeByPath(drafts, draft.getPath());
        drafts.add(draft);
        Collections.sort(drafts, NEWEST_FIRST);
        write(drafts);
        EventBus.getInstance().post(new DraftUpdateEvent(true));
    }

    /**
     * Stores the list as given, for a screen that already shows it (after a rename).
     */
    public static synchronized void saveDrafts(List<DraftEntity> drafts) {
        write(new ArrayList<>(drafts));
        EventBus.getInstance().post(new DraftUpdateEvent(false));
    }

    /**
     * Removes the draft and its folder. With notify the draft screens reload; without it the
     * caller updates its own list.
     */
    public static synchronized void deleteDraft(DraftEntity draft, boolean notify) {
        List<DraftEntity> drafts = getDrafts();
        removeByPath(drafts, draft.getPath());
        deleteFolder(draft.getPath());
        write(drafts);
        EventBus.getInstance().post(new DraftUpdateEvent(notify));
    }

    public static synchronized void deleteDrafts(List<DraftEntity> toDelete) {
        List<DraftEntity> drafts = getDrafts();
        for (DraftEntity draft : new ArrayList<>(toDelete)) {
            removeByPath(drafts, draft.getPath());
            deleteFolder(draft.getPath());
        }
        write(drafts);
        EventBus.getInstance().post(new DraftUpdateEvent(true));
    }

    /**
     * Copies every file of the source folder into the copy's folder and stores the copy. The copy
     * is expected to carry its own folder and name already. False when a file could not be
     * copied: then nothing is stored.
     */
    public static synchronized boolean copyDraft(DraftEntity source, DraftEntity copy) {
        File from = new File(source.getPath());
        File to = new File(copy.getPath());
        to.mkdirs();
        File[] files = from.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    File target = new File(to, file.getName());
                    copyFile(file, target);
                    if (!target.isFile() || target.length() != file.length()) {
                        deleteFolder(copy.getPath());
                        return false;
                    }
                }
            }
        }
        List<DraftEntity> drafts = getDrafts();
        drafts.add(copy);
        Collections.sort(drafts, NEWEST_FIRST);
        write(drafts);
        EventBus.getInstance().post(new DraftUpdateEvent(false));
        return true;
    }

    private static void removeByPath(List<DraftEntity> drafts, String path) {
        for (int i = drafts.size() - 1; i >= 0; i--) {
            String draftPath = drafts.get(i).getPath();
            if (draftPath != null && draftPath.equals(path)) {
                drafts.remove(i);
            }
        }
    }

    private static void write(List<DraftEntity> drafts) {
        StreamUtils.writeString(JsonUtils.toJson(drafts), getIndexFile());
    }

    private static void deleteFolder(String path) {
        if (path != null) {
            FileUtils.delete(new File(path));
        }
    }

    private static void copyFile(File from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
        }
    }
}
