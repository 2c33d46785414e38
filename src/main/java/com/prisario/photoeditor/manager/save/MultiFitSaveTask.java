/*
 * Runs on the save worker thread and turns each photo in turn into a square bitmap of the large
 * export size, then writes it as a JPEG. The bitmap is loaded through Glide, drawn by render and
 * written by save through whichever StreamWriter the storage access allows. Progress goes from 0
 * to 95 across the photos and reaches 100 at the end, and both are posted to the listener on the
 * main thread. Written paths collect in savedPaths and are reported once when the loop ends.
 * Cancelling stops the loop before the next photo; files already written are kept.
 */
package com.prisario.photoeditor.manager.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Environment;

import androidx.core.graphics.ColorUtils;

import com.bumptech.glide.Glide;
import com.lb.library.AppContext;
import com.lb.library.DensityUtils;
import com.lb.library.DisplayUtils;
import com.lb.library.MainHandler;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.MultiFitPhoto;
import com.prisario.photoeditor.view.editor.frame.FrameHelper;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.media.AppBusManager;
import app.media.UriUtils;
import photo.editor.support.EditorSettings;
import utils.BitmapBlurUtils;

/**
 * Exports every photo of the multi-fit editor as its own square JPEG, drawn the way the editor
 * card shows it: background (shared, or the photo blurred), shadow, the photo fitted and zoomed,
 * border and frame. Sizes that the card measures in its own pixels (gradient, matte pattern,
 * shadow) are scaled from the card size to the export size.
 */
public class MultiFitSaveTask extends SaveTask {
    private final Context context;
    private final List<MultiFitPhoto> photos;
    private final String path;
    private final MultiFitConfigure configure;
    /**
     * Side of an editor card: the screen width less 64dp, as MultiFitActivity sizes it.
     */
    private final int previewSize;

