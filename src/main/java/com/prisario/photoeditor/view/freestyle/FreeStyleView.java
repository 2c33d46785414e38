/*
 * Keeps the collage's photos, the template that places them and one FreeStyleLayout per shown
 * photo, and routes touches, filters, borders and drafts to those layouts. A change in photo count
 * picks the default template for the new count and reloads every bitmap on BackgroundExecutor
 * through a LoadPhotosTask that is handed this view. refreshLayoutPhoto takes the same
 * refreshLayout flag and either builds fresh layouts from the template or pushes the bitmaps into
 * the existing ones. Touches run a small FreeStyleAction state machine, and each action change
 * also repaints the sibling guide view.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lb.library.FileUtils;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.view.PhotoTouchView;
import com.prisario.photoeditor.view.freestyle.template.LayoutInfo;
import com.prisario.photoeditor.view.freestyle.template.Template;
import com.prisario.photoeditor.view.freestyle.template.TemplateHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import draft.Config;
import executor.BackgroundExecutor;
import filter.AdjustFilter;
import filter.ImageFilter;
import utils.GeometryUtil;

/**
 * A freestyle collage: every photo is a shaped frame placed by the template (centre, size, turn)
 * and the user can move, zoom and turn the frames freely, so they may overlap. A tap selects a
 * frame and brings it to the top; one finger moves the selected frame, two fingers zoom and turn
 * it, both snapping to the view centre and to right angles. The border (colour and width 0..100)
 * is drawn around every frame.
 */
public class FreeStyleView extends PhotoTouchView {
    final FreestyleActivity activity;
    /**
     * Each layout's getSelectedIndex is a position in this list. Removing a photo shifts the
     * indices after it, which is why removals go through photosChanged and a full rebuild.
     */
    final List<FreeStylePhoto> freestylePhotos = new ArrayList<>();
    /**
     * Set before every background load. onSizeChanged skips the relayout while it is true.
     */
    boolean isLoadingPhoto;

    /**
     * Frames in drawing order; the last one is on top.
     */
    private final List<FreeStyleLayout> layouts = new ArrayList<>();
    private final Path selectPath = new Path();
    private final GestureDetector gestureDetector;
    private final Random random = new Random();

    private Template template;
    private FreestyleListener listener;
    private FreeStyleLayout currentLayout;
    /**
     * DOWN after a press, MOVE once a finger leaves touchSlop from a press inside the selected
     * frame, ZOOM while a second finger acts on a selected frame, DOUBLE_TAP after a double tap on
     * a frame, and NONE otherwise.
     */
    private FreeStyleAction action = FreeStyleAction.NONE;
    /**
     * Saved frames waiting for buildLayouts. restoreFromDraft sets them, and they are cleared once
     * applied, so only the first rebuild after a restore uses them.
     */
    private List<Config.FreestyleLayoutEntity> pendingEntities;

    private int borderColor = Color.WHITE;
    private boolean pickerBorderColor;
    private int borderRatio = 20;

    private ImageFilter filter;
    private int filterSetPosition;
    private ImageFilter glitchFilter;
    private AdjustFilter adjustFilter;

    public FreeStyleView(Context context) {
        this(context, null);
    }

