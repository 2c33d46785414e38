package com.lfj.draw;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The cache files behind the undo history: PNGs of the drawing layer under the app's cache
 * folder. Files are written and deleted one after another on one worker thread, so a path is
 * readable once {@link #awaitWrites()} returns.
 */
public class DrawCacheManager {

    private static final DrawCacheManager INSTANCE = new DrawCacheManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private int fileCount;

    public static DrawCacheManager getInstance() {
        return INSTANCE;
    }

    synchronized File newCacheFile(Context context) {
        File dir = new File(context.getCacheDir(), "draw_cache");
        dir.mkdirs();
        return new File(dir, "draw_" + System.currentTimeMillis() + "_" + (fileCount++) + ".png");
    }

    /**
     * Writes the bitmap as PNG in the background and recycles it afterwards.
     */
    void save(final Bitmap bitmap, final File file) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    file.delete();
                }
                bitmap.recycle();
            }
        });
    }

    void delete(final String path) {
        if (path == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new File(path).delete();
            }
        });
    }

    /**
     * Blocks until every write and delete queued so far is done.
     */
    void awaitWrites() {
        try {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException ignored) {
        }
    }

    /**
     * Drops the undo history and deletes its files.
     */
    public void clear() {
        DrawStack.getInstance().clear();
    }
}
