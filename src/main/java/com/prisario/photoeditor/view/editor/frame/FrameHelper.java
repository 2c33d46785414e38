/*
 * Turns a frame record into something that can be drawn and measured. A frame whose name does not
 * contain "zip" is built in: a numeric name picks one of nine bundled drawables, and any other
 * name is read as an asset path. A name containing "zip" is loaded from the file "frame" in the
 * record's unzip folder. getDrawable and getBitmapSize share this routing through isResourceFrame,
 * so callers get a drawable and a pixel size from the same source. filterFramesByType only selects
 * records and loads nothing.
 */
package com.prisario.photoeditor.view.editor.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.entity.FrameBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.resources.DrawableValueIds;

public abstract class FrameHelper {
    /**
     * Returns null for a null frame or when the image can't be decoded. A decoded bitmap with a
     * valid nine-patch chunk becomes a NinePatchDrawable with empty padding, and any other bitmap
     * becomes a plain BitmapDrawable. Each call decodes afresh, since this method keeps no cache.
     */
    public static Drawable getDrawable(Context context, FrameBean.Frame frame) {
        Bitmap bitmap;
        if (frame == null) {
            return null;
        }
        if (isResourceFrame(frame)) {
            try {
                int frameNumber = Integer.parseInt(frame.getFrame());
                return ContextCompat.getDrawable(context, getFrameResId(frameNumber));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                try (InputStream inputStream = context.getAssets().open(frame.getFrame())) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                    bitmap = null;
                }
                if (bitmap == null) {
                    return null;
                }
                byte[] ninePatchChunk = bitmap.getNinePatchChunk();
                if (NinePatch.isNinePatchChunk(ninePatchChunk)) {
                    return new NinePatchDrawable(context.getResources(), bitmap, ninePatchChunk, new Rect(), null);
                }
                return new BitmapDrawable(context.getResources(), bitmap);
            }
        }
        // Archive frames keep their image in a file named frame inside the unzip folder; for
        // example, folder /x/f1 gives /x/f1/frame.
        Bitmap frameBitmap = BitmapFactory.decodeFile(frame.getUnzipPath().concat("/frame"));
        if (frameBitmap == null) {
            return null;
        }
        byte[] ninePatchChunk = frameBitmap.getNinePatchChunk();
        if (NinePatch.isNinePatchChunk(ninePatchChunk)) {
            return new NinePatchDrawable(context.getResources(), frameBitmap, ninePatchChunk, new Rect(), null);
        }
        return new BitmapDrawable(context.getResources(), frameBitmap);
    }

    /**
     * Returns {width, height} in pixels of the frame's source bitmap, or {0, 0} when the frame is
     * null or nothing decodes. For built-in frames a resource decode is tried first. If the name
     * isn't numeric or that decode gives null, the name is then tried as an asset path.
     */
    public static int[] getBitmapSize(Context context, FrameBean.Frame frame) {
        Bitmap bitmap;
        int[] size = new int[2];
        if (frame != null) {
            if (isResourceFrame(frame)) {
                try {
                    int frameNumber = Integer.parseInt(frame.getFrame());
                    bitmap = BitmapFactory.decodeResource(context.getResources(), getFrameResId(frameNumber));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    bitmap = null;
                }
                if (bitmap == null) {
                    try (InputStream inputStream = context.getAssets().open(frame.getFrame())) {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                bitmap = BitmapFactory.decodeFile(frame.getUnzipPath().concat("/frame"));
            }
            if (bitmap != null) {
                size[0] = bitmap.getWidth();
                size[1] = bitmap.getHeight();
            }
        }
        return size;
    }

    /**
     * Returns a new list of frames whose type matches the given type exactly, case-sensitive. The
     * bean's list is left unchanged.
     */
    public static List filterFramesByType(FrameBean frameBean, String type) {
        ArrayList frames = new ArrayList();
        for (FrameBean.Frame frame : frameBean.getFrames()) {
            if (frame.getType().equals(type)) {
                frames.add(frame);
            }
        }
        return frames;
    }

    /**
     * Maps built-in frame numbers 0 to 8 to their drawable ids. Any other number, negative ones
     * included, falls back to frame 0, so a parsed number never fails here.
     */
    private static int getFrameResId(int frameNumber) {
        switch (frameNumber) {
            case 0:
                return DrawableValueIds.builtInFrame0;
            case 1:
                return DrawableValueIds.builtInFrame1;
            case 2:
                return DrawableValueIds.builtInFrame2;
            case 3:
                return DrawableValueIds.builtInFrame3;
            case 4:
                return DrawableValueIds.builtInFrame4;
            case 5:
                return DrawableValueIds.builtInFrame5;
            case 6:
                return DrawableValueIds.builtInFrame6;
            case 7:
                return DrawableValueIds.builtInFrame7;
            case 8:
                return DrawableValueIds.builtInFrame8;
            default:
                return DrawableValueIds.builtInFrame0;
        }
    }

    /**
     * True when the frame name lacks the substring zip, checked case-sensitively; the name must
     * not be null.
     */
    public static boolean isResourceFrame(FrameBean.Frame frame) {
        return !frame.getFrame().contains("zip");
    }
}
