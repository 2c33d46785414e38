package com.prisario.photoeditor.view.sticker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.lb.library.AppContext;
import com.prisario.photoeditor.entity.LocalSticker;

import java.util.ArrayList;
import java.util.List;

import event.StickerPathEvent;
import stickercore.StickerIcon;

/**
 * Small helpers of the sticker editor: loading a picked sticker image into a StickerView, the list
 * of recently used stickers (kept in preferences, newest first, at most MAX_RECENT paths), the
 * brush paints that cut a bitmap sticker out or paint it back, and the placement of the handles on
 * a selected sticker.
 */
public class StickerHelper {
    private static final String PREFS = "sticker_history";
    private static final String KEY_RECENT = "recent_stickers";
    private static final String SEPARATOR = "\n";
    public static final int MAX_RECENT = 24;

    private static SharedPreferences getPreferences() {
        return AppContext.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static synchronized List<String> readRecent() {
        List<String> paths = new ArrayList<>();
        String stored = getPreferences().getString(KEY_RECENT, "");
        for (String path : stored.split(SEPARATOR)) {
            if (!TextUtils.isEmpty(path)) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static synchronized void writeRecent(List<String> paths) {
        getPreferences().edit().putString(KEY_RECENT, TextUtils.join(SEPARATOR, paths)).apply();
    }

    /**
     * Loads the image at path (a file, url or asset path) and adds it to the view as a
     * DrawableSticker once it is ready.
     */
    public static void loadSticker(Context context, final StickerView stickerView, final String path) {
        Glide.with(context).asDrawable().load(path).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                stickerView.addSticker(new DrawableSticker(resource, path));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Moves the picked sticker to the front of the recent list; the oldest one drops off past
     * MAX_RECENT.
     */
    public static synchronized void addRecentSticker(StickerPathEvent event) {
        String path = event.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        List<String> paths = readRecent();
        paths.remove(path);
        paths.add(0, path);
        while (paths.size() > MAX_RECENT) {
            paths.remove(paths.size() - 1);
        }
        writeRecent(paths);
    }

    public static void saveRecentSticker(StickerPathEvent event) {
        addRecentSticker(event);
    }

    /**
     * The recent stickers, newest first. The list can be changed by the caller.
     */
    public static List<LocalSticker> getHistoryStickers() {
        List<LocalSticker> stickers = new ArrayList<>();
        for (String path : readRecent()) {
            stickers.add(new LocalSticker(path));
        }
        return stickers;
    }

    public static synchronized void removeFromHistory(LocalSticker sticker) {
        List<String> paths = readRecent();
        if (paths.remove(sticker.getPath())) {
            writeRecent(paths);
        }
    }

    /**
     * Brush that clears the cut-out mask of a bitmap sticker; the stroke width is set by the
     * sticker view.
     */
    public static Paint createEraserPaint(Context context) {
        Paint paint = createBrush();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return paint;
    }

    /**
     * Brush that paints the cut-out mask back, making the erased part visible again.
     */
    public static Paint createRestorePaint(Context context) {
        Paint paint = createBrush();
        paint.setColor(Color.WHITE);
        return paint;
    }

    private static Paint createBrush() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }

    /**
     * Puts the handle on the sticker outline given as mapped bound points.
     */
    public static void layoutIcon(StickerIcon icon, float[] points) {
        icon.layout(points);
    }
}