    public MultiFitSaveTask(List<MultiFitPhoto> photos, String path, MultiFitConfigure configure) {
        this.context = AppContext.getInstance().getContext();
        // A copy, so changes the caller makes to its list while the task runs do not reach the
        // loop.
        this.photos = new ArrayList<>(photos);
        this.path = path;
        this.configure = configure;
        this.previewSize = DisplayUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 64);
    }

    @Override
    public void run() {
        // Even this early exit calls notifyFinished, so the listener still gets 100 and the end of
        // the task.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || photos.isEmpty()) {
            notifyFinished();
            return;
        }
        notifyProgress(0);
        int size = EditorSettings.getInstance().getLargeExportSize();
        for (int i = 0; i < photos.size() && !cancelState.isCancelled(); i++) {
            MultiFitPhoto photo = photos.get(i);
            Bitmap bitmap = loadBitmap(photo, size);
            if (bitmap != null) {
                save(render(bitmap, size));
            }
            // This step is reached even when a photo fails to load, so progress still advances.
            // With 3 photos it goes 31, 63, 95, and notifyFinished then sends 100.
            notifyProgress((i + 1) * 95 / photos.size());
        }
        if (!savedPaths.isEmpty()) {
            AppBusManager.getInstance().notifyDataChanged();
            if (photoSaveListener != null) {
                photoSaveListener.onPhotosSaved(savedPaths);
                // Cleared so the caller hears about the saved paths only once.
                photoSaveListener = null;
            }
        }
        notifyFinished();
    }

    private Bitmap loadBitmap(MultiFitPhoto photo, int size) {
        try {
            // submit().get() blocks this worker thread until Glide delivers the bitmap. Any
            // failure, whether load, decode or interruption, gives null and the photo is skipped.
            return Glide.with(context).asBitmap().load(photo.getRealPath()).override(size, size)
                    .transform(photo.getTransformation()).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap render(Bitmap photo, int size) {
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Converts the card's pixel sizes to export pixels. For example, a 2000 px export of a
        // 1000 px card gives 2, so a shadow size of 10 blurs by 20.
        float previewScale = size / (float) previewSize;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        drawBackground(canvas, photo, size, previewScale, paint);

        Matrix matrix = configure.getOutBitmapMatrix(photo, size, size);
        RectF displayRect = new RectF(0, 0, photo.getWidth(), photo.getHeight());
        matrix.mapRect(displayRect);
        // The shadow is drawn before the photo, so the photo covers the rectangle and only the
        // blur around it shows. Opacity is a percentage: 50 gives alpha 127.
        if (configure.getShadowSize() != 0 && configure.getShadowOpacity() != 0) {
            Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            shadowPaint.setColor(ColorUtils.setAlphaComponent(configure.getShadowColor(), (int) (255f * configure.getShadowOpacity() / 100f)));
            shadowPaint.setMaskFilter(new BlurMaskFilter(configure.getShadowSize() * previewScale, BlurMaskFilter.Blur.SOLID));
            canvas.drawRect(displayRect, shadowPaint);
        }
        canvas.drawBitmap(photo, matrix, paint);

        if (configure.getBorderWidthRatio() != 0) {
            // Up to 1/20 of the side, as on the card.
            float borderWidth = (int) ((size / 20f) * configure.getBorderWidthRatio() / 100f);
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(configure.getBorderColor());
            borderPaint.setStrokeWidth(borderWidth);
            RectF borderRect = new RectF(displayRect);
            // The stroke is centred on its rectangle, so insetting by half the width keeps the
            // whole border inside the photo's bounds.
            borderRect.inset(borderWidth / 2f, borderWidth / 2f);
            canvas.drawRect(borderRect, borderPaint);
        }
        drawFrame(canvas, size);
        return out;
    }

    private void drawBackground(Canvas canvas, Bitmap photo, int size, float previewScale, Paint paint) {
        // Without a shared background, each photo's own image is blurred, with a radius of 25 per
        // blur step, and drawn through the background matrix.
        if (!configure.isSameBg()) {
            Bitmap blurred = BitmapBlurUtils.blur(photo, configure.getBlurProgress() * 25);
            canvas.drawBitmap(blurred, configure.getOutBgMatrix(blurred, size, size), paint);
            return;
        }
        Object bg = configure.getBgObject();
        // Background objects of any other type draw nothing.
        if (bg instanceof Integer) {
            canvas.drawColor((Integer) bg);
        } else if (bg instanceof Drawable || bg instanceof Shader) {
            // Gradients and mattes are built for the card, so they are drawn at card size and
            // scaled up.
            canvas.save();
            canvas.scale(previewScale, previewScale);
            if (bg instanceof Drawable) {
                ((Drawable) bg).setBounds(0, 0, previewSize, previewSize);
                ((Drawable) bg).draw(canvas);
            } else {
                Paint shaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                shaderPaint.setShader((Shader) bg);
                canvas.drawRect(0, 0, previewSize, previewSize, shaderPaint);
            }
            canvas.restore();
        } else if (bg instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) bg;
            canvas.drawBitmap(bitmap, configure.getOutBgMatrix(bitmap, size, size), paint);
        }
    }

    /**
     * A colour frame is a plain stroke of a sixteenth of the side, 125 px for 2000; only frames
     * without a colour use a drawable.
     */
    private void drawFrame(Canvas canvas, int size) {
        FrameBean.Frame frame = configure.getFrame();
        if (frame == null) {
            return;
        }
        if (frame.getColor() != 0) {
            GradientDrawable colorFrame = new GradientDrawable();
            colorFrame.setShape(GradientDrawable.RECTANGLE);
            colorFrame.setStroke(size / 16, frame.getColor());
            colorFrame.setBounds(0, 0, size, size);
            colorFrame.draw(canvas);
            return;
        }
        Drawable drawable = FrameHelper.getDrawable(context, frame);
        if (drawable == null) {
            return;
        }
        // The frame image is drawn at its own pixel size and scaled to the square.
        int[] bitmapSize = FrameHelper.getBitmapSize(context, frame);
        // For example, a 1000 px frame on a 2000 px square gives 0.5. The bounds are then 1000 px,
        // and the canvas scale of 2 stretches them to the full square. A zero bitmap size gives 0
        // and no frame is drawn.
        float scale = Math.max(bitmapSize[0], bitmapSize[1]) / (float) size;
        if (scale <= 0) {
            return;
        }
        drawable.setBounds(0, 0, (int) (size * scale + 0.5f), (int) (size * scale + 0.5f));
        canvas.save();
        canvas.scale(1 / scale, 1 / scale);
        drawable.draw(canvas);
        canvas.restore();
    }

    private void save(Bitmap bitmap) {
        String format = UriUtils.IMAGE_EXTENSIONS[0];
        SaveOutput saveOutput = SaveUtils.createSaveOutput(context, bitmap, path, format, null);
        StreamWriter writer;
        // MediaStore is used only from Android 11 when direct file access is not allowed.
        // Otherwise the file is written by path, or through the granted document tree.
        if (Build.VERSION.SDK_INT >= 30 && !SaveUtils.canWriteDirectly()) {
            writer = new MediaStoreWriter(saveOutput);
        } else {
            writer = new LegacyFileWriter(saveOutput);
        }
        boolean success = false;
        OutputStream out = null;
        try {
            out = writer.openOutputStream();
            if (out != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                // A cancel that arrives during compression marks the image as failed, so
                // closeStream removes it.
                success = !cancelState.isCancelled();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs even when opening throws, so a half-created file or MediaStore row is removed.
            // It must come before reading the path, because MediaStoreWriter updates the path
            // here.
            writer.closeStream(out, success);
        }
        if (success) {
            savedPaths.add(saveOutput.getPath());
        }
        // Recycled here, after writing or failing, because each rendered bitmap is used only for
        // this one save.
        bitmap.recycle();
    }

    private void notifyProgress(final int value) {
        progress = value;
        // The listener is read into a local copy because notifyFinished clears the field on the
        // main thread after posting.
        final SaveListener l = listener;
        if (l != null) {
            MainHandler.getInstance().post(() -> l.onProgressChanged(value));
        }
    }

    private void notifyFinished() {
        // Progress reaches 100 before the end callback, and both are posted in that order.
        notifyProgress(100);
        final SaveListener l = listener;
        if (l != null) {
            MainHandler.getInstance().post(() -> {
                l.onSaveTaskEnd();
                listener = null;
            });
        }
    }
}
