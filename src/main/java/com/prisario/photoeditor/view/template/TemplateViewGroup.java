/*
 * Lays out a collage with one child TemplateView per location of the chosen template, scaled from
 * template units to this view's size. An optional background bitmap is drawn beneath the cells and
 * a frame bitmap above them. Photos live in one shared list and each cell refers to its photo by
 * index, so adding, replacing, swapping or dropping photos is mostly index bookkeeping followed by
 * loadBitmaps. loadBitmaps decodes every photo off the UI thread and then pushes the bitmaps into
 * the cells. Taps select a cell and report to a TemplateOperationListener, while a long press
 * starts a drag that swaps two cells' photos when released; setTemplate builds the parallel cell
 * and rectangle lists that layout, hit testing and drawing index into.
 */
package com.prisario.photoeditor.view.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.entity.TemplatePhoto;
import com.lb.library.DensityUtils;
import com.lb.library.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import executor.BackgroundExecutor;
import filter.AdjustFilter;
import filter.ImageFilter;
import photo.editor.support.ImageLoader;
import app.resources.ColorIds;

/**
 * Registered as the click listener of every cell it creates, so cell taps and long presses come
 * back here.
 */
public class TemplateViewGroup extends FrameLayout implements TemplateViewClickListener {

    /**
     * Cast from the constructing Context, so the constructor fails for any Context other than
     * TemplateActivity; used for the processing indicator, UI-thread posting and filter calls.
     */
    private TemplateActivity activity;
    /**
     * True from the moment a photo change or reload starts until the UI-thread callback posted by
     * loadBitmaps clears it.
     */
    private boolean isLoading;
    private TemplateOperationListener onOperationListener;
    /**
     * Last size reported by onSizeChanged; cell layout and the background matrix are scaled
     * against these.
     */
    private int viewWidth, viewHeight;
    private TemplateBean.Template template;
    /**
     * templateViews and rects are parallel: entry i of each is the cell and the on-screen
     * rectangle for template location i.
     */
    private ArrayList<TemplateView> templateViews;
    private ArrayList<RectF> rects;
    /**
     * Selected cell, or null when nothing is selected; it gets the border in dispatchDraw and
     * receives the single-cell operations.
     */
    private TemplateView currentTemplateView;
    /**
     * Shared photo list; cells store indices into it, so any removal must shift those indices.
     */
    private ArrayList<TemplatePhoto> photos;

    /**
     * Group-wide filters last applied while no photo was selected; read back only through the
     * getters.
     */
    private ImageFilter filter, glitchFilter;
    private int filterSetPosition;
    private AdjustFilter adjustFilter;

    /**
     * paint outlines a cell rectangle; swapBitmapPaint draws the dragged image partly transparent.
     */
    private Paint paint, swapBitmapPaint;
    /**
     * Turns on anti-aliasing and bitmap filtering for everything drawn through the canvas in
     * dispatchDraw, smoothing the scaled background, frame and cells.
     */
    private PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap background, frame;
    /**
     * Maps the background or frame bitmap onto the view; rebuilt by setMatrix.
     */
    private Matrix matrix = new Matrix();

    private boolean dragging; //是否拖动
    private boolean swapEnabled = true; //是否允许交换
    private int swapSrcIndex, swapDstIndex; //交换位置源位置，目标位置
    private Bitmap swapBitmap; //拖动交换的bitmap
    private Matrix swapMatrix = new Matrix(); //拖动交换bitmap的matrix
    /**
     * Scratch rectangle reused by startDrag and dispatchDraw.
     */
    private RectF currentRect;
    private float downX, downY; //拖动起始坐标


    public TemplateViewGroup(Context context) {
        this(context, null);
    }