    public FreeStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view can only be created with a FreestyleActivity as its context; the cast throws
        // for any other context.
        activity = (FreestyleActivity) context;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                FreeStyleLayout layout = findLayout(e.getX(), e.getY());
                if (layout != null) {
                    // Puts the picture back where the frame first showed it.
                    layout.resetCommittedMatrix();
                    setAction(FreeStyleAction.DOUBLE_TAP);
                }
                return true;
            }
        });
    }

    public void setOperateListener(FreestyleListener listener) {
        this.listener = listener;
    }

    // ---- photos ----

    public List<FreeStylePhoto> getFreestylePhotos() {
        return freestylePhotos;
    }

    /**
     * Copies the elements into the view's own list. Nothing is reloaded or relaid here.
     */
    public void setFreestylePhotos(List<FreeStylePhoto> photos) {
        freestylePhotos.clear();
        freestylePhotos.addAll(photos);
    }

    public boolean isLoadingPhoto() {
        return isLoadingPhoto;
    }

    public void addPhoto(FreeStylePhoto photo) {
        // The view-wide filters go onto the new photo before it joins, so it matches photos
        // filtered earlier without a selection.
        applyViewFilters(photo);
        freestylePhotos.add(photo);
        photosChanged();
    }

    /**
     * Removes the photo that shows the same picked file.
     */
    public void deletePhoto(FreeStylePhoto photo) {
        for (int i = 0; i < freestylePhotos.size(); i++) {
            // Matches by getPhoto().equals rather than identity, and removes only the first match.
            if (freestylePhotos.get(i).getPhoto().equals(photo.getPhoto())) {
                freestylePhotos.remove(i);
                photosChanged();
                return;
            }
        }
    }

    /**
     * Puts the photo in the selected frame, in place of the photo there.
     */
    public void replacePhoto(FreeStylePhoto photo) {
        // Without a selected frame, or with an index outside the photo list, nothing changes.
        // Otherwise the frame keeps its index, and loadBitmaps(false) keeps the frames, so the new
        // picture lands in the same frame.
        if (currentLayout == null) {
            return;
        }
        int index = currentLayout.getSelectedIndex();
        if (index < 0 || index >= freestylePhotos.size()) {
            return;
        }
        applyViewFilters(photo);
        freestylePhotos.set(index, photo);
        loadBitmaps(false);
        if (listener != null) {
            listener.onFinished();
        }
    }

    /**
     * Drops photos whose file is gone (deleted while the editor was in the background).
     */
    public void checkPhotoExists() {
        boolean removed = false;
        // Walks backwards so that removing an element does not skip the one after it.
        for (int i = freestylePhotos.size() - 1; i >= 0; i--) {
            if (!FileUtils.exists(freestylePhotos.get(i).getDataPath())) {
                freestylePhotos.remove(i);
                removed = true;
            }
        }
        if (removed) {
            photosChanged();
        }
    }

    /**
     * A new photo count gets the default template for it.
     */
    private void photosChanged() {
        // The selection is dropped because photo indices may have shifted and loadBitmaps(true)
        // asks for fresh frames.
        currentLayout = null;
        template = TemplateHelper.get().getDefaultTemplate(freestylePhotos.size());
        loadBitmaps(true);
        if (listener != null) {
            listener.onChanged();
            listener.onFinished();
        }
    }

    /**
     * Loads every photo again, with its filters, keeping the frames where they are.
     */
    public void loadBitmaps() {
        loadBitmaps(false);
    }

    /**
     * The activity is told processing(true) before the task is queued, and the refreshLayout flag
     * is passed to the task unchanged.
     */
    private void loadBitmaps(boolean refreshLayout) {
        isLoadingPhoto = true;
        activity.processing(true);
        BackgroundExecutor.getInstance().execute(new LoadPhotosTask(this, refreshLayout));
    }

    /**
     * Shows the loaded bitmaps: in new frames placed by the template when refreshLayout is set,
     * otherwise in the frames there are.
     */
    void refreshLayoutPhoto(boolean refreshLayout) {
        // The layout count must equal min(photo count, template frames). For example, 5 photos
        // with a 4-frame template need 4 layouts, and any mismatch rebuilds even when
        // refreshLayout is false.
        if (refreshLayout || layouts.size() != Math.min(freestylePhotos.size(), layoutCount())) {
            buildLayouts();
        } else {
            for (FreeStyleLayout layout : layouts) {
                // Frames keep their photo index, so reloaded bitmaps land in the same frames. A
                // frame whose index is out of range keeps its old bitmap.
                int index = layout.getSelectedIndex();
                if (index >= 0 && index < freestylePhotos.size()) {
                    layout.setBitmap(freestylePhotos.get(index).getBitmap(), false);
                }
            }
        }
        invalidate();
    }

    private int layoutCount() {
        // Zero when there is no template or it has no layout info, which makes buildLayouts create
        // no frames.
        return template == null || template.getLayoutInfo() == null ? 0 : template.getLayoutInfo().size();
    }

    private void buildLayouts() {
        layouts.clear();
        currentLayout = null;
        // Photos beyond the template's frame count get no frame.
        int count = Math.min(freestylePhotos.size(), layoutCount());
        for (int i = 0; i < count; i++) {
            LayoutInfo info = template.getLayoutInfo().get(i);
            // Frames are built against the current view size, which is why onSizeChanged rebuilds
            // them.
            FreeStyleLayout layout = new FreeStyleLayout(activity, this, info, getWidth(), getHeight());
            layout.setSelectedIndex(i);
            layout.setStrokeColor(borderColor, true);
            layout.setStrokePercent(borderRatio);
            layout.setBitmap(freestylePhotos.get(i).getBitmap(), true);
            layouts.add(layout);
        }
        // Saved placements are applied only after every frame exists, replacing the template
        // placement and the stacking order.
        if (pendingEntities != null) {
            applyEntities(pendingEntities);
            pendingEntities = null;
        }
    }

    // ---- template ----

    public Template getTemplate() {
        return template;
    }

    public void setTemplate(Template template) {
        this.template = template;
        // If any photo has no bitmap yet, a full background load runs first. Otherwise the frames
        // are rebuilt at once from the bitmaps in memory. Either way the new template gives fresh
        // frames.
        boolean missing = false;
        for (FreeStylePhoto photo : freestylePhotos) {
            missing |= photo.getBitmap() == null;
        }
        if (missing) {
            loadBitmaps(true);
        } else {
            refreshLayoutPhoto(true);
        }
        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * A random template for the photo count, with every frame nudged, turned and zoomed a
     * little at random.
     */
    public void shuffleLayout() {
        // With no template for this count, the old template and frames stay but are still
        // randomized. When a template is found, randomizing runs after the rebuild and so starts
        // from the template's placement.
        Template random = TemplateHelper.get().getRandomTemplate(freestylePhotos.size());
        if (random != null) {
            template = random;
            refreshLayoutPhoto(true);
        }
        for (FreeStyleLayout layout : layouts) {
            layout.randomize(this.random);
        }
        invalidate();
        if (listener != null) {
            listener.onChanged();
        }
    }

    // ---- border ----

    public void setBorderColor(int color, boolean picker) {
        borderColor = color;
        pickerBorderColor = picker;
        // Frames built later pick up the stored colour and ratio in buildLayouts.
        for (FreeStyleLayout layout : layouts) {
            layout.setStrokeColor(color, true);
        }
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public boolean isPickerBorderColor() {
        return pickerBorderColor;
    }

    public void setBorderRatio(int ratio) {
        borderRatio = ratio;
        for (FreeStyleLayout layout : layouts) {
            layout.setStrokePercent(ratio);
        }
        invalidate();
    }

    public int getBorderRatio() {
        return borderRatio;
    }

    // ---- filters ----

    /**
     * Sets the filter on the selected photo, or on every photo when none is selected.
     */
    public void setFilter(ImageFilter filter, int filterSetPosition) {
        // A selected photo gets its own filter and the view-wide default is left alone. With no
        // selection, the filter becomes that default, which applyViewFilters later puts on added
        // photos.
        FreeStylePhoto photo = getCurrentPhoto();
        if (photo != null) {
            photo.applyItem(activity, filter, filterSetPosition);
        } else {
            this.filter = filter;
            this.filterSetPosition = filterSetPosition;
            for (FreeStylePhoto item : freestylePhotos) {
                item.applyItem(activity, filter, filterSetPosition);
            }
        }
        // Every filter change reloads all photos in the background, even when only one changed.
        loadBitmaps(false);
    }

    public ImageFilter getFilter() {
        return filter;
    }

    public int getFilterSetPosition() {
        return filterSetPosition;
    }

    public void setGlitchFilter(ImageFilter glitchFilter) {
        FreeStylePhoto photo = getCurrentPhoto();
        if (photo != null) {
            photo.applyItemOnly(activity, glitchFilter);
        } else {
            this.glitchFilter = glitchFilter;
            for (FreeStylePhoto item : freestylePhotos) {
                item.applyItemOnly(activity, glitchFilter);
            }
        }
        loadBitmaps(false);
    }

    public ImageFilter getGlitchFilter() {
        return glitchFilter;
    }

    public void setAdjustFilter(AdjustFilter adjustFilter) {
        FreeStylePhoto photo = getCurrentPhoto();
        if (photo != null) {
            photo.applyAdjustment(activity, adjustFilter);
        } else {
            this.adjustFilter = adjustFilter;
            for (FreeStylePhoto item : freestylePhotos) {
                item.applyAdjustment(activity, adjustFilter);
            }
        }
        loadBitmaps(false);
    }

    public AdjustFilter getAdjustFilter() {
        return adjustFilter;
    }

    private void applyViewFilters(FreeStylePhoto photo) {
        // The order is filter, then glitch, then adjustment, and each step is skipped while its
        // default is null.
        if (filter != null) {
            photo.applyItem(activity, filter, filterSetPosition);
        }
        if (glitchFilter != null) {
            photo.applyItemOnly(activity, glitchFilter);
        }
        if (adjustFilter != null) {
            photo.applyAdjustment(activity, adjustFilter);
        }
    }

    // ---- selection ----

    public FreeStyleLayout getCurrentLayout() {
        return currentLayout;
    }

    public FreeStylePhoto getCurrentPhoto() {
        if (currentLayout == null) {
            return null;
        }
        int index = currentLayout.getSelectedIndex();
        return index >= 0 && index < freestylePhotos.size() ? freestylePhotos.get(index) : null;
    }

    public void setCurrentLayoutNull() {
        currentLayout = null;
        invalidate();
    }

    public FreeStyleAction getAction() {
        return action;
    }

    // ---- drafts ----

    public List<Config.FreestyleLayoutEntity> getFreestyleLayoutEntities() {
        List<Config.FreestyleLayoutEntity> entities = new ArrayList<>();
        for (FreeStyleLayout layout : layouts) {
            Config.FreestyleLayoutEntity entity = new Config.FreestyleLayoutEntity();
            // A Matrix has nine values. Each frame's matrix is saved with its photo index and
            // flips, in stacking order from bottom to top.
            float[] values = new float[9];
            layout.getUserMatrix().getValues(values);
            entity.setIndex(layout.getSelectedIndex());
            entity.setMatrixValues(values);
            entity.setFlipX(layout.isFlipX());
            entity.setFlipY(layout.isFlipY());
            entities.add(entity);
        }
        return entities;
    }

    /**
     * Rebuilds a saved freestyle collage: its photos and template, its border, and every frame
     * where the user left it (once the photos are loaded).
     */
    public void restoreFromDraft(List<Config.FreestyleLayoutEntity> entities, List<FreeStylePhoto> photos,
                                 Template template, int borderColor, boolean pickerBorderColor, int borderRatio) {
        // Fields are set directly instead of through the setters, so no listener fires and no
        // frame is touched. Frames appear only after the full reload with refreshLayout true.
        setFreestylePhotos(photos);
        this.template = template;
        this.borderColor = borderColor;
        this.pickerBorderColor = pickerBorderColor;
        this.borderRatio = borderRatio;
        pendingEntities = entities;
        loadBitmaps(true);
    }

    private void applyEntities(List<Config.FreestyleLayoutEntity> entities) {
        // Drafts keep the frames in stacking order; the index names the photo of each.
        List<FreeStyleLayout> ordered = new ArrayList<>();
        for (Config.FreestyleLayoutEntity entity : entities) {
            for (FreeStyleLayout layout : layouts) {
                // The contains check stops one frame from being claimed twice when two entities
                // share an index. An entity with no matching frame is skipped.
                if (layout.getSelectedIndex() == entity.getIndex() && !ordered.contains(layout)) {
                    // A missing matrix keeps the template placement, but the flips are still
                    // applied.
                    if (entity.getMatrixValues() != null) {
                        layout.getUserMatrix().setValues(entity.getMatrixValues());
                    }
                    layout.setFlipX(entity.isFlipX());
                    layout.setFlipY(entity.isFlipY());
                    layout.updateMatrices();
                    ordered.add(layout);
                }
            }
        }
        // Frames the draft does not name go on top, in their template order.
        for (FreeStyleLayout layout : layouts) {
            if (!ordered.contains(layout)) {
                ordered.add(layout);
            }
        }
        layouts.clear();
        layouts.addAll(ordered);
    }

    // ---- drawing ----

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resize after frames exist rebuilds them from the template for the new size, which
        // discards user moves. This is skipped while a load is running.
        if (!layouts.isEmpty() && !isLoadingPhoto) {
            refreshLayoutPhoto(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (FreeStyleLayout layout : layouts) {
            layout.drawImage(canvas, true);
        }
        if (currentLayout != null) {
            // The four mapped corners are read as x,y pairs and joined in pair order 0, 1, 3, 2.
            // This outlines a quadrilateral without crossing if the pairs run top-left, top-right,
            // bottom-left, bottom-right.
            float[] corners = currentLayout.getCornerPointsMapped();
            selectPath.reset();
            selectPath.moveTo(corners[0], corners[1]);
            selectPath.lineTo(corners[2], corners[3]);
            selectPath.lineTo(corners[6], corners[7]);
            selectPath.lineTo(corners[4], corners[5]);
            selectPath.close();
            canvas.drawPath(selectPath, selectPaint);
        }
    }

    // ---- touch ----

    private FreeStyleLayout findLayout(float x, float y) {
        // Searches from the top of the stack down, so where frames overlap the one drawn last is
        // found.
        for (int i = layouts.size() - 1; i >= 0; i--) {
            if (layouts.get(i).contains(x, y)) {
                return layouts.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                // The detector runs before this switch, so on the second press of a double tap the
                // action is already DOUBLE_TAP. Keeping it stops the matching ACTION_UP from being
                // handled as a tap.
                if (action != FreeStyleAction.DOUBLE_TAP) {
                    setAction(FreeStyleAction.DOWN);
                }
                FreeStyleLayout touched = findLayout(x, y);
                // Touching another frame selects it and moves it to the end of the list, so it
                // draws last, on top. Touching the selected frame changes nothing, and touching
                // empty space leaves the selection until ACTION_UP.
                if (touched != null && touched != currentLayout) {
                    currentLayout = touched;
                    layouts.remove(touched);
                    layouts.add(touched);
                    if (listener != null) {
                        listener.onSelected(touched);
                    }
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger zooms only when a frame is already selected.
                if (currentLayout != null) {
                    startPointerGesture(event);
                    setAction(FreeStyleAction.ZOOM);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                onMove(event, x, y);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (action == FreeStyleAction.ZOOM) {
                    setAction(FreeStyleAction.NONE);
                }
                return true;
            case MotionEvent.ACTION_UP:
                onUp(x, y);
                return true;
            case MotionEvent.ACTION_CANCEL:
                setAction(FreeStyleAction.NONE);
                return true;
            default:
                return true;
        }
    }

    private void onMove(MotionEvent event, float x, float y) {
        if (action == FreeStyleAction.ZOOM && event.getPointerCount() >= 2) {
            float distance = GeometryUtil.calculatePointerDistance(event);
            float rotation = GeometryUtil.calculatePointerRotation(event);
            GeometryUtil.calculateMidPoint(event, midPoint);
            // The scale factor is the ratio of finger distances since the last move. For example,
            // 200 to 220 px grows the frame by 1.1 around the finger midpoint. Scaling is skipped
            // while lastDistance is not positive.
            if (lastDistance > 0) {
                currentLayout.scaleAroundPoint(distance / lastDistance, midPoint.x, midPoint.y);
            }
            float delta = rotationDelta(rotation);
            float[] center = currentLayout.getCenterPointMapped();
            // Turns the frame around its own mapped centre, not around the finger midpoint.
            currentLayout.rotateSnap(delta, center[0], center[1]);
            lastDistance = distance;
            lastRotation = rotation;
            invalidateGuides();
            return;
        }
        // A drag starts only after the finger leaves touchSlop and only if the press began inside
        // the selected frame.
        if (action == FreeStyleAction.DOWN && currentLayout != null && Math.hypot(x - downX, y - downY) > touchSlop
                && currentLayout.contains(downX, downY)) {
            setAction(FreeStyleAction.MOVE);
        }
        if (action == FreeStyleAction.MOVE) {
            // Moves by the change since the previous event, because lastX/lastY are updated after
            // onMove returns.
            currentLayout.translateSnap(x - lastX, y - lastY);
            invalidateGuides();
        }
    }

    private void onUp(float x, float y) {
        // Only a press that never became a move, zoom or double tap counts as a tap here. A tap on
        // empty space clears the selection and calls onReset.
        if (action == FreeStyleAction.DOWN) {
            FreeStyleLayout layout = findLayout(x, y);
            if (layout == null) {
                if (currentLayout != null) {
                    currentLayout = null;
                    if (listener != null) {
                        listener.onReset();
                    }
                }
            } else if (listener != null) {
                // A tap on a frame opens its editing menu.
                listener.onDeselected(layout);
            }
        }
        setAction(FreeStyleAction.NONE);
    }

    private void setAction(FreeStyleAction action) {
        this.action = action;
        invalidateGuides();
    }

    /**
     * The guide overlay is a sibling view that draws from this view's state.
     */
    private void invalidateGuides() {
        invalidateWithSiblings(FreestyleGuideLineView.class);
    }
}
