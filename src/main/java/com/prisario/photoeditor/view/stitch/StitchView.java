/*
 * Stitches a list of photos into one strip and lets the user scroll it and tap to select a photo.
 * Bitmaps are loaded on a background thread, then set on the view's thread, where relayout gives
 * each photo a rectangle in picture coordinates and sizes the whole picture. onDraw paints the
 * border, each bitmap scaled into its rectangle and the selection outline, while touches scroll
 * the view within the picture's bounds. Any change to the list, border, orientation or view size
 * goes through relayout before the next draw. Filters applied while nothing is selected are kept
 * and given to photos added or replaced later.
 */
package com.prisario.photoeditor.view.stitch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.StitchPhoto;
import com.prisario.photoeditor.view.PhotoTouchView;

import java.util.ArrayList;
import java.util.List;

import executor.BackgroundExecutor;
import filter.AdjustFilter;
import filter.ImageFilter;
import photo.editor.support.ImageLoader;

/**
 * Photos stitched into one long picture: one under the other, all as wide as the view
 * (orientation 1), or side by side, all as tall as the view (orientation 0), with an optional
 * border of a colour and a width (0..100) around and between them. The picture scrolls along the
 * stitching direction; a tap selects the photo under the finger. draw() called directly renders
 * the whole picture from its start, which is how it is exported.
 */
public class StitchView extends PhotoTouchView {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * The list order is the order in the picture, and getPhotos hands out this same list.
     */
    private final List<StitchPhoto> photos = new ArrayList<>();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect srcRect = new Rect();

    private int orientation = VERTICAL;
    private int borderColor;
    /**
     * A percentage of 16dp; see getBorderWidth.
     */
    private int borderRatio;
    /**
     * The picture's full extent, set only by relayout; clampScroll and onDraw read it.
     */
    private int allPhotoWidth;
    private int allPhotoHeight;
    private StitchPhoto currentPhoto;
    private OnStitchViewOperateListener listener;
    /**
     * These two are stored only when a filter is applied with no selection; applyViewFilters
     * passes them to photos added or replaced afterwards.
     */
    private ImageFilter glitchFilter;
    private AdjustFilter adjustFilter;

    /**
     * Set once a move passes touchSlop; an ACTION_UP without it counts as a tap.
     */
    private boolean dragging;

    public StitchView(Context context) {
        this(context, null);
    }

