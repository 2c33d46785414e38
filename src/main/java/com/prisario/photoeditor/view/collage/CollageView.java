/*
 * Shows a list of photos in the cells of a template and edits them by touch. Each cell holds an
 * index into collagePhotos, or -1 when empty. Shapes are placed from the edges of the cells.
 * Bitmaps are decoded in the background, and only the newest load binds them to cells. Touches
 * drive the action field through DOWN, MOVE, ZOOM, DOUBLE_TAP, SWAP1 and SWAP2, and each change
 * redraws the guide overlay. Selection, add and delete events go to the CollageListener.
 */
package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.lb.library.DensityUtils;
import com.lb.library.FileUtils;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.view.PhotoTouchView;
import com.prisario.photoeditor.view.collage.template.LayoutInfo;
import com.prisario.photoeditor.view.collage.template.Relation;
import com.prisario.photoeditor.view.collage.template.ShapeInfo;
import com.prisario.photoeditor.view.collage.template.Template;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import draft.DraftConfig;
import executor.BackgroundExecutor;
import filter.AdjustFilter;
import filter.ImageFilter;
import photo.editor.support.ImageLoader;
import utils.GeometryUtil;

/**
 * Lays the photos of a collage out in the cells of a template and lets the user edit them: a tap
 * selects a cell (an empty cell asks for a photo), one finger moves the selected photo, two fingers
 * zoom and turn it, a double tap switches between cover and whole-picture fit, and a long press
 * picks a photo up to swap it with the cell it is dropped on (or, released in place, with the next
 * cell tapped). Padding (around), space (between cells) and radius (corners) are 0..100 of their
 * maximum; the border is a colour and a width 0..100 drawn around every photo.
 */
public class CollageView extends PhotoTouchView {
    private static final long LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();

    private final CollageActivity activity;
    /**
     * Order matters: a cell shows the photo at its index here, so reordering this list changes
     * which photo each cell shows.
     */
    private final List<CollagePhoto> collagePhotos = new ArrayList<>();
    /**
     * Kept in the same order as template.getLayoutInfo(); layoutCells finds each cell's info by
     * its position in this list.
     */
    private final List<CollageCell> cells = new ArrayList<>();
    /**
     * Kept in the same order as template.getShapeInfo(); findShapeInfo relies on matching
     * positions.
     */
    private final List<CollageShapeItem> shapes = new ArrayList<>();
    private final Paint swapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;

    private Template template;
    private CollageListener listener;
    private CollageCell currentLayout;
    /**
     * DOUBLE_TAP and SWAP2 outlast the gesture that set them, so the next ACTION_DOWN can see
     * them.
     */
    private CollageAction action = CollageAction.NONE;
    private boolean swapEnabled = true;
    /**
     * The cell whose photo was picked up by a long press, or null when no swap is under way.
     */
    private CollageCell swapSource;
    private CollageCell swapTarget;
    private boolean output;
    private boolean adjusting;
    private boolean loadingPhoto;
    /**
     * Incremented by each load; a finished load whose number is not the latest does not bind its
     * bitmaps or end the loading state.
     */
    private int loadGeneration;

    /**
     * With the default of 30, a 1000 by 1500 view gets 30% of an 80px maximum, so 24px of padding
     * and 24px of space.
     */
    private int padding = 30;
    private int space = 30;
    private int radius = 30;
    private int borderColor = Color.TRANSPARENT;
    private boolean pickerBorderColor;
    private int borderRatio;

    private ImageFilter filter;
    private int filterSetPosition;
    private AdjustFilter adjustFilter;