    public TemplateViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The border stroke is 2dp in the selected-border colour, and the drag image is drawn at alpha
     * 200 of 255.
     */
    public TemplateViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = (TemplateActivity) context;
        this.templateViews = new ArrayList<>();
        this.rects = new ArrayList<>();
        this.photos = new ArrayList<>();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 2f));
        this.paint.setColor(ContextCompat.getColor(getContext(), ColorIds.selectedBorder));
        this.swapBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.swapBitmapPaint.setAlpha(200);
    }

    /**
     * Returns the index of the rectangle containing the point, or -1 if none; when rectangles
     * overlap the last match wins because the loop does not stop early.
     */
    private int findPointToIndex(float x, float y) {
        int index = -1;
        for (int i = 0; i < rects.size(); i++) {
            if (rects.get(i).contains(x, y)) {
                index = i;
            }
        }
        return index;
    }


    /**
     * Moves the floating image by the delta since the previous move event. It then recomputes the
     * drop target from the latest pointer position held in downX/downY, which dispatchDraw
     * outlines.
     */
    private void onDrag(float offsetX, float offsetY) {
        if (dragging && swapBitmap != null) {
            swapMatrix.postTranslate(offsetX, offsetY);
            swapSrcIndex = findPointToIndex(downX, downY);
        }
        invalidate();
    }

    /**
     * Copies each cell's photo bitmap into it by index, clearing cells whose index is negative;
     * runs on the UI thread after loadBitmaps.
     */
    private void refreshTemplateView() {
        for (int i = 0; i < templateViews.size(); i++) {
            TemplateView templateView = templateViews.get(i);
            int photoIndex = templateView.getPhotoIndex();
            if (photoIndex >= 0) {
                TemplatePhoto templatePhoto = photos.get(photoIndex);
                templateView.setImageBitmap(templatePhoto.getBitmap());
            } else {
                templateView.setImageBitmap(null);
            }
        }
    }

    /**
     * Centres the background (or, without one, the frame) in the view, then scales it about the
     * view centre by the larger ratio so it covers the whole view and crops the overflow. Example:
     * a 540x960 background in a 1080x1600 view is shifted by (270, 320) and scaled by max(2,
     * 1.667) = 2. With neither bitmap the matrix stays identity.
     */
    private void setMatrix() {
        matrix.reset();
        float offsetX, offsetY, scale;
        if (background != null) {
            offsetX = (viewWidth - background.getWidth()) / 2f;
            offsetY = (viewHeight - background.getHeight()) / 2f;
            matrix.setTranslate(offsetX, offsetY);
            scale = Math.max((float) viewWidth / background.getWidth(), (float) viewHeight / background.getHeight());
            matrix.postScale(scale, scale, viewWidth / 2f, viewHeight / 2f);
        } else if (frame != null) {
            offsetX = (viewWidth - frame.getWidth()) / 2f;
            offsetY = (viewHeight - frame.getHeight()) / 2f;
            matrix.setTranslate(offsetX, offsetY);
            scale = Math.max((float) viewWidth / frame.getWidth(), (float) viewHeight / frame.getHeight());
            matrix.postScale(scale, scale, viewWidth / 2f, viewHeight / 2f);
        }
    }


    //开始拖动交换
    private void startDrag(TemplateView templateView) {
        // swapDstIndex holds the long-pressed cell despite its name; stopDrag treats it as the
        // origin of the swap.
        swapDstIndex = templateViews.indexOf(templateView);
        swapBitmap = templateView.getDragBitmap();
        // Enlarges the image 1.2x about its own centre, then the next translate puts that centre
        // on the cell centre. Example: a 200x100 image for a cell centred at (300, 400) is scaled
        // about (100, 50) and shifted by (200, 350).
        swapMatrix.setScale(1.2f, 1.2f, swapBitmap.getWidth() / 2f, swapBitmap.getHeight() / 2f);
        currentRect = rects.get(swapDstIndex);
        swapMatrix.postTranslate(currentRect.centerX() - swapBitmap.getWidth() / 2f, currentRect.centerY() - swapBitmap.getHeight() / 2f);
        dragging = true;
        invalidate();
    }

    //停止拖动交换
    private void stopDrag() {
        if (dragging) {
            dragging = false;
            // The drop cell is whichever rectangle contains the last pointer position; dropping
            // outside every cell or back on the origin leaves the photos unchanged.
            swapSrcIndex = findPointToIndex(downX, downY);
            if (swapSrcIndex != -1 && swapDstIndex != swapSrcIndex) {
                swapPhoto(swapDstIndex, swapSrcIndex);
            }
        }
        invalidate();
    }

    /**
     * Exchanges the photo indices of the two cells rather than moving photos in the list. Both
     * cells are reset first, then the bitmaps are refreshed so each cell shows its new photo.
     */
    private void swapPhoto(int swapDstIndex, int swapSrcIndex) {
        TemplateView dstView = templateViews.get(swapDstIndex);
        dstView.reset();
        TemplateView srcView = templateViews.get(swapSrcIndex);
        srcView.reset();
        int dstPhotoIndex = dstView.getPhotoIndex();
        dstView.setPhotoIndex(srcView.getPhotoIndex());
        srcView.setPhotoIndex(dstPhotoIndex);
        refreshTemplateView();
    }


    public void setOnOperationListener(TemplateOperationListener templateListener) {
        this.onOperationListener = templateListener;
    }

    /**
     * Null when nothing is selected or the selected cell is empty; the filter setters use this to
     * choose between one photo and all photos.
     */
    public TemplatePhoto getCurrentPhoto() {
        return currentTemplateView != null && currentTemplateView.getPhotoIndex() >= 0 ? photos.get(currentTemplateView.getPhotoIndex()) : null;
    }

    public TemplateView getCurrentTemplateView() {
        return currentTemplateView;
    }

    /**
     * A size change recomputes the background/frame matrix; the cells themselves are repositioned
     * in onLayout.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        setMatrix();
    }

    /**
     * Converts each location from template coordinates to view pixels, scaling x by viewWidth /
     * template width and y by viewHeight / template height. The same bounds are stored in the
     * matching rect for hit testing. Example: template width 1000, view width 540 and location
     * left 250 give 135. Locations beyond the built cells are skipped.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (template != null) {
            float w0 = template.getWidth(), h0 = template.getHeight();
            for (int i = 0; i < template.getLocation().size(); i++) {
                if (i < this.templateViews.size()) {
                    TemplateBean.Template.Location location = template.getLocation().get(i);
                    TemplateView v = templateViews.get(i);
                    v.layout((int) (viewWidth * location.getLeft() / w0), (int) (viewHeight * location.getTop() / h0), (int) (viewWidth * location.getRight() / w0), (int) (viewHeight * location.getBottom() / h0));
                    rects.get(i).set((int) (viewWidth * location.getLeft() / w0), (int) (viewHeight * location.getTop() / h0), (int) (viewWidth * location.getRight() / w0), (int) (viewHeight * location.getBottom() / h0));
                }

            }
        }
    }

    /**
     * Draw order is the background under the cells, the frame over them, then either the
     * drop-target outline and floating drag image, or the selected cell's border.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.setDrawFilter(mDrawFilter);
        if (background != null) {
            canvas.drawBitmap(background, matrix, null);
        }

        super.dispatchDraw(canvas);

        if (frame != null) {
            canvas.drawBitmap(frame, matrix, null);
        }

        if (dragging) {
            // Outline the target only when the pointer is over a cell other than the one being
            // dragged.
            if (swapSrcIndex != swapDstIndex && swapSrcIndex >= 0) {
                currentRect = rects.get(swapSrcIndex);
                canvas.drawRect(currentRect, paint);
            }
            if (swapBitmap != null) {
                canvas.drawBitmap(swapBitmap, swapMatrix, swapBitmapPaint);
            }

        } else if (currentTemplateView != null) {
            // indexOf finds the selected cell's rectangle through the parallel lists.
            int index = templateViews.indexOf(currentTemplateView);
            currentRect = rects.get(index);
            canvas.drawRect(currentRect, paint);
        }
    }

    /**
     * Sees every touch before the cells, and a down outside every cell clears the selection.
     * Returning dragging takes over the rest of the gesture once a long press has started a drag,
     * routing it to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                int index = findPointToIndex(downX, downY);
                if (index < 0) {
                    onClickOutside();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    stopDrag();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    /**
     * While dragging, downX/downY always hold the latest pointer position. Each move turns the
     * difference into a drag offset, and up or cancel records the final point before stopDrag
     * picks the drop cell. Example: a move from (100, 200) to (110, 195) shifts the image by (10,
     * -5).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragging) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float offsetX = event.getX() - downX;
                    float offsetY = event.getY() - downY;
                    downX = event.getX();
                    downY = event.getY();
                    onDrag(offsetX, offsetY);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    downX = event.getX();
                    downY = event.getY();
                    stopDrag();
                    break;
                case MotionEvent.ACTION_UP:
                    downX = event.getX();
                    downY = event.getY();
                    stopDrag();
                    break;
                default:
                    break;
            }
        }
        return dragging || super.onTouchEvent(event);
    }


    /**
     * A drag starts only when swapping is enabled, the pressed cell holds a photo and there is
     * another cell to drop on.
     */
    @Override
    public void onLongClickView(TemplateView templateView) {
        if (swapEnabled && templateView.getPhotoIndex() >= 0 && templateViews.size() > 1) {
            startDrag(templateView);
        }
    }

    /**
     * Selects the tapped cell, redraws its border and reports whether it is empty or holds a
     * photo.
     */
    @Override
    public void onClickView(TemplateView templateView) {
        currentTemplateView = templateView;
        invalidate();
        if (onOperationListener != null) {
            if (currentTemplateView.getPhotoIndex() < 0) {
                onOperationListener.onEmptyViewClicked();
            } else {
                onOperationListener.onPhotoViewClicked();
            }
        }
    }

    /**
     * Clears the selection and always notifies the listener, even if nothing was selected.
     */
    public void onClickOutside() {
        currentTemplateView = null;
        invalidate();
        if (onOperationListener != null) {
            onOperationListener.onOutsideClicked();
        }
    }

    /**
     * Drops photos whose file no longer exists, first emptying their cells. For each removed
     * photo, every cell index above its position is lowered by one before it leaves the list, so
     * the remaining cells keep pointing at the same photos. Example: with photos [A, B, C] and B
     * missing, B's cell gets -1, the cell showing C goes from 2 to 1, and the list becomes [A, C].
     * Bitmaps are reloaded only when something was removed.
     */
    public void checkPhotoExists() {
        ArrayList<TemplatePhoto> list = new ArrayList<>();
        for (TemplateView tView : templateViews) {
            int photoIndex = tView.getPhotoIndex();
            if (photoIndex >= 0) {
                TemplatePhoto templatePhoto = photos.get(photoIndex);
                if (!FileUtils.exists(templatePhoto.getPhoto().getData())) {
                    list.add(templatePhoto);
                    tView.setPhotoIndex(-1);
                }
            }
        }
        if (list.size() > 0) {
            for (TemplatePhoto deletePhoto : list) {
                int deleteIndex = photos.indexOf(deletePhoto);
                for (TemplateView tView : templateViews) {
                    int photoIndex = tView.getPhotoIndex();
                    if (photoIndex > deleteIndex) {
                        tView.setPhotoIndex(photoIndex - 1);
                    }
                }
                // remove right away so the next index lookup matches the shifted indices
                photos.remove(deletePhoto);
            }
            photos.removeAll(list);
            loadBitmaps();
        }
    }

    /**
     * 模板属性设置
     */
    public void setTemplate(TemplateBean.Template template) {
        // The template is switched to in full; the selection and all cells are rebuilt below.
        this.template = template;

        // Optional images named background and frame are read from the template's unzip folder; a
        // missing file clears any image left by the previous template.
        if (FileUtils.exists(template.getUnzipPath() + File.separator + "background")) {
            this.background = BitmapFactory.decodeFile(template.getUnzipPath() + File.separator + "background");
        } else {
            this.background = null;
        }

        if (FileUtils.exists(template.getUnzipPath() + File.separator + "frame")) {
            this.frame = BitmapFactory.decodeFile(template.getUnzipPath() + File.separator + "frame");
        } else {
            this.frame = null;
        }

        // The matrix depends on the new bitmaps' sizes, so it is rebuilt after decoding.
        setMatrix();

        // All cells, rectangles and the selection are discarded, while photos are kept and
        // re-assigned below.
        removeAllViews();
        templateViews.clear();
        rects.clear();
        currentTemplateView = null;

        // Creates one cell and one empty rectangle per location, keeping both lists aligned by
        // index, and onLayout fills the rectangles. A location with a mask loads that image from
        // the unzip folder.
        for (int i = 0; i < template.getLocation().size(); i++) {
            TemplateView templateView = new TemplateView(getContext());
            String mask = template.getLocation().get(i).getMask();
            if (!TextUtils.isEmpty(mask)) {
                templateView.setMask(BitmapFactory.decodeFile(template.getUnzipPath() + File.separator + mask));
            }
            templateView.setOnTemplateOperationListener(this);
            addView(templateView);
            templateViews.add(templateView);
            rects.add(new RectF());
        }

        // Photos beyond the number of locations are dropped. Example: 5 photos put into a
        // 3-location template keep the first 3.
        if (photos.size() > template.getLocation().size()) {
            List<TemplatePhoto> list = new ArrayList<>();
            for (int i = 0; i < photos.size(); i++) {
                if (i >= template.getLocation().size()) {
                    list.add(photos.get(i));
                }
            }
            photos.removeAll(list);
        }

        // Photo i goes to cell i, filling cells in order until the photos run out.
        for (int i = 0; i < templateViews.size(); i++) {
            TemplateView templateView = templateViews.get(i);
            if (i < photos.size()) {
                templateView.setPhotoIndex(i);
            } else {
                break;
            }
        }
        loadBitmaps();
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers affect what the cells'
     * indices point to.
     */
    public ArrayList<TemplatePhoto> getPhotos() {
        return photos;
    }

    /**
     * Puts a photo into the selected cell, or into the first empty cell (else the first cell) when
     * none is selected. An empty cell gets the photo appended to the list. A filled cell has its
     * photo replaced in place, carrying over the old photo's filter, adjust and glitch settings.
     * Afterwards the selection moves on to the next empty cell, so repeated calls fill the
     * template in order.
     */
    public void addPhoto(TemplatePhoto photo) {
        isLoading = true;
        if (currentTemplateView == null) {
            setAddCurrentTemplateView();
        }
        int photoIndex = currentTemplateView.getPhotoIndex();
        currentTemplateView.reset();
        if (photoIndex < 0) {
            photos.add(photo);
            currentTemplateView.setPhotoIndex(photos.indexOf(photo));
        } else {
            TemplatePhoto old = photos.get(photoIndex);
            if (old.getFilter() != null) {
                photo.setFilter(activity, old.getFilter(), old.getFilterSetPosition());
            }
            if (old.getAdjustFilter() != null) {
                photo.setAdjustFilter(activity, (AdjustFilter) old.getAdjustFilter());
            }
            if (old.getGlitchFilter() != null) {
                photo.setGlitchFilter(activity, old.getGlitchFilter());
            }
            photos.remove(old);
            // Removing and re-inserting at the same position leaves every other cell's index
            // unchanged.
            photos.add(photoIndex, photo);
        }
        loadBitmaps();
        setAddCurrentTemplateView();
    }

    /**
     * Works like addPhoto for the selected cell, but does nothing without a selection and leaves
     * the selection where it is.
     */
    public void replacePhoto(TemplatePhoto photo) {
        if (currentTemplateView == null) {
            return;
        }
        isLoading = true;
        int photoIndex = currentTemplateView.getPhotoIndex();
        currentTemplateView.reset();
        if (photoIndex < 0) {
            photos.add(photo);
            currentTemplateView.setPhotoIndex(photos.indexOf(photo));
        } else {
            TemplatePhoto old = photos.get(photoIndex);
            if (old.getFilter() != null) {
                photo.setFilter(activity, old.getFilter(), old.getFilterSetPosition());
            }
            if (old.getAdjustFilter() != null) {
                photo.setAdjustFilter(activity, (AdjustFilter) old.getAdjustFilter());
            }
            if (old.getGlitchFilter() != null) {
                photo.setGlitchFilter(activity, old.getGlitchFilter());
            }
            photos.remove(old);
            photos.add(photoIndex, photo);
        }
        loadBitmaps();
    }

    /**
     * Moves the selection to the first empty cell when nothing is selected or the selected cell
     * already holds a photo. If no empty cell exists, a filled selection stays, while a missing
     * one falls back to the first cell.
     */
    public void setAddCurrentTemplateView() {
        if (currentTemplateView == null || currentTemplateView.getPhotoIndex() >= 0) {
            for (int i = 0; i < templateViews.size(); i++) {
                TemplateView templateView = templateViews.get(i);
                if (templateView.getPhotoIndex() < 0) {
                    currentTemplateView = templateView;
                    break;
                }
            }
        }
        if (currentTemplateView == null) {
            currentTemplateView = templateViews.get(0);
        }
        invalidate();
    }

    /**
     * Unlike onClickOutside, notifies only when a selection actually existed.
     */
    public void setCurrentTemplateViewNull() {
        if (currentTemplateView != null) {
            currentTemplateView = null;
            invalidate();
            if (onOperationListener != null) {
                onOperationListener.onOutsideClicked();
            }
        }
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setSwapEnabled(boolean swapEnabled) {
        this.swapEnabled = swapEnabled;
    }

    public void setOutput(boolean save) {
        for (TemplateView templateView : templateViews) {
            templateView.setOutput(save);
        }
    }

    /**
     * Decodes every photo on a background executor, passing the photo count to ImageLoader along
     * with each path and transformation, and stores each bitmap on its photo. The UI thread then
     * pushes the bitmaps into the cells and ends the processing state.
     */
    public void loadBitmaps() {
        isLoading = true;
        activity.processing(true);
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < photos.size(); i++) {
                    TemplatePhoto templatePhoto = photos.get(i);
                    try {
                        Bitmap bitmap = ImageLoader.loadBitmap(activity, photos.size(), templatePhoto.getRealPath(), templatePhoto.getTransformation());
                        templatePhoto.setBitmap(bitmap);
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag and stops the loop; the UI refresh below is
                        // still posted.
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshTemplateView();
                        activity.processing(false);
                        isLoading = false;
                    }
                });
            }
        });
    }


    /**
     * With no photo selected, the filter becomes the group default and is applied to every photo;
     * otherwise only the selected photo changes. Either way all bitmaps are reloaded.
     */
    public void setFilter(ImageFilter filter, int filterSetPosition) {
        TemplatePhoto currentPhoto = getCurrentPhoto();
        if (currentPhoto == null) {
            this.filter = filter;
            this.filterSetPosition = filterSetPosition;
            for (TemplatePhoto templatePhoto : photos) {
                templatePhoto.setFilter(activity, filter, filterSetPosition);
            }
        } else {
            currentPhoto.setFilter(activity, filter, filterSetPosition);
        }
        loadBitmaps();
    }

    /**
     * Same selection rule as setFilter, applied to the glitch filter.
     */
    public void setGlitchFilter(ImageFilter filter) {
        TemplatePhoto currentPhoto = getCurrentPhoto();
        if (currentPhoto == null) {
            this.glitchFilter = filter;
            for (TemplatePhoto templatePhoto : photos) {
                templatePhoto.setGlitchFilter(activity, filter);
            }
        } else {
            currentPhoto.setGlitchFilter(activity, filter);
        }
        loadBitmaps();
    }

    /**
     * Same selection rule as setFilter, applied to the adjust filter.
     */
    public void setAdjustFilter(AdjustFilter adjustFilter) {
        TemplatePhoto currentPhoto = getCurrentPhoto();
        if (currentPhoto == null) {
            this.adjustFilter = adjustFilter;
            for (TemplatePhoto templatePhoto : photos) {
                templatePhoto.setAdjustFilter(activity, adjustFilter);
            }
        } else {
            currentPhoto.setAdjustFilter(activity, adjustFilter);
        }
        loadBitmaps();
    }

    public ImageFilter getFilter() {
        return filter;
    }

    public ImageFilter getGlitchFilter() {
        return glitchFilter;
    }

    public int getFilterSetPosition() {
        return filterSetPosition;
    }

    public AdjustFilter getAdjustFilter() {
        return adjustFilter;
    }


    /**
     * The single-cell transforms act only on the selected cell and do nothing without a selection.
     */
    public void setSingleZoomIn() {
        if (currentTemplateView != null) {
            currentTemplateView.setSingleZoomIn();
        }
    }

    public void setSingleZoomOut() {
        if (currentTemplateView != null) {
            currentTemplateView.setSingleZoomOut();
        }
    }

    public void setSingleTranslateLeft() {
        if (currentTemplateView != null) {
            currentTemplateView.setSingleTranslateLeft();
        }
    }

    public void setSingleTranslateRight() {
        if (currentTemplateView != null) {
            currentTemplateView.setSingleTranslateRight();
        }
    }

    public void setSingleTranslateTop() {
        if (currentTemplateView != null) {
            currentTemplateView.setSingleTranslateTop();
        }
    }

    public void setSingleTranslateBottom() {
        if (currentTemplateView != null) {
            currentTemplateView.setSingleTranslateBottom();
        }
    }

    public void setSingleRotate() {
        if (currentTemplateView != null) {
            currentTemplateView.setSingleRotate();
        }
    }

    public void setSingleRotate(float r) {
        if (currentTemplateView != null) {
            currentTemplateView.setSingleRotate(r);
        }
    }

    public void setSingleFlipH() {
        if (currentTemplateView != null) {
            currentTemplateView.setSingleFlipH();
        }
    }

    public void setSingleFlipV() {
        if (currentTemplateView != null) {
            currentTemplateView.setSingleFlipV();
        }
    }

    public void resetSingleOperation() {
        if (currentTemplateView != null) {
            currentTemplateView.resetSingleOperation();
        }
    }

    /**
     * Unlike the single-cell transforms, saving applies to every cell.
     */
    public void saveSingleOperation() {
        for (TemplateView templateView : templateViews) {
            templateView.saveSingleOperation();
        }
    }
}