    public StitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.FILL);
    }

    public void setOperateListener(OnStitchViewOperateListener listener) {
        this.listener = listener;
    }

    // ---- photos ----

    /**
     * The live list; after reordering it, call swapPhoto.
     */
    public List<StitchPhoto> getPhotos() {
        return photos;
    }

    public void setPhotos(List<StitchPhoto> list) {
        photos.clear();
        photos.addAll(list);
        // The background loop gets a copy, so later changes to photos do not alter the list it
        // walks.
        loadPhotos(new ArrayList<>(photos));
    }

    public void addPhoto(StitchPhoto photo) {
        applyViewFilters(photo);
        photos.add(photo);
        // Only the new photo is loaded; the others keep their bitmaps, and relayout runs after the
        // load.
        loadPhotos(singleton(photo));
    }

    /**
     * Puts the photo in place of the selected one.
     */
    public void replacePhoto(StitchPhoto photo) {
        // With no selection, or a selection no longer in the list, index is -1 and nothing is
        // replaced.
        int index = photos.indexOf(currentPhoto);
        if (index < 0) {
            return;
        }
        applyViewFilters(photo);
        photos.set(index, photo);
        currentPhoto = photo;
        loadPhotos(singleton(photo));
    }

    /**
     * Removes a photo; the last one stays.
     */
    public void deletePhoto(StitchPhoto photo) {
        if (photos.size() <= 1) {
            return;
        }
        photos.remove(photo);
        // Clears the selection so the outline and replacePhoto do not use a removed photo.
        if (currentPhoto == photo) {
            setCurrentPhotoNull();
        }
        // No reload is needed; the remaining bitmaps stay and only positions are recomputed.
        relayout();
    }

    /**
     * The order of getPhotos changed.
     */
    public void swapPhoto() {
        relayout();
    }

    /**
     * Loads one photo again after its file or filters changed; sizeChanged lays the picture out
     * anew and showPhoto scrolls to the photo.
     */
    public void loadPhoto(final StitchPhoto photo, final boolean sizeChanged, final boolean showPhoto) {
        loadPhotos(singleton(photo), new Runnable() {
            @Override
            public void run() {
                if (sizeChanged) {
                    relayout();
                }
                if (showPhoto) {
                    Rect rect = photo.getShowRect();
                    // Moves only along the stitching axis so the photo's leading edge reaches the
                    // view's start. For example, vertical with rect.top 1200 and scrollY 300 gives
                    // scrollBy(0, 900); clampScroll pulls back if that passes the end.
                    scrollBy(orientation == VERTICAL ? 0 : rect.left - getScrollX(), orientation == VERTICAL ? rect.top - getScrollY() : 0);
                    clampScroll();
                }
                invalidate();
            }
        });
    }

    private static List<StitchPhoto> singleton(StitchPhoto photo) {
        List<StitchPhoto> list = new ArrayList<>();
        list.add(photo);
        return list;
    }

    private void loadPhotos(List<StitchPhoto> toLoad) {
        loadPhotos(toLoad, new Runnable() {
            @Override
            public void run() {
                relayout();
            }
        });
    }

    private void loadPhotos(final List<StitchPhoto> toLoad, final Runnable done) {
        final BaseActivity activity = (BaseActivity) getContext();
        activity.processing(true);
        // loadBitmap gets the size of the whole list, never below 1, even when only one photo is
        // loaded.
        final int count = Math.max(1, photos.size());
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Indexes match toLoad. A failed load leaves null, and that photo keeps its
                // previous bitmap because setBitmap is skipped.
                final Bitmap[] bitmaps = new Bitmap[toLoad.size()];
                for (int i = 0; i < toLoad.size(); i++) {
                    StitchPhoto photo = toLoad.get(i);
                    try {
                        bitmaps[i] = ImageLoader.loadBitmap(activity, count, photo.getRealPath(), photo.getTransformation());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Bitmaps are set and done runs on the view's thread, where relayout and onDraw
                // read them.
                post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < toLoad.size(); i++) {
                            if (bitmaps[i] != null) {
                                toLoad.get(i).setBitmap(bitmaps[i]);
                            }
                        }
                        // processing(false) runs before done, including when some loads failed.
                        activity.processing(false);
                        done.run();
                    }
                });
            }
        });
    }

    // ---- layout ----

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // The old offset lay along the other axis, so scrolling restarts at the origin.
        scrollTo(0, 0);
        relayout();
    }

    public int getAllPhotoWidth() {
        return allPhotoWidth;
    }

    public int getAllPhotoHeight() {
        return allPhotoHeight;
    }

    /**
     * Gives every photo its place in the stitched picture.
     */
    private void relayout() {
        // A border goes before the first photo, between photos and after the last.
        int border = getBorderWidth();
        int position = border;
        for (StitchPhoto photo : photos) {
            Bitmap bitmap = photo.getBitmap();
            if (bitmap == null) {
                // A photo without a bitmap takes no space and gets an empty rect, which onDraw
                // skips and selectAt never matches.
                photo.setMaxSize(0, 0);
                photo.getShowRect().setEmpty();
                continue;
            }
            if (orientation == VERTICAL) {
                // The minimum of 1 keeps the width positive when the view is not yet sized or the
                // border is wider than it. Example: view 1080, border 16 gives 1048; a 2000x1500
                // bitmap gives height round(1500*1048/2000f) = 786.
                int width = Math.max(1, getWidth() - 2 * border);
                int height = Math.round(bitmap.getHeight() * width / (float) bitmap.getWidth());
                photo.setMaxSize(width, height);
                photo.getShowRect().set(border, position, border + width, position + height);
                // After the loop, position is the picture's length including the trailing border.
                position += height + border;
            } else {
                int height = Math.max(1, getHeight() - 2 * border);
                int width = Math.round(bitmap.getWidth() * height / (float) bitmap.getHeight());
                photo.setMaxSize(width, height);
                photo.getShowRect().set(position, border, position + width, border + height);
                position += width + border;
            }
        }
        // Across the stitching axis the picture is as big as the view.
        if (orientation == VERTICAL) {
            allPhotoWidth = getWidth();
            allPhotoHeight = position;
        } else {
            allPhotoWidth = position;
            allPhotoHeight = getHeight();
        }
        // The picture may have shrunk, leaving the old scroll past its end.
        clampScroll();
        invalidate();
    }

    private void clampScroll() {
        // When the picture is shorter than the view, the maximum is 0.
        int maxX = Math.max(0, allPhotoWidth - getWidth());
        int maxY = Math.max(0, allPhotoHeight - getHeight());
        scrollTo(Math.max(0, Math.min(getScrollX(), maxX)), Math.max(0, Math.min(getScrollY(), maxY)));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // relayout reads getWidth and getHeight, so a size change rescales every photo.
        relayout();
    }

    // ---- border ----

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * 0 draws no border.
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        relayout();
    }

    public int getBorderRatio() {
        return borderRatio;
    }

    public void setBorderRatio(int borderRatio) {
        this.borderRatio = borderRatio;
        relayout();
    }

    /**
     * The border in pixels, 0 while there is no border colour.
     */
    public int getBorderWidth() {
        // Colour 0 means no border whatever the ratio, so the layout has no gaps.
        if (borderColor == 0) {
            return 0;
        }
        // Example: if dp2px returns 48 and the ratio is 50, the width is round(24.0) = 24.
        return Math.round(DensityUtils.dp2px(getContext(), 16) * borderRatio / 100f);
    }

    // ---- filters ----

    public void setGlitchFilter(ImageFilter filter) {
        BaseActivity activity = (BaseActivity) getContext();
        // A selected photo gets the filter alone, and the view-wide field stays unchanged.
        if (currentPhoto != null) {
            currentPhoto.setGlitchFilter(activity, filter);
            loadPhoto(currentPhoto, false, false);
        } else {
            // With no selection the filter is remembered, set on every photo, and all photos are
            // reloaded.
            glitchFilter = filter;
            for (StitchPhoto photo : photos) {
                photo.setGlitchFilter(activity, filter);
            }
            loadPhotos(new ArrayList<>(photos));
        }
    }

    public ImageFilter getGlitchFilter() {
        return glitchFilter;
    }

    public void setAdjustFilter(AdjustFilter filter) {
        BaseActivity activity = (BaseActivity) getContext();
        if (currentPhoto != null) {
            currentPhoto.setAdjustFilter(activity, filter);
            loadPhoto(currentPhoto, false, false);
        } else {
            adjustFilter = filter;
            for (StitchPhoto photo : photos) {
                photo.setAdjustFilter(activity, filter);
            }
            loadPhotos(new ArrayList<>(photos));
        }
    }

    public AdjustFilter getAdjustFilter() {
        return adjustFilter;
    }

    /**
     * Nothing is applied while no view-wide filter is set.
     */
    private void applyViewFilters(StitchPhoto photo) {
        BaseActivity activity = (BaseActivity) getContext();
        if (glitchFilter != null) {
            photo.setGlitchFilter(activity, glitchFilter);
        }
        if (adjustFilter != null) {
            photo.setAdjustFilter(activity, adjustFilter);
        }
    }

    // ---- selection ----

    public StitchPhoto getCurrentPhoto() {
        return currentPhoto;
    }

    public void setCurrentPhotoNull() {
        currentPhoto = null;
        invalidate();
    }

    // ---- drawing and touch ----

    @Override
    protected void onDraw(Canvas canvas) {
        // One rectangle fills the whole picture; photos drawn over it leave the gaps showing as
        // border.
        int border = getBorderWidth();
        if (border > 0) {
            borderPaint.setColor(borderColor);
            canvas.drawRect(0, 0, allPhotoWidth, allPhotoHeight, borderPaint);
        }
        for (StitchPhoto photo : photos) {
            Bitmap bitmap = photo.getBitmap();
            if (bitmap == null || photo.getShowRect().isEmpty()) {
                continue;
            }
            // The whole bitmap is scaled into its show rect.
            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawBitmap(bitmap, srcRect, photo.getShowRect(), bitmapPaint);
        }
        // The outline is drawn last so it lies on top of the photos.
        if (currentPhoto != null && !currentPhoto.getShowRect().isEmpty()) {
            canvas.drawRect(currentPhoto.getShowRect(), selectPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down point decides the slop test, and the last point gives each move's
                // delta.
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag stays a drag until the next ACTION_DOWN.
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Reversed finger delta: if the finger moves up 30 px, lastY - y = 30 and
                    // scrollY grows by 30, so the content follows the finger.
                    scrollBy(Math.round(lastX - x), Math.round(lastY - y));
                    clampScroll();
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // Adding the scroll turns view coordinates into picture coordinates, the space
                    // of the show rects.
                    selectAt(x + getScrollX(), y + getScrollY());
                }
                return true;
            default:
                // Other actions are consumed as well, so the gesture stays with this view.
                return true;
        }
    }

    /**
     * A tap on a photo selects it (again); a tap elsewhere clears the selection.
     */
    private void selectAt(float x, float y) {
        StitchPhoto touched = null;
        for (StitchPhoto photo : photos) {
            // Coordinates are truncated to int, and the first rect containing the point wins.
            if (photo.getShowRect().contains((int) x, (int) y)) {
                touched = photo;
                break;
            }
        }
        currentPhoto = touched;
        invalidate();
        if (listener != null) {
            // The listener is also told when the tap clears the selection, with null.
            listener.onSelect(touched);
        }
    }
}