    private CollageCell downCell;
    /**
     * Fires after the long-press timeout only if the gesture is still in DOWN, meaning no move
     * past the slop, no second finger and no double tap. It also needs a photo in the pressed
     * cell.
     */
    private final Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            if (action == CollageAction.DOWN && downCell != null && downCell.getBitmap() != null) {
                swapSource = downCell;
                swapTarget = null;
                setAction(CollageAction.SWAP1);
            }
        }
    };

    public CollageView(Context context) {
        this(context, null);
    }

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires a CollageActivity context; any other context throws ClassCastException
        // here.
        activity = (CollageActivity) context;
        swapPaint.setStyle(Paint.Style.FILL);
        swapPaint.setColor(0x553D8BFF);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                CollageCell cell = findCell(e.getX(), e.getY());
                // Ignored on empty cells and while a swap is pending. It cancels the pending long
                // press so the photo is not also picked up.
                if (cell != null && cell.getBitmap() != null && swapSource == null) {
                    removeCallbacks(longPressTask);
                    cell.invalidateContent();
                    setAction(CollageAction.DOUBLE_TAP);
                }
                return true;
            }
        });
    }

    public void setOperateListener(CollageListener listener) {
        this.listener = listener;
    }

    // ---- photos ----

    public List<CollagePhoto> getCollagePhotos() {
        return collagePhotos;
    }

    /**
     * Only the list changes; cells keep their current bitmaps until setTemplate or loadBitmaps
     * runs.
     */
    public void setCollagePhotos(List<CollagePhoto> photos) {
        collagePhotos.clear();
        collagePhotos.addAll(photos);
    }

    public boolean isLoadingPhoto() {
        return loadingPhoto;
    }

    public void addPhoto(CollagePhoto photo) {
        // Collage-wide filters are applied first, so the new photo matches the others once loaded.
        applyCollageFilters(photo);
        collagePhotos.add(photo);
        if (listener != null) {
            listener.onPhotoAdded();
        }
    }

    /**
     * Removes the photo that shows the same picked file.
     */
    public void deletePhoto(CollagePhoto photo) {
        for (int i = 0; i < collagePhotos.size(); i++) {
            // Matches by the picked file, not by object identity; only the first match is removed.
            if (collagePhotos.get(i).getPhoto().equals(photo.getPhoto())) {
                collagePhotos.remove(i);
                // Selection is cleared because the indexes held by cells may now point at a
                // different photo.
                currentLayout = null;
                if (listener != null) {
                    listener.onPhotoDeleted();
                }
                return;
            }
        }
    }

    /**
     * Puts the photo in the selected cell, in place of the photo there, or into the selected
     * empty cell.
     */
    public void replacePhoto(CollagePhoto photo) {
        if (currentLayout == null) {
            return;
        }
        int index = currentLayout.getIndex();
        // An empty selected cell has no slot to replace, so the photo is appended instead.
        if (index < 0) {
            addPhoto(photo);
            return;
        }
        applyCollageFilters(photo);
        // Stored at the selected cell's own index so that cell shows it. All photos are then
        // reloaded.
        collagePhotos.set(index, photo);
        currentLayout.updateBounds();
        loadBitmaps();
    }

    /**
     * Drops photos whose file is gone (deleted while the editor was in the background).
     */
    public void checkPhotoExists() {
        boolean removed = false;
        // Walking backwards keeps the indexes of unchecked entries valid as entries are removed.
        for (int i = collagePhotos.size() - 1; i >= 0; i--) {
            if (!FileUtils.exists(collagePhotos.get(i).getRealPath())) {
                collagePhotos.remove(i);
                removed = true;
            }
        }
        if (removed) {
            currentLayout = null;
            if (listener != null) {
                listener.onPhotoDeleted();
            }
        }
    }

    /**
     * Loads every photo, with its filters, in the background and shows it in its cell.
     */
    public void loadBitmaps() {
        // A copy, so later changes to collagePhotos do not affect the list read on the background
        // thread.
        final List<CollagePhoto> photos = new ArrayList<>(collagePhotos);
        // Example: two quick filter changes start loads 4 and 5. When load 4 finishes, it stores
        // its bitmaps on its photos, but loadGeneration is 5, so only load 5 binds the cells and
        // ends the loading state.
        final int generation = ++loadGeneration;
        loadingPhoto = true;
        activity.processing(true);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap[] bitmaps = new Bitmap[photos.size()];
                for (int i = 0; i < photos.size(); i++) {
                    CollagePhoto photo = photos.get(i);
                    try {
                        // A photo that fails to load keeps a null slot, and its cell is then bound
                        // to no bitmap.
                        bitmaps[i] = ImageLoader.loadBitmap(activity, photos.size(), photo.getRealPath(), photo.getTransformation());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // View.post hands the results back to the UI thread, where photos and cells may be
                // changed.
                post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < photos.size(); i++) {
                            photos.get(i).setBitmap(bitmaps[i]);
                        }
                        if (generation == loadGeneration) {
                            loadingPhoto = false;
                            activity.processing(false);
                            bindBitmaps();
                        }
                    }
                });
            }
        });
    }

    private void bindBitmaps() {
        for (CollageCell cell : cells) {
            int index = cell.getIndex();
            // An empty cell (-1) or an index past the end of the list gets no bitmap.
            cell.setBitmap(index >= 0 && index < collagePhotos.size() ? collagePhotos.get(index).getBitmap() : null);
        }
        invalidate();
    }

    // ---- template and layout ----

    public Template getTemplate() {
        return template;
    }

    public void setTemplate(Template template) {
        this.template = template;
        // Selection, swap and action refer to the old cells, so they are reset before the cells
        // are rebuilt.
        currentLayout = null;
        swapSource = null;
        action = CollageAction.NONE;
        buildCells();
        boolean missing = false;
        for (CollagePhoto photo : collagePhotos) {
            // Photos are decoded again only if at least one has no bitmap; otherwise the existing
            // bitmaps are bound at once.
            missing |= photo.getBitmap() == null;
        }
        if (missing) {
            loadBitmaps();
        } else {
            bindBitmaps();
        }
        if (listener != null) {
            listener.onTemplateUpdate();
        }
    }

    public List<CollageLayout> getCollageLayouts() {
        // A new list, so callers cannot reorder or change the cells themselves.
        return new ArrayList<CollageLayout>(cells);
    }

    private void buildCells() {
        cells.clear();
        shapes.clear();
        if (template == null || template.getLayoutInfo() == null) {
            invalidate();
            return;
        }
        List<LayoutInfo> infos = template.getLayoutInfo();
        for (int i = 0; i < infos.size(); i++) {
            LayoutInfo info = infos.get(i);
            info.init();
            // Width and height may still be 0 before the first layout; layoutCells then does
            // nothing until onSizeChanged calls it again.
            CollageCell cell = new CollageCell(activity, this, template, info, getWidth(), getHeight());
            // Cell i shows photo i. Cells beyond the number of photos start empty with -1.
            cell.setMode(i < collagePhotos.size() ? i : -1);
            cell.setBorderColor(borderColor);
            cell.setPaddingRatio(getBorderWidth());
            cells.add(cell);
        }
        if (template.getShapeInfo() != null) {
            for (ShapeInfo info : template.getShapeInfo()) {
                info.init();
                shapes.add(new CollageShapeItem(activity, info));
            }
        }
        layoutCells();
    }

    /**
     * Places every cell and shape for the current size, padding, space and radius.
     */
    private void layoutCells() {
        // Nothing can be placed before the view has a size; onSizeChanged calls this again once it
        // does.
        if (template == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = locationScale();
        float pad = getPaddingPx();
        float halfSpace = getSpacePx() / 2f;
        // Example: on a 1000 by 1000 view with padding and space at 30, pad is 24 and halfSpace is
        // 12. A cell whose left is 0.5 then starts at 24 + 0.5 * 952 + 12 = 512.
        float width = getWidth() - 2 * pad;
        float height = getHeight() - 2 * pad;
        for (CollageCell cell : cells) {
            LayoutInfo info = template.getLayoutInfo().get(cells.indexOf(cell));
            float left = info.getLeft() / scale;
            float top = info.getTop() / scale;
            float right = info.getRight() / scale;
            float bottom = info.getBottom() / scale;
            // Space is only put between cells, not along the outer edge.
            cell.getRect().set(pad + left * width + (left > 0 ? halfSpace : 0),
                    pad + top * height + (top > 0 ? halfSpace : 0),
                    pad + right * width - (right < 1 ? halfSpace : 0),
                    pad + bottom * height - (bottom < 1 ? halfSpace : 0));
            cell.onSizeChanged(getWidth(), getHeight());
        }
        for (CollageShapeItem shape : shapes) {
            layoutShape(shape);
        }
        invalidate();
    }

    /**
     * Template locations are fractions of the collage; lists written in other units (percent,
     * pixels) are brought to fractions by their largest value.
     */
    private float locationScale() {
        // Starting at 1 leaves fractional templates unchanged. If the largest edge is 100, a right
        // of 50 becomes 0.5.
        float max = 1;
        for (LayoutInfo info : template.getLayoutInfo()) {
            max = Math.max(max, Math.max(info.getRight(), info.getBottom()));
        }
        return max;
    }

    /**
     * A shape sits where the cell edges its relations name meet, sized as a fraction of the
     * collage width.
     */
    private void layoutShape(CollageShapeItem shape) {
        ShapeInfo info = findShapeInfo(shape);
        // Sizes above 1 are read as percent: both 20 and 0.2 give 0.2 of the shorter side.
        float size = info.getSize() / (info.getSize() > 1 ? 100f : 1f) * Math.min(getWidth(), getHeight());
        // The centre x comes from the left relation and the centre y from the top relation. Each
        // falls back to the view centre.
        float cx = edgeOf(info.getLeftRelation(), getWidth() / 2f);
        float cy = edgeOf(info.getTopRelation(), getHeight() / 2f);
        shape.getBounds().set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        shape.setStrokeWidth(getBorderWidth());
        shape.updatePath();
    }

    private ShapeInfo findShapeInfo(CollageShapeItem shape) {
        return template.getShapeInfo().get(shapes.indexOf(shape));
    }

    private float edgeOf(Relation relation, float fallback) {
        // A missing relation or one naming a cell outside the list uses the fallback.
        if (relation == null || relation.getPosition() < 0 || relation.getPosition() >= cells.size()) {
            return fallback;
        }
        RectF rect = cells.get(relation.getPosition()).getRect();
        // Only the second half of the relation name matters here; LEFT_TO_LEFT and RIGHT_TO_LEFT
        // both give the cell's left edge.
        switch (relation.getRelation()) {
            case Relation.LEFT_TO_LEFT:
            case Relation.RIGHT_TO_LEFT:
                return rect.left;
            case Relation.LEFT_TO_RIGHT:
            case Relation.RIGHT_TO_RIGHT:
                return rect.right;
            case Relation.TOP_TO_TOP:
            case Relation.BOTTOM_TO_TOP:
                return rect.top;
            case Relation.TOP_TO_BOTTOM:
            case Relation.BOTTOM_TO_BOTTOM:
                return rect.bottom;
            default:
                return fallback;
        }
    }

    private float maxMargin() {
        // 8% of the shorter side is the maximum for both padding and space.
        return Math.min(getWidth(), getHeight()) * 0.08f;
    }

    private float getPaddingPx() {
        return maxMargin() * padding / 100f;
    }

    private float getSpacePx() {
        return maxMargin() * space / 100f;
    }

    public void setPadding(int padding) {
        this.padding = padding;
        layoutCells();
    }

    public void setSpace(int space) {
        this.space = space;
        layoutCells();
    }

    /**
     * Corner radius, 0..100; CollageCell reads it in pixels through getRadius.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        layoutCells();
    }

    /**
     * The corner radius in pixels.
     */
    public float getRadius() {
        // The maximum radius is 10% of the shorter side. A 1000 by 1500 view with radius 30 gives
        // 30px.
        return Math.min(getWidth(), getHeight()) * 0.1f * radius / 100f;
    }

    public void setAdjusting(boolean adjusting) {
        this.adjusting = adjusting;
        invalidateGuides();
    }

    public boolean isAdjusting() {
        return adjusting;
    }

    // ---- border ----

    public void setBorderColor(int color, boolean picker) {
        borderColor = color;
        // The picker flag is only stored here and read back through isPickerBorderColor.
        pickerBorderColor = picker;
        for (CollageCell cell : cells) {
            cell.setBorderColor(color);
        }
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public boolean isPickerBorderColor() {
        return pickerBorderColor;
    }

    /**
     * Border width, 0..100 of its maximum.
     */
    public void setBorderRatio(int ratio) {
        borderRatio = ratio;
        for (CollageCell cell : cells) {
            cell.setPaddingRatio(getBorderWidth());
        }
        for (CollageShapeItem shape : shapes) {
            shape.setStrokeWidth(getBorderWidth());
        }
        invalidate();
    }

    public int getBorderRatio() {
        return borderRatio;
    }

    private float getBorderWidth() {
        // The maximum width is 16dp; a ratio of 50 gives 8dp in pixels.
        return DensityUtils.dp2px(getContext(), 16) * borderRatio / 100f;
    }

    // ---- filters ----

    /**
     * Sets the filter on the selected photo, or on every photo when none is selected.
     */
    public void setFilter(ImageFilter filter, int filterSetPosition) {
        CollagePhoto photo = getCurrentPhoto();
        // A per-photo filter leaves the collage-wide fields unchanged, so photos added later do
        // not get it.
        if (photo != null) {
            photo.setFilter(activity, filter, filterSetPosition);
        } else {
            this.filter = filter;
            this.filterSetPosition = filterSetPosition;
            for (CollagePhoto item : collagePhotos) {
                item.setFilter(activity, filter, filterSetPosition);
            }
        }
        // Every photo is reloaded, even when only the selected one changed.
        loadBitmaps();
    }

    public ImageFilter getFilter() {
        return filter;
    }

    public int getFilterSetPosition() {
        return filterSetPosition;
    }

    /**
     * Sets the adjustments on the selected photo, or on every photo when none is selected.
     */
    public void setAdjustFilter(AdjustFilter adjustFilter) {
        CollagePhoto photo = getCurrentPhoto();
        if (photo != null) {
            photo.setAdjustFilter(activity, adjustFilter);
        } else {
            this.adjustFilter = adjustFilter;
            for (CollagePhoto item : collagePhotos) {
                item.setAdjustFilter(activity, adjustFilter);
            }
        }
        loadBitmaps();
    }

    public AdjustFilter getAdjustFilter() {
        return adjustFilter;
    }

    /**
     * A photo added later gets the filters set on the whole collage.
     */
    private void applyCollageFilters(CollagePhoto photo) {
        if (filter != null) {
            photo.setFilter(activity, filter, filterSetPosition);
        }
        if (adjustFilter != null) {
            photo.setAdjustFilter(activity, adjustFilter);
        }
    }

    // ---- selection ----

    public CollageLayout getCurrentLayout() {
        return currentLayout;
    }

    public CollagePhoto getCurrentPhoto() {
        if (currentLayout == null) {
            return null;
        }
        int index = currentLayout.getIndex();
        // An empty cell, or an index that no longer fits the list, has no photo.
        return index >= 0 && index < collagePhotos.size() ? collagePhotos.get(index) : null;
    }

    public void setCurrentLayoutNull() {
        currentLayout = null;
        invalidate();
    }

    /**
     * Selects the first empty cell, where an added photo goes.
     */
    public void setAddCurrentLayout() {
        for (CollageCell cell : cells) {
            // This picks the first empty cell in layout order. When no cell is empty, the
            // selection stays as it was.
            if (cell.getIndex() < 0) {
                currentLayout = cell;
                invalidate();
                return;
            }
        }
    }

    public CollageAction getAction() {
        return action;
    }

    public void setSwapEnabled(boolean swapEnabled) {
        this.swapEnabled = swapEnabled;
        if (!swapEnabled) {
            // Turning swapping off also drops any photo that is already picked up.
            cancelSwap();
        }
    }

    public void cancelSwap() {
        swapSource = null;
        swapTarget = null;
        setAction(CollageAction.NONE);
    }

    /**
     * While output is set, the view draws only the collage (no selection), for export.
     */
    public void setOutput(boolean output) {
        this.output = output;
        invalidate();
    }

    // ---- drafts ----

    public List<DraftConfig.CollageLayoutEntity> getCollageLayoutEntities() {
        List<DraftConfig.CollageLayoutEntity> entities = new ArrayList<>();
        for (int i = 0; i < cells.size(); i++) {
            DraftConfig.CollageLayoutEntity entity = new DraftConfig.CollageLayoutEntity();
            float[] values = new float[9];
            // getValues needs an array of at least 9, which takes the full 3x3 matrix of the
            // cell's transform.
            cells.get(i).getTransform().getValues(values);
            entity.setIndex(i);
            entity.setMatrixValues(values);
            entities.add(entity);
        }
        return entities;
    }

    /**
     * Puts back the moves, zooms and turns saved with a draft, cell by cell.
     */
    public void setCollageLayoutEntities(List<DraftConfig.CollageLayoutEntity> entities) {
        if (entities == null) {
            return;
        }
        for (DraftConfig.CollageLayoutEntity entity : entities) {
            // Entries for cells the current template lacks, or with no values, are skipped.
            if (entity.getIndex() >= 0 && entity.getIndex() < cells.size() && entity.getMatrixValues() != null) {
                CollageCell cell = cells.get(entity.getIndex());
                cell.getTransform().setValues(entity.getMatrixValues());
                cell.updateImageMatrix();
            }
        }
        invalidate();
    }

    // ---- drawing ----

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutCells();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cells are drawn first and shapes on top of them. The selection overlay follows, except
        // during output.
        for (CollageCell cell : cells) {
            cell.draw(canvas, true);
        }
        for (CollageShapeItem shape : shapes) {
            shape.draw(canvas);
        }
        if (output) {
            return;
        }
        // During a swap, the source shading replaces the usual selection outline. The target is
        // outlined only when it differs from the source.
        if (swapSource != null) {
            canvas.drawPath(swapSource.getPath(), swapPaint);
            if (swapTarget != null && swapTarget != swapSource) {
                canvas.drawPath(swapTarget.getPath(), selectPaint);
            }
        } else if (currentLayout != null) {
            canvas.drawPath(currentLayout.getPath(), selectPaint);
        }
    }

    // ---- touch ----

    private CollageCell findCell(float x, float y) {
        // Searching from the last cell lets a later cell win where regions overlap.
        for (int i = cells.size() - 1; i >= 0; i--) {
            if (cells.get(i).getRegion().contains((int) x, (int) y)) {
                return cells.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first, so a double tap found on this ACTION_DOWN has already set
        // DOUBLE_TAP. The check below then keeps the second tap from selecting or starting a long
        // press, and ACTION_UP returns to NONE.
        gestureDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                downCell = findCell(x, y);
                // SWAP2 is kept so that this tap can complete the pending swap in onUp.
                if (action != CollageAction.SWAP2 && action != CollageAction.DOUBLE_TAP) {
                    setAction(CollageAction.DOWN);
                    if (swapEnabled && downCell != null) {
                        postDelayed(longPressTask, LONG_PRESS_TIMEOUT);
                    }
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger cancels the long press. Zoom starts only on a selected cell with
                // a photo and with no swap pending.
                removeCallbacks(longPressTask);
                if (currentLayout != null && currentLayout.getBitmap() != null && swapSource == null) {
                    startPointerGesture(event);
                    setAction(CollageAction.ZOOM);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                onMove(event, x, y);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the zoom; the remaining finger does not move the
                // photo.
                if (action == CollageAction.ZOOM) {
                    currentLayout.release();
                    setAction(CollageAction.NONE);
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPressTask);
                onUp(x, y);
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressTask);
                // A cancelled gesture keeps a pending in-place swap but drops a drag-in-progress
                // pick-up.
                if (action != CollageAction.SWAP2) {
                    swapSource = null;
                    setAction(CollageAction.NONE);
                }
                return true;
            default:
                return true;
        }
    }

    private void onMove(MotionEvent event, float x, float y) {
        if (action == CollageAction.SWAP1) {
            // While a photo is picked up, moves only track the cell under the finger so it can be
            // outlined.
            swapTarget = findCell(x, y);
            invalidate();
            return;
        }
        if (action == CollageAction.ZOOM && event.getPointerCount() >= 2) {
            float distance = GeometryUtil.calculatePointerDistance(event);
            float rotation = GeometryUtil.calculatePointerRotation(event);
            GeometryUtil.calculateMidPoint(event, midPoint);
            if (lastDistance > 0) {
                // In CollageCell, rotate() zooms and scale() turns.
                currentLayout.rotate(distance / lastDistance, midPoint.x, midPoint.y);
            }
            float delta = rotationDelta(rotation);
            currentLayout.scale(delta, midPoint.x, midPoint.y);
            lastDistance = distance;
            lastRotation = rotation;
            invalidate();
            invalidateGuides();
            return;
        }
        // Moving past the slop ends the tap. Only a press on the selected cell with a photo
        // becomes a move; anything else goes to NONE, so the release selects nothing.
        if (action == CollageAction.DOWN && Math.hypot(x - downX, y - downY) > touchSlop) {
            removeCallbacks(longPressTask);
            if (downCell != null && downCell == currentLayout && downCell.getBitmap() != null) {
                setAction(CollageAction.MOVE);
            } else {
                setAction(CollageAction.NONE);
            }
        }
        if (action == CollageAction.MOVE) {
            // The photo moves by the step since the last event, not by the total distance from the
            // down point.
            currentLayout.translate(x - lastX, y - lastY);
            invalidate();
            invalidateGuides();
        }
    }

    private void onUp(float x, float y) {
        CollageCell cell = findCell(x, y);
        // A drop on another cell swaps with it at once.
        if (action == CollageAction.SWAP1) {
            if (cell != null && cell != swapSource) {
                swapPhotos(swapSource, cell);
            } else {
                // Released in place: the next cell tapped is swapped with it.
                setAction(CollageAction.SWAP2);
                swapTarget = null;
                invalidate();
            }
            return;
        }
        if (action == CollageAction.SWAP2) {
            // The second tap must be a real tap on a different cell. A tap that moves, lands
            // outside or hits the source keeps SWAP2 waiting.
            if (cell != null && cell != swapSource && Math.hypot(x - downX, y - downY) <= touchSlop) {
                swapPhotos(swapSource, cell);
            }
            return;
        }
        // Only a plain tap changes selection. A tap outside every cell clears it, and a new cell
        // reports onLayoutSelect. Every tap on a cell reports onLayoutClick, even when the cell
        // was already selected.
        if (action == CollageAction.DOWN) {
            if (cell == null) {
                currentLayout = null;
                if (listener != null) {
                    listener.onLayoutCancel();
                }
            } else {
                if (cell != currentLayout) {
                    currentLayout = cell;
                    if (listener != null) {
                        listener.onLayoutSelect(cell);
                    }
                }
                if (listener != null) {
                    listener.onLayoutClick(cell);
                }
            }
        }
        setAction(CollageAction.NONE);
        invalidate();
    }

    private void swapPhotos(CollageCell first, CollageCell second) {
        int firstIndex = first.getIndex();
        int secondIndex = second.getIndex();
        // Photos are swapped only when both cells hold one; otherwise swap mode simply ends.
        // Example: cells with indexes 0 and 2 keep those indexes while list entries 0 and 2 trade
        // places, so each cell shows the other's photo.
        if (firstIndex >= 0 && secondIndex >= 0) {
            Collections.swap(collagePhotos, firstIndex, secondIndex);
            first.updateBounds();
            second.updateBounds();
            first.setBitmap(collagePhotos.get(firstIndex).getBitmap());
            second.setBitmap(collagePhotos.get(secondIndex).getBitmap());
        }
        swapSource = null;
        swapTarget = null;
        setAction(CollageAction.NONE);
        invalidate();
    }

    private void setAction(CollageAction action) {
        this.action = action;
        // The guide overlay depends on the action, so every change of action redraws it.
        invalidateGuides();
    }

    /**
     * The guide overlay is a sibling view that draws from this view's state.
     */
    private void invalidateGuides() {
        invalidateWithSiblings(CollageGuideLineView.class);
    }

}
