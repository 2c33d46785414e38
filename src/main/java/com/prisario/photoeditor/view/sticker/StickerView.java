/*
 * A FrameLayout that keeps a stack of stickers, draws them above its child views, and lets the
 * user select, drag, pinch-zoom and rotate them, work their handle icons, or paint eraser and
 * cutout strokes on bitmap stickers. On ACTION_DOWN, onInterceptTouchEvent decides whether to take
 * the gesture from the children. onTouchEvent then routes events to the down, move, pointer and up
 * handlers, which branch on currentMode. The down handler snapshots the selected sticker's matrix,
 * center, corners, size and finger distance and angle. Move handlers and the public icon callbacks
 * rebuild the transform from that snapshot rather than adding up small changes. The filter methods
 * reload a sticker's bitmap on a background executor and then redraw on the UI thread.
 */
package com.prisario.photoeditor.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.math.MathUtils;
import com.prisario.photoeditor.base.BaseActivity;
import com.lb.library.DensityUtils;

import sticker.Sticker;
import stickercore.StickerIcon;

import stickeraction.StretchSwitchIconAction;
import stickeraction.StretchIconAction;
import stickeraction.ZoomIconAction;
import stickeraction.TextAdjustIconAction;
import stickeraction.DeleteIconAction;
import stickeraction.CopyIconAction;
import stickeraction.FlipIconAction;
import stickeraction.EditIconAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import app.resources.ColorIds;
import app.resources.DrawableValueIds;

import filter.AdjustFilter;
import filter.ImageFilter;

import executor.BackgroundExecutor;

import utils.GeometryUtil;
import utils.FloatUtil;

import app.media.UriUtils;

public class StickerView extends FrameLayout {
    public static final int MAX_OVERLAY_STICKER_COUNT = 4;
    public static final int MAX_STICKER_COUNT = 25;

    /**
     * Clears no paint flags and sets anti-aliasing and bitmap filtering for every draw on the
     * canvas it is installed on, so sticker bitmaps are smoothed whatever paints the stickers use.
     */
    private final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private Paint selectPaint;
    private Path selectPath;
    private Paint linePaint;
    /**
     * Set on a down that grabs a sticker body or the zoom icon, and cleared on every up; while
     * true, drawStickers adds center-alignment marks and dashed axis lines.
     */
    private boolean showGuide;
    private float guideLineLength;
    private Drawable lineV;
    private Drawable lineH;

    private Paint eraserPaint;
    private Paint restorePaint;
    /**
     * 0 makes strokes use eraserPaint; any other value makes them use restorePaint.
     */
    private int eraserType = 0;

    private StickerIcon deleteIcon;
    private StickerIcon copyIcon;
    private StickerIcon flipIcon;
    private StickerIcon zoomIcon;
    private StickerIcon editIcon;
    private StickerIcon textAdjustIcon;
    private StickerIcon leftStretchIcon;
    private StickerIcon topStretchIcon;
    private StickerIcon rightStretchIcon;
    private StickerIcon bottomStretchIcon;
    private StickerIcon stretchSwitchIcon;
    private StickerIcon leftTopStretchIcon;
    private StickerIcon rightTopStretchIcon;
    private StickerIcon leftBottomStretchIcon;
    private StickerIcon rightBottomStretchIcon;

    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * Rebuilt on every draw of a selected sticker, so findHandlingStickerIcon hit-tests the icons
     * laid out by the most recent frame.
     */
    private List<StickerIcon> currentStickerIcons = new ArrayList<>();

    private final boolean locked;
    private final boolean constrained;
    private final boolean bringToFrontCurrentSticker;

    private final int touchSlop;
    /**
     * The position of the last ACTION_DOWN. findHandlingSticker and findHandlingStickerIcon read
     * these fields instead of taking coordinates, so they must be set before either is called.
     */
    private float downX;
    private float downY;
    /**
     * The previous move position; drag uses the difference from it, so each move event shifts the
     * sticker only by its own step.
     */
    private float lastX;
    private float lastY;
    /**
     * True when the current down selected a different sticker from the one selected before; passed
     * to onStickerClicked and reset after it.
     */
    private boolean isHandlingStickerChanged;
    private Sticker handlingSticker;
    /**
     * Snapshot taken at down (or at the second finger's down for a pinch): the finger distance and
     * angle from midPoint, the sticker's size and matrix, and its four mapped corners as x,y
     * pairs. Zoom and stretch start again from these on every move, so rounding errors do not
     * build up.
     */
    private float downDistance;
    private float downRotation;
    private float downWidth;
    private float downHeight;
    private final float[] downMappedPoints = new float[8];
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    /**
     * Shared scratch point: the sticker center for drags and icon zoom, the two-finger midpoint
     * during a pinch, and also overwritten by flip and constrainSticker.
     */
    private final PointF midPoint = new PointF();
    /**
     * Running total of drag movement while the center sits on the view center. The sticker stays
     * put until the total reaches 40 px, and the total resets once the center moves away.
     */
    private float translationTempX, translationTempY;
    private StickerIcon currentIcon;
    private int paintWidthProgress, paintMinWidth, paintMaxWidth;

    /**
     * Time of the last eraser tap or drag release. A new tap within minClickDelayTime (200 ms) of
     * it counts as a quick second tap.
     */
    private long lastClickTime = 0;
    private int minClickDelayTime = 200;
    private Random random;

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
    private static final int MODE_ICON = 3;
    private static final int MODE_CLICK = 4;
    private static final int MODE_ERASE = 5;
    private static final int MODE_CUTOUT = 6;

    private int currentMode = MODE_NONE;
    /**
     * While true, the selected sticker, if it is a TextSticker, is left out of drawing together
     * with its outline and icons.
     */
    private boolean hideCurrentTextSticker;

    private StickerOperationListener onStickerOperationListener;
    /**
     * For bitmap stickers whose type is not 0, true shows only the four corner stretch icons;
     * false shows the side icons plus delete, flip and zoom.
     */
    private boolean stretchPro;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        locked = false;
        bringToFrontCurrentSticker = true;
        constrained = false;
        // All drawing in this view is done by the software renderer rather than a hardware layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();

        random = new Random();

        selectPath = new Path();
        selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setStrokeWidth(DensityUtils.dp2px(context, 2.5f));
        selectPaint.setColor(ContextCompat.getColor(context, ColorIds.stickerSelect));
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(ContextCompat.getColor(context, ColorIds.stickerSelect));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtils.dp2px(context, 2f));
        // Dashes of 10 px on and 5 px off, used for the axis lines drawn through the sticker
        // center when it is axis-aligned.
        linePaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));

        lineV = ContextCompat.getDrawable(context, DrawableValueIds.guideLineVertical);
        lineH = ContextCompat.getDrawable(context, DrawableValueIds.guideLineHorizontal);
        // A LightingColorFilter with add 0 multiplies each color channel of the drawable by the
        // selection color, tinting the guide drawables to match the outline.
        lineV.setColorFilter(new LightingColorFilter(ContextCompat.getColor(context, ColorIds.stickerSelect), 0));
        lineH.setColorFilter(new LightingColorFilter(ContextCompat.getColor(context, ColorIds.stickerSelect), 0));

        eraserPaint = StickerHelper.createEraserPaint(context);
        restorePaint = StickerHelper.createRestorePaint(context);
        // Brush width range in pixels for eraser and restore strokes; setPaintWidthProgress maps a
        // 0–100 progress value onto it.
        paintMinWidth = DensityUtils.dp2px(context, 8f);
        paintMaxWidth = DensityUtils.dp2px(context, 50f);
        setPaintWidthProgress(50);

        // The integer argument is read back through getPosition. onStretchStickerIconEvent treats
        // 0–3 as the left, top, right and bottom sides and 4–7 as the four corners.
        deleteIcon = new StickerIcon(context, DrawableValueIds.stickerDelete, 4, new DeleteIconAction());
        // The Context is cast to BaseActivity here and on the edit icon, so building this view
        // with any other kind of Context throws ClassCastException.
        copyIcon = new StickerIcon(context, DrawableValueIds.stickerCopy, 5, new CopyIconAction((BaseActivity) context));
        flipIcon = new StickerIcon(context, DrawableValueIds.stickerFlip, 6, new FlipIconAction(0));
        zoomIcon = new StickerIcon(context, DrawableValueIds.stickerZoom, 7, new ZoomIconAction());
        editIcon = new StickerIcon(context, DrawableValueIds.stickerEdit, 6, new EditIconAction((BaseActivity) context));
        textAdjustIcon = new StickerIcon(context, DrawableValueIds.stickerTextAdjust, 2, new TextAdjustIconAction(), DensityUtils.dp2px(context, 8f));
        leftStretchIcon = new StickerIcon(context, DrawableValueIds.stickerStretch, 0, new StretchIconAction(), DensityUtils.dp2px(context, 6f));
        topStretchIcon = new StickerIcon(context, DrawableValueIds.stickerStretch, 1, new StretchIconAction(), DensityUtils.dp2px(context, 6f));
        rightStretchIcon = new StickerIcon(context, DrawableValueIds.stickerStretch, 2, new StretchIconAction(), DensityUtils.dp2px(context, 6f));
        bottomStretchIcon = new StickerIcon(context, DrawableValueIds.stickerStretch, 3, new StretchIconAction(), DensityUtils.dp2px(context, 6f));
        stretchSwitchIcon = new StickerIcon(context, DrawableValueIds.stickerStretchSwitch, 5, new StretchSwitchIconAction());
        leftTopStretchIcon = new StickerIcon(context, DrawableValueIds.stickerStretch, 4, new StretchIconAction(), DensityUtils.dp2px(context, 6f));
        rightTopStretchIcon = new StickerIcon(context, DrawableValueIds.stickerStretch, 5, new StretchIconAction(), DensityUtils.dp2px(context, 6f));
        leftBottomStretchIcon = new StickerIcon(context, DrawableValueIds.stickerStretch, 6, new StretchIconAction(), DensityUtils.dp2px(context, 6f));
        rightBottomStretchIcon = new StickerIcon(context, DrawableValueIds.stickerStretch, 7, new StretchIconAction(), DensityUtils.dp2px(context, 6f));
    }

    public void setHideCurrentTextSticker(boolean hideCurrentTextSticker) {
        this.hideCurrentTextSticker = hideCurrentTextSticker;
        invalidate();
    }

    public StickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    public void setOnStickerOperationListener(
            StickerOperationListener onStickerOperationListener) {
        this.onStickerOperationListener = onStickerOperationListener;
    }

    /**
     * Returns null when nothing is selected or the selection is a different sticker type; the
     * bitmap getter below works the same way.
     */
    public TextSticker getCurrentTextSticker() {
        return handlingSticker instanceof TextSticker ? (TextSticker) handlingSticker : null;
    }

    public BitmapSticker getCurrentBitmapSticker() {
        return handlingSticker instanceof BitmapSticker ? (BitmapSticker) handlingSticker : null;
    }

    /**
     * Replaces the selection without checking that the sticker is in the list; a sticker not in
     * the list still gets its outline and icons drawn.
     */
    public void setHandlingSticker(Sticker handlingSticker) {
        this.handlingSticker = handlingSticker;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Stickers are painted after the children, so they always appear above any child views.
        super.dispatchDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        drawStickers(canvas);
    }

    /**
     * Paints stickers in list order, so the last one ends up on top. The hit tests walk the list
     * in reverse to match that order. Then the selected sticker gets its outline, icons and
     * guides.
     */
    protected void drawStickers(Canvas canvas) {
        for (int i = 0; i < stickers.size(); i++) {
            Sticker sticker = stickers.get(i);
            // While hideCurrentTextSticker is set, a selected text sticker is skipped here, and
            // its outline and icons are skipped below.
            if (sticker != null && !(hideCurrentTextSticker && sticker == getCurrentSticker() && sticker instanceof TextSticker)) {
                sticker.draw(canvas, getWidth(), getHeight());
            }
        }
        if (handlingSticker != null) {
            // The code treats the eight values as corner pairs top-left, top-right, bottom-left,
            // bottom-right. The path visits pairs 0, 1, 3, 2, so it traces the perimeter instead
            // of crossing the diagonal.
            float[] points = handlingSticker.getMappedBoundPoints();

            if (!(handlingSticker instanceof TextSticker && hideCurrentTextSticker)) {
                selectPath.reset();
                selectPath.moveTo(points[0], points[1]);
                selectPath.lineTo(points[2], points[3]);
                selectPath.lineTo(points[6], points[7]);
                selectPath.lineTo(points[4], points[5]);
                selectPath.close();
                canvas.drawPath(selectPath, selectPaint);
            }

            // Eraser and cutout modes show only the outline, with no icons or guides, so a touch
            // there goes to painting instead of icons.
            if (currentMode != MODE_ERASE && currentMode != MODE_CUTOUT) {
                setCurrentStickerIcons();
                if (!(handlingSticker instanceof TextSticker && hideCurrentTextSticker)) {
                    for (int i = 0; i < currentStickerIcons.size(); i++) {
                        StickerIcon icon = currentStickerIcons.get(i);
                        StickerHelper.layoutIcon(icon, points);

                        // The cast holds because stretchSwitchIcon is added only in the
                        // BitmapSticker branch of setCurrentStickerIcons. The drawable shows
                        // whether stretching is currently enabled.
                        if (icon.getIconAction() instanceof StretchSwitchIconAction) {
                            icon.setDrawableResource(((BitmapSticker) handlingSticker).isStretchEnabled() ?
                                    DrawableValueIds.stickerStretchSwitchOn : DrawableValueIds.stickerStretchSwitch);
                        }
                        icon.draw(canvas);
                    }
                }
                // 辅助线
                if (showGuide) {
                    PointF point = handlingSticker.getMappedCenterPoint();

                    // When the center is near the view's horizontal middle, two 10 px wide, 100 px
                    // long marks are drawn at the top and bottom edges. The block below does the
                    // same at the left and right edges for the vertical middle.
                    if (FloatUtil.isNear(point.x, getWidth() / 2f)) {
                        lineV.setBounds((int) point.x - 5, 0, (int) point.x + 5, 100);
                        lineV.draw(canvas);
                        lineV.setBounds((int) point.x - 5, getHeight() - 100, (int) point.x + 5, getHeight());
                        lineV.draw(canvas);
                    }
                    if (FloatUtil.isNear(point.y, getHeight() / 2f)) {
                        lineH.setBounds(0, (int) point.y - 5, 100, (int) point.y + 5);
                        lineH.draw(canvas);
                        lineH.setBounds(getWidth() - 100, (int) point.y - 5, getWidth(), (int) point.y + 5);
                        lineH.draw(canvas);
                    }

                    // Java's % keeps the sign, so abs is taken. For example, -179.5 % 90 gives
                    // -89.5, abs 89.5 ≥ 89, so the lines are drawn. Any angle within 1 degree of a
                    // multiple of 90 counts as axis-aligned, and then dashed lines half the
                    // sticker's width and height are drawn from its center.
                    if (Math.abs(handlingSticker.getCurrentAngle() % 90f) <= 1 || Math.abs(handlingSticker.getCurrentAngle() % 90f) >= 89) {
                        guideLineLength = handlingSticker.getCurrentWidth() / 2f;
                        canvas.drawLine(point.x, point.y, point.x - guideLineLength, point.y, linePaint);
                        canvas.drawLine(point.x, point.y, point.x + guideLineLength, point.y, linePaint);
                        guideLineLength = handlingSticker.getCurrentHeight() / 2f;
                        canvas.drawLine(point.x, point.y, point.x, point.y - guideLineLength, linePaint);
                        canvas.drawLine(point.x, point.y, point.x, point.y + guideLineLength, linePaint);
                    }
                }
            }
        }
    }

    /**
     * Linear map with no clamping. For example, with min 16 px, max 100 px and progress 50, the
     * width is 16 + 84 × 0.5 = 58 px; values outside 0–100 go beyond the range. Both paints get
     * the same width, so switching eraserType keeps the brush size.
     */
    public void setPaintWidthProgress(int progress) {
        paintWidthProgress = progress;
        float paintWidth = paintMinWidth + (paintMaxWidth - paintMinWidth) * progress / 100f;
        eraserPaint.setStrokeWidth(paintWidth);
        restorePaint.setStrokeWidth(paintWidth);
    }

    /**
     * Picks the icon set from the selected sticker's class. The checks run in order
     * DrawableSticker, TextSticker, BitmapSticker, and any other sticker class gets no icons.
     */
    private void setCurrentStickerIcons() {
        currentStickerIcons.clear();
        if (handlingSticker instanceof DrawableSticker) {
            currentStickerIcons.add(deleteIcon);
            currentStickerIcons.add(copyIcon);
            currentStickerIcons.add(flipIcon);
            currentStickerIcons.add(zoomIcon);
        } else if (handlingSticker instanceof TextSticker) {
            currentStickerIcons.add(deleteIcon);
            currentStickerIcons.add(copyIcon);
            currentStickerIcons.add(editIcon);
            currentStickerIcons.add(zoomIcon);
            if (((TextSticker) handlingSticker).isAdjustable()) {
                currentStickerIcons.add(textAdjustIcon);
            }
        } else if (handlingSticker instanceof BitmapSticker) {
            // Type 0 bitmap stickers get the side stretch icons plus delete, the stretch on/off
            // switch, flip and zoom. Other types have no switch and change with stretchPro.
            if (((BitmapSticker) handlingSticker).getType() == 0) {
                currentStickerIcons.add(leftStretchIcon);
                currentStickerIcons.add(topStretchIcon);
                currentStickerIcons.add(rightStretchIcon);
                currentStickerIcons.add(bottomStretchIcon);
                currentStickerIcons.add(deleteIcon);
                currentStickerIcons.add(stretchSwitchIcon);
                currentStickerIcons.add(flipIcon);
                currentStickerIcons.add(zoomIcon);
            } else {
                if (stretchPro) {
                    currentStickerIcons.add(leftTopStretchIcon);
                    currentStickerIcons.add(rightTopStretchIcon);
                    currentStickerIcons.add(leftBottomStretchIcon);
                    currentStickerIcons.add(rightBottomStretchIcon);
                } else {
                    currentStickerIcons.add(leftStretchIcon);
                    currentStickerIcons.add(topStretchIcon);
                    currentStickerIcons.add(rightStretchIcon);
                    currentStickerIcons.add(bottomStretchIcon);
                    currentStickerIcons.add(deleteIcon);
                    currentStickerIcons.add(flipIcon);
                    currentStickerIcons.add(zoomIcon);
                }
            }
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // On a down, this takes the gesture from the children only when it concerns stickers. With
        // a selection, it takes it in eraser or cutout mode, or when the finger hits any sticker
        // or the selected sticker's icons. Without a selection, it takes it only on a sticker.
        // downX and downY are stored first because the find methods read them.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            boolean intercepted = handlingSticker != null ?
                    currentMode == MODE_ERASE || currentMode == MODE_CUTOUT
                            || findHandlingSticker() != null || findHandlingStickerIcon() != null
                    : findHandlingSticker() != null;
            return intercepted;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getActionMasked separates a second finger's ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // from the primary finger's events.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                onPointerDownEvent(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUpEvent(event);
                break;
            case MotionEvent.ACTION_DOWN:
                // Returning false on ACTION_DOWN tells the framework this view wants no more
                // events from the gesture, so a tap on empty space passes through.
                if (!onDownEvent(event))
                    return false;
                break;
            case MotionEvent.ACTION_MOVE:
                onMoveEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                onUpEvent(event);
                break;
        }
        return true;
    }

    private boolean onDownEvent(MotionEvent event) {
        downX = lastX = event.getX();
        downY = lastY = event.getY();
        // In eraser mode, a second tap on the selected bitmap sticker within 200 ms drops the
        // selection instead of painting. Otherwise the stroke starts with the paint chosen by
        // eraserType. With no bitmap selection, the touched sticker is selected if it is a bitmap
        // sticker and painting starts at once.
        if (currentMode == MODE_ERASE) {
            if (handlingSticker instanceof BitmapSticker) {
                long time = SystemClock.uptimeMillis();
                // a quick second tap leaves the eraser on the current sticker
                if (time - lastClickTime < minClickDelayTime) {
                    handlingSticker = null;
                    if (onStickerOperationListener != null)
                        onStickerOperationListener.onTouchOutsideSticker(event);
                } else
                    ((BitmapSticker) handlingSticker).startPaint(downX, downY, eraserType == 0 ?
                            eraserPaint : restorePaint);
                lastClickTime = time;
            } else {
                handlingSticker = findHandlingSticker();
                if (handlingSticker instanceof BitmapSticker) {
                    ((BitmapSticker) handlingSticker).startPaint(downX, downY, eraserType == 0 ?
                            eraserPaint : restorePaint);
                    if (onStickerOperationListener != null)
                        onStickerOperationListener.onStickerTouchedDown(handlingSticker);
                    // Removing and re-adding moves the sticker to the end of the list, which puts
                    // it on top when drawing and first in hit tests.
                    stickers.remove(handlingSticker);
                    stickers.add(handlingSticker);
                } else {
                    handlingSticker = null;
                    if (onStickerOperationListener != null)
                        onStickerOperationListener.onTouchOutsideSticker(event);
                }
            }
            invalidate();
            return true;
        } else if (currentMode == MODE_CUTOUT) {
            if (handlingSticker instanceof BitmapSticker) {
                ((BitmapSticker) handlingSticker).startPaint(downX, downY, eraserType == 0 ?
                        eraserPaint : restorePaint);
            }
            return true;
        }
        // Icons are hit-tested before sticker bodies when something is already selected. An icon
        // that overlaps another sticker therefore wins, and the icon's own action takes over in
        // MODE_ICON.
        currentMode = MODE_DRAG;
        Sticker preHandlingSticker = handlingSticker;
        if (handlingSticker == null) {
            currentIcon = null;
            handlingSticker = findHandlingSticker();
        } else {
            currentIcon = findHandlingStickerIcon();
            if (currentIcon != null) {
                currentMode = MODE_ICON;
                currentIcon.onActionDown(this, event);
            } else {
                handlingSticker = findHandlingSticker();
            }
        }

        // Uses equals against the previous selection. Re-touching the same sticker gives false,
        // and selecting nothing also gives false.
        isHandlingStickerChanged = handlingSticker != null && !handlingSticker.equals(preHandlingSticker);

        if (handlingSticker != null) {
            showGuide = currentIcon == null || currentIcon.getIconAction() instanceof ZoomIconAction;
            // Snapshot of the selected sticker at the moment of touch. The zoom icon and stretch
            // handlers measure all later movement against these values.
            handlingSticker.computeMappedCenter(midPoint);
            downDistance = GeometryUtil.calculateDistance(midPoint.x, midPoint.y, downX, downY);
            downRotation = GeometryUtil.calculateRotation(midPoint.x, midPoint.y, downX, downY);
            downMatrix.set(handlingSticker.getMatrix());
            handlingSticker.computeMappedBoundPoints(downMappedPoints);
            downWidth = handlingSticker.getCurrentWidth();
            downHeight = handlingSticker.getCurrentHeight();
            if (onStickerOperationListener != null)
                onStickerOperationListener.onStickerTouchedDown(handlingSticker);
            stickers.remove(handlingSticker);
            stickers.add(handlingSticker);
            invalidate();
            return true;
        } else {
            // Nothing was hit, so the selection is now null. Returning false here lets
            // onTouchEvent decline the rest of the gesture.
            currentMode = MODE_NONE;
            if (onStickerOperationListener != null)
                onStickerOperationListener.onTouchOutsideSticker(event);
            invalidate();
            return false;
        }
    }

    private void onMoveEvent(MotionEvent event) {
        switch (currentMode) {
            case MODE_ERASE:
            case MODE_CUTOUT:
                if (handlingSticker instanceof BitmapSticker) {
                    ((BitmapSticker) handlingSticker).movePaint(event.getX(), event.getY());
                }
                break;
            case MODE_DRAG:
                if (handlingSticker != null) {
                    onDragStickerEvent(event);
                }
                break;
            case MODE_ZOOM:
                if (handlingSticker != null) {
                    float newDistance = GeometryUtil.calculatePointerDistance(event);
                    float newRotation = GeometryUtil.calculatePointerRotation(event);
                    moveMatrix.set(downMatrix);
                    // The scale is measured from the pinch start. Once the sticker is at its max
                    // size limit, any scale above the last applied one is held at that last value,
                    // so it can shrink again but not grow further. For example, with down distance
                    // 100 and new distance 150 the scale is 1.5; at the limit with lastScale 1.4,
                    // it stays 1.4. The minimum limit works the same way in reverse.
                    float scale = newDistance / downDistance;
                    if (scale > 1) {
                        if (handlingSticker.getSizeForMaxLimit() >= handlingSticker.getMaxSizeLimit() && scale > handlingSticker.getLastScale()) {
                            scale = handlingSticker.getLastScale();
                        }
                    } else if (scale < 1) {
                        if (handlingSticker.getSizeForMinLimit() <= handlingSticker.getMinSizeLimit() && scale < handlingSticker.getLastScale()) {
                            scale = handlingSticker.getLastScale();
                        }
                    }
                    handlingSticker.setLastScale(scale);
                    // Scale and rotation both turn around midPoint, the two-finger midpoint taken
                    // at pinch start, and are applied to a copy of downMatrix.
                    moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    moveMatrix.postRotate(newRotation - downRotation, midPoint.x, midPoint.y);
                    handlingSticker.setMatrix(moveMatrix);
                }
                break;
            case MODE_ICON:
                if (handlingSticker != null && currentIcon != null) {
                    currentIcon.onActionMove(this, event);
                }
                break;
        }
        invalidate();
    }

    /**
     * Moves the sticker by the step since the last event. Close to the view center, the step is
     * bent so the center snaps onto it and then sticks there.
     */
    private void onDragStickerEvent(MotionEvent event) {
        handlingSticker.computeMappedCenter(midPoint);
        float dx = event.getX() - lastX;
        float dy = event.getY() - lastY;
        lastX = event.getX();
        lastY = event.getY();
        float cx = (float) getWidth() / 2;
        float cy = (float) getHeight() / 2;
        // snap the center onto the view center when moving close to it
        if (dx > 0) {
            if (midPoint.x < cx && midPoint.x > cx - 20) {
                dx = cx - midPoint.x;
            }
        } else if (midPoint.x > cx && midPoint.x < cx + 20) {
            dx = cx - midPoint.x;
        }
        if (dy > 0) {
            if (midPoint.y < cy && midPoint.y > cy - 20) {
                dy = cy - midPoint.y;
            }
        } else if (midPoint.y > cy && midPoint.y < cy + 20) {
            dy = cy - midPoint.y;
        }
        // hold the sticker at the center until the accumulated movement leaves it
        if (FloatUtil.isNear(midPoint.x, cx)) {
            translationTempX += dx;
            if (Math.abs(translationTempX) < 40) {
                dx = 0;
            }
        } else {
            translationTempX = 0;
        }
        if (FloatUtil.isNear(midPoint.y, cy)) {
            translationTempY += dy;
            if (Math.abs(translationTempY) < 40) {
                dy = 0;
            }
        } else {
            translationTempY = 0;
        }
        handlingSticker.getMatrix().postTranslate(dx, dy);
    }

    /**
     * A second finger starts a pinch only when it lands inside the selected sticker and no icon is
     * in use; getX(1) is that second pointer.
     */
    private void onPointerDownEvent(MotionEvent event) {
        if (currentMode == MODE_ERASE || currentMode == MODE_CUTOUT)
            return;
        if (handlingSticker != null && currentIcon == null
                && handlingSticker.contains(event.getX(1), event.getY(1))) {
            // Resets lastScale to 1 so the size-limit clamp compares against this pinch, not the
            // one before it.
            resetStickerScale();
            currentMode = MODE_ZOOM;
            // Overwrites the down snapshot's midPoint, distance and angle with the two-finger
            // values. downMatrix is still the one captured when the first finger went down.
            GeometryUtil.calculateMidPoint(event, midPoint);
            downDistance = GeometryUtil.calculatePointerDistance(event);
            downRotation = GeometryUtil.calculatePointerRotation(event);
        }
    }

    /**
     * Lifting either finger of a pinch ends it and sets MODE_NONE, so the finger still down moves
     * nothing until a new gesture starts.
     */
    private void onPointerUpEvent(MotionEvent event) {
        if (currentMode == MODE_ZOOM && handlingSticker != null) {
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerZoomFinished(handlingSticker);
            }
            currentMode = MODE_NONE;
        }
    }

    /**
     * Drag ends count as a click when the finger moved less than touchSlop on both axes, and as a
     * double tap when also within 200 ms of the previous drag release. lastClickTime is updated on
     * every drag release, even when it was not a click.
     */
    private void onUpEvent(MotionEvent event) {
        showGuide = false;
        switch (currentMode) {
            case MODE_ERASE:
            case MODE_CUTOUT:
                if (handlingSticker instanceof BitmapSticker) {
                    ((BitmapSticker) handlingSticker).endPaint();
                }
                break;
            case MODE_DRAG:
                long currentTime = SystemClock.uptimeMillis();
                if (Math.abs(event.getX() - downX) < touchSlop
                        && Math.abs(event.getY() - downY) < touchSlop
                        && handlingSticker != null) {
                    currentMode = MODE_CLICK;
                    if (onStickerOperationListener != null)
                        onStickerOperationListener.onStickerClicked(handlingSticker, isHandlingStickerChanged);
                    isHandlingStickerChanged = false;
                    if (currentTime - lastClickTime < minClickDelayTime) {
                        if (onStickerOperationListener != null)
                            onStickerOperationListener.onStickerDoubleTapped(handlingSticker);
                    }
                }
                // The drag-finished callback fires for every drag release, including clicks, after
                // the click callbacks.
                if (handlingSticker != null && onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerDragFinished(handlingSticker);
                }
                currentMode = MODE_NONE;
                lastClickTime = currentTime;
                break;
            case MODE_ICON:
                if (currentIcon != null && handlingSticker != null) {
                    currentIcon.onActionUp(this, event);
                }
                break;
        }
        invalidate();
    }

    public void setStretchPro(boolean stretchPro) {
        this.stretchPro = stretchPro;
        invalidate();
    }

    /**
     * Expects the selection to be a BitmapSticker, as the cast requires. It toggles the flag that
     * onStretchStickerIconEvent checks before stretching.
     */
    public void switchStickerStretch() {
        if (handlingSticker != null) {
            ((BitmapSticker) handlingSticker).setStretchEnabled(!((BitmapSticker) handlingSticker).isStretchEnabled());
            invalidate();
        }
    }

    /**
     * Needs currentIcon and the down snapshot from onDownEvent, and acts only with a single finger
     * on a BitmapSticker that has stretching enabled. The icon's position decides which edge or
     * corner follows the finger.
     */
    public void onStretchStickerIconEvent(MotionEvent event) {
        if (handlingSticker == null
                || !((BitmapSticker) handlingSticker).isStretchEnabled() || event.getPointerCount() != 1)
            return;

        // positions 0-3 stretch along one side, 4-7 move a single corner
        if (currentIcon.getPosition() < 4) {
            // The anchor is the midpoint of the edge opposite the dragged side, taken from the
            // down corners. For example, the left icon (0) uses the midpoint of corners 1 and 3,
            // the right edge.
            float[] originAxis = new float[2];
            if (currentIcon.getPosition() == 0) {
                originAxis[0] = (downMappedPoints[2] + downMappedPoints[6]) / 2f;
                originAxis[1] = (downMappedPoints[3] + downMappedPoints[7]) / 2f;
            } else if (currentIcon.getPosition() == 1) {
                originAxis[0] = (downMappedPoints[4] + downMappedPoints[6]) / 2f;
                originAxis[1] = (downMappedPoints[5] + downMappedPoints[7]) / 2f;
            } else if (currentIcon.getPosition() == 2) {
                originAxis[0] = (downMappedPoints[0] + downMappedPoints[4]) / 2f;
                originAxis[1] = (downMappedPoints[1] + downMappedPoints[5]) / 2f;
            } else if (currentIcon.getPosition() == 3) {
                originAxis[0] = (downMappedPoints[0] + downMappedPoints[2]) / 2f;
                originAxis[1] = (downMappedPoints[1] + downMappedPoints[3]) / 2f;
            }
            float downDistance = MathUtils.dist(originAxis[0], originAxis[1], downX, downY);
            float newDistance = MathUtils.dist(originAxis[0], originAxis[1], event.getX(), event.getY());
            // The stretch equals the change in the finger's distance from the anchor, divided by
            // the on-screen size along that axis. For example, with downWidth 200 and the finger
            // moving from 210 to 260 px from the anchor, scale is 1 + 50/200 = 1.25.
            float scale = 1 + (currentIcon.getPosition() == 0 || currentIcon.getPosition() == 2 ?
                    (newDistance - downDistance) / downWidth : (newDistance - downDistance) / downHeight);
            // The fixed point is in the sticker's local space, on the side opposite the icon. A
            // flip mirrors local space, so a horizontally flipped sticker keeps its visual right
            // edge at local x 0 instead of its width.
            if (currentIcon.getPosition() == 0) {
                float fx = !handlingSticker.isFlippedHorizontally() ? handlingSticker.getWidth() : 0;
                float fy = handlingSticker.getHeight() / 2f;
                moveMatrix.setScale(scale, 1, fx, fy);
            } else if (currentIcon.getPosition() == 1) {
                float fx = handlingSticker.getWidth() / 2f;
                float fy = !handlingSticker.isFlippedVertically() ? handlingSticker.getHeight() : 0;
                moveMatrix.setScale(1, scale, fx, fy);
            } else if (currentIcon.getPosition() == 2) {
                float fx = handlingSticker.isFlippedHorizontally() ? handlingSticker.getWidth() : 0;
                float fy = handlingSticker.getHeight() / 2f;
                moveMatrix.setScale(scale, 1, fx, fy);
            } else if (currentIcon.getPosition() == 3) {
                float fx = handlingSticker.getWidth() / 2f;
                float fy = handlingSticker.isFlippedVertically() ? handlingSticker.getHeight() : 0;
                moveMatrix.setScale(1, scale, fx, fy);
            }
            // Applying downMatrix after the local scale stretches the sticker along its own
            // rotated axis and keeps the opposite edge where it was at touch down.
            moveMatrix.postConcat(downMatrix);
            handlingSticker.setMatrix(moveMatrix);
        } else {
            // Corner icons 4–7 move one corner (pairs 0–3) by the finger's total movement and keep
            // the other three fixed.
            float[] finalMappedPoints = new float[8];
            float move_dx = event.getX() - downX;
            float move_dy = event.getY() - downY;
            if (currentIcon.getPosition() == 4) {
                finalMappedPoints[0] = downMappedPoints[0] + move_dx;
                finalMappedPoints[1] = downMappedPoints[1] + move_dy;
                finalMappedPoints[2] = downMappedPoints[2];
                finalMappedPoints[3] = downMappedPoints[3];
                finalMappedPoints[4] = downMappedPoints[4];
                finalMappedPoints[5] = downMappedPoints[5];
                finalMappedPoints[6] = downMappedPoints[6];
                finalMappedPoints[7] = downMappedPoints[7];
            } else if (currentIcon.getPosition() == 5) {
                finalMappedPoints[0] = downMappedPoints[0];
                finalMappedPoints[1] = downMappedPoints[1];
                finalMappedPoints[2] = downMappedPoints[2] + move_dx;
                finalMappedPoints[3] = downMappedPoints[3] + move_dy;
                finalMappedPoints[4] = downMappedPoints[4];
                finalMappedPoints[5] = downMappedPoints[5];
                finalMappedPoints[6] = downMappedPoints[6];
                finalMappedPoints[7] = downMappedPoints[7];
            } else if (currentIcon.getPosition() == 6) {
                finalMappedPoints[0] = downMappedPoints[0];
                finalMappedPoints[1] = downMappedPoints[1];
                finalMappedPoints[2] = downMappedPoints[2];
                finalMappedPoints[3] = downMappedPoints[3];
                finalMappedPoints[4] = downMappedPoints[4] + move_dx;
                finalMappedPoints[5] = downMappedPoints[5] + move_dy;
                finalMappedPoints[6] = downMappedPoints[6];
                finalMappedPoints[7] = downMappedPoints[7];
            } else if (currentIcon.getPosition() == 7) {
                finalMappedPoints[0] = downMappedPoints[0];
                finalMappedPoints[1] = downMappedPoints[1];
                finalMappedPoints[2] = downMappedPoints[2];
                finalMappedPoints[3] = downMappedPoints[3];
                finalMappedPoints[4] = downMappedPoints[4];
                finalMappedPoints[5] = downMappedPoints[5];
                finalMappedPoints[6] = downMappedPoints[6] + move_dx;
                finalMappedPoints[7] = downMappedPoints[7] + move_dy;
            }
            // setPolyToPoly with four point pairs builds the perspective warp that carries the
            // down corners to the new corners. preConcat applies downMatrix first, so local
            // coordinates reach the down corners before being warped.
            moveMatrix.setPolyToPoly(downMappedPoints, 0, finalMappedPoints, 0, 4);
            moveMatrix.preConcat(downMatrix);
            handlingSticker.setMatrix(moveMatrix);
        }
    }

    /**
     * Single-finger zoom and rotate through the zoom icon. Distance and angle are measured from
     * the sticker center saved at down, so dragging the icon twice as far from the center doubles
     * the size, within the same limit clamp as the pinch.
     */
    public void onZoomStickerIconEvent(MotionEvent event) {
        if (handlingSticker != null && event.getPointerCount() == 1) {
            float newDistance = GeometryUtil.calculateDistance(midPoint.x, midPoint.y, event.getX(), event.getY());
            float newRotation = GeometryUtil.calculateRotation(midPoint.x, midPoint.y, event.getX(), event.getY());
            moveMatrix.set(downMatrix);
            float scale = newDistance / downDistance;
            if (scale > 1) {
                if (handlingSticker.getSizeForMaxLimit() >= handlingSticker.getMaxSizeLimit() && scale > handlingSticker.getLastScale()) {
                    scale = handlingSticker.getLastScale();
                }
            } else if (scale < 1) {
                if (handlingSticker.getSizeForMinLimit() <= handlingSticker.getMinSizeLimit() && scale < handlingSticker.getLastScale()) {
                    scale = handlingSticker.getLastScale();
                }
            }
            handlingSticker.setLastScale(scale);
            moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
            moveMatrix.postRotate(newRotation - downRotation, midPoint.x, midPoint.y);
            handlingSticker.setMatrix(moveMatrix);
        }
    }

    /**
     * Walks the icons in reverse draw order so a later-drawn icon wins where two overlap. It uses
     * the icons laid out by the last draw.
     */
    protected StickerIcon findHandlingStickerIcon() {
        if (handlingSticker == null)
            return null;
        for (int i = currentStickerIcons.size() - 1; i >= 0; i--) {
            StickerIcon icon = currentStickerIcons.get(i);
            if (icon != null && icon.contains(downX, downY)) {
                return icon;
            }
        }
        return null;
    }

    /**
     * Checks from the top of the stack down, so the visible topmost sticker under downX, downY is
     * returned.
     */
    private Sticker findHandlingSticker() {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i) != null && stickers.get(i).contains(downX, downY)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /**
     * Appends the given stickers as they are, without placing them, notifying the listener or
     * changing the selection.
     */
    public void addDraftStickers(List<Sticker> stickers) {
        this.stickers.addAll(stickers);
        invalidate();
    }

    /**
     * Placement needs the view's real width and height, which are 0 before layout, so until then
     * the add is deferred to a posted runnable.
     */
    public void addSticker(Sticker sticker) {
        if (ViewCompat.isLaidOut(this)) {
            addStickerImmediately(sticker);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    addStickerImmediately(sticker);
                }
            });
        }
    }

    /**
     * Shifts the copy 20 dp right and down, turning either offset negative where the center would
     * pass the right or bottom edge. The copy then becomes the selection on top of the stack.
     */
    public void addCopySticker(Sticker sticker) {
        PointF point = sticker.getMappedCenterPoint();
        float offset = DensityUtils.dp2px(getContext(), 20f);
        float offsetX = point.x + offset > getWidth() ? -offset : offset;
        float offsetY = point.y + offset > getHeight() ? -offset : offset;
        sticker.getMatrix().postTranslate(offsetX, offsetY);
        handlingSticker = sticker;
        stickers.add(sticker);
        if (onStickerOperationListener != null)
            onStickerOperationListener.onStickerAdded(sticker);
        invalidate();
    }

    /**
     * Renders at a given output width while keeping the view's aspect ratio. For example, a
     * 1080×1440 view at width 2160 gives per 2 and a 2160×2880 bitmap. The selection is cleared
     * first and stays cleared, so no outline or icons appear. If creation throws an Exception,
     * null is returned.
     */
    public Bitmap createBitmap(int width, String ratio) {
        float per = (float) width / getWidth();
        int height = (int) (getHeight() * per);
        Bitmap bitmap = null;
        try {
            handlingSticker = null;
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The background is filled white unless ratio equals this extension entry, in which
            // case the bitmap stays transparent.
            if (!ratio.equals(UriUtils.IMAGE_EXTENSIONS[2])) {
                canvas.drawColor(Color.WHITE);
            }
            canvas.scale(per, per);
            draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The caller picks the scale and size. The selection is not cleared and no background is
     * filled, so the selected sticker's outline and icons are drawn onto a transparent bitmap.
     */
    public Bitmap createBitmap(float scale, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        draw(canvas);
        return bitmap;
    }

    /**
     * Translates the sticker so its unscaled box is centered in the view. Bitmap stickers are then
     * scaled about the view center so their limiting side fills a third of the view. For example,
     * in a 1080×1920 view a 500×500 bitmap uses width: 1080/500/3 = 0.72, so 360 px.
     */
    private void addStickerImmediately(Sticker sticker) {
        int stickerWidth = sticker.getWidth();
        int stickerHeight = sticker.getHeight();
        float x = (getWidth() - stickerWidth) / 2F;
        float y = (getHeight() - stickerHeight) / 2F;
        sticker.getMatrix().setTranslate(x, y);

        if (sticker instanceof BitmapSticker) {
            float scale;
            if ((float) getWidth() / (float) getHeight() > stickerWidth / (float) stickerHeight) {
                scale = getHeight() / (float) stickerHeight / 3F;
            } else {
                scale = getWidth() / (float) stickerWidth / 3F;
            }
            sticker.getMatrix().postScale(scale, scale, getWidth() / 2F, getHeight() / 2F);
        }

        // scatter further stickers randomly around the center
        if (stickers.size() != 0 && getWidth() != 0 && getHeight() != 0) {
            float overlayAreaWidth = Math.min(getWidth(), getHeight()) * 0.5F;
            int x_offset = random.nextInt((int) overlayAreaWidth);
            int y_offset = random.nextInt((int) overlayAreaWidth);
            float tr_x = x_offset - overlayAreaWidth / 2F;
            float tr_y = y_offset - overlayAreaWidth / 2F;
            sticker.getMatrix().postTranslate(tr_x, tr_y);
        }

        handlingSticker = sticker;
        stickers.add(sticker);
        if (onStickerOperationListener != null)
            onStickerOperationListener.onStickerAdded(sticker);
        invalidate();
    }

    /**
     * Eraser and cutout share currentMode, so turning either one on cancels the other, and turning
     * either off leaves MODE_NONE.
     */
    public void setEraser(boolean erase) {
        currentMode = erase ? MODE_ERASE : MODE_NONE;
        invalidate();
    }

    public void setCutout(boolean cutout) {
        currentMode = cutout ? MODE_CUTOUT : MODE_NONE;
        invalidate();
    }

    public void setEraserType(int eraserType) {
        this.eraserType = eraserType;
    }


    /**
     * Moves the sticker only when its mapped center lies outside the view, and by exactly the
     * overshoot. For example, center x -30 gives moveX 30; the edges may still hang outside.
     */
    protected void constrainSticker(Sticker sticker) {
        float moveX = 0;
        float moveY = 0;
        int width = getWidth();
        int height = getHeight();
        sticker.computeMappedCenter(midPoint);
        if (midPoint.x < 0) {
            moveX = -midPoint.x;
        }
        if (midPoint.x > width) {
            moveX = width - midPoint.x;
        }

        if (midPoint.y < 0) {
            moveY = -midPoint.y;
        }

        if (midPoint.y > height) {
            moveY = height - midPoint.y;
        }
        sticker.getMatrix().postTranslate(moveX, moveY);
    }

    /**
     * preScale mirrors in the sticker's local space about its unmapped center, so it flips in
     * place without moving on screen. Direction 0 is horizontal and 1 is vertical. Any other value
     * changes nothing but still notifies the listener.
     */
    public void flip(Sticker sticker, int direction) {
        if (sticker != null) {
            sticker.computeCenter(midPoint);
            if (direction == 0) {
                sticker.getMatrix().preScale(-1, 1, midPoint.x, midPoint.y);
                sticker.setFlippedHorizontally(!sticker.isFlippedHorizontally());
            }
            if (direction == 1) {
                sticker.getMatrix().preScale(1, -1, midPoint.x, midPoint.y);
                sticker.setFlippedVertically(!sticker.isFlippedVertically());
            }
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerFlipped(sticker);
            }
            invalidate();
        }
    }

    /**
     * Sets the clamp reference back to 1 so the next zoom does not compare against an older
     * gesture's scale.
     */
    public void resetStickerScale() {
        if (handlingSticker != null) {
            handlingSticker.setLastScale(1);
        }
    }

    /**
     * Blocks the calling thread until Glide returns a bitmap that fits within 640×640, with disk
     * caching turned off. The methods below call it from BackgroundExecutor. On failure the trace
     * is printed and the sticker keeps its old bitmap.
     */
    public void updateBitmap(BaseActivity activity, BitmapSticker sticker) {
        if (sticker != null) {
            try {
                sticker.setBitmap(Glide.with(activity).asBitmap()
                        .load(sticker.getSource())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .apply(sticker.getLoadOption())
                        .override(640, 640).submit().get());
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the adjustment on the sticker on the calling thread, reloads the bitmap in the
     * background, then redraws and clears the processing state on the UI thread. Because
     * updateBitmap catches its own failures, processing(false) runs even when the load fails.
     */
    public void setAdjustFilter(BaseActivity activity, final BitmapSticker sticker, AdjustFilter adjust) {
        activity.processing(true);
        sticker.setAdjustFilter(activity, adjust);
        BackgroundExecutor.get().execute(new Runnable() {
            @Override
            public void run() {
                updateBitmap(activity, sticker);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                        activity.processing(false);
                    }
                });
            }
        });
    }

    /**
     * Same flow as setAdjustFilter, but the sticker stores the chosen filter and its position
     * before the background reload.
     */
    public void setFilter(BaseActivity activity, final BitmapSticker sticker, ImageFilter filterName, int position) {
        activity.processing(true);
        sticker.setFilter(activity, filterName, position);
        BackgroundExecutor.get().execute(new Runnable() {
            @Override
            public void run() {
                updateBitmap(activity, sticker);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                        activity.processing(false);
                    }
                });
            }
        });
    }

    /**
     * Same background reload and UI-thread finish as the other filter setters, but for a
     * glitch-style filter.
     */
    public void setGlitchFilter(BaseActivity activity, final BitmapSticker sticker, ImageFilter filter) {
        activity.processing(true);
        sticker.setGlitchFilter(activity, filter);
        BackgroundExecutor.get().execute(new Runnable() {
            @Override
            public void run() {
                updateBitmap(activity, sticker);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                        activity.processing(false);
                    }
                });
            }
        });
    }

    /**
     * Reloads the bitmap with whatever settings the sticker already holds, with no filter change.
     */
    public void refreshSticker(BaseActivity activity, final BitmapSticker sticker) {
        activity.processing(true);
        BackgroundExecutor.get().execute(new Runnable() {
            @Override
            public void run() {
                updateBitmap(activity, sticker);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                        activity.processing(false);
                    }
                });
            }
        });
    }

    /**
     * The listener hears about the delete while the sticker is still in the list. A null or
     * unknown sticker returns false and changes nothing.
     */
    public boolean remove(Sticker sticker) {
        if (sticker != null && stickers.contains(sticker)) {
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerDeleted(sticker);
            }
            stickers.remove(sticker);
            if (handlingSticker == sticker)
                handlingSticker = null;
            invalidate();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replays a stored operation. Type 0 puts the sticker back on top, 1 removes it, and 2 sets
     * its matrix. Every call clears the selection, and the listener is not notified.
     */
    public void restore(Sticker sticker, int operateType, Matrix matrix) {
        if (operateType == 0 && sticker != null) {
            stickers.add(sticker);
        } else if (operateType == 1) {
            stickers.remove(sticker);
        } else if (operateType == 2 && sticker != null && matrix != null) {
            sticker.setMatrix(matrix);
        }
        handlingSticker = null;
        invalidate();
    }

    /**
     * Returns the live list, so changes a caller makes show up on the next draw and in hit
     * testing.
     */
    public List<Sticker> getStickers() {
        return stickers;
    }

    /**
     * Counts only drawable and text stickers; getBitmapStickerCount counts bitmap stickers
     * separately.
     */
    public int getStickerCount() {
        int count = 0;
        for (Sticker sticker : stickers) {
            if (sticker instanceof DrawableSticker || sticker instanceof TextSticker) {
                count++;
            }
        }
        return count;
    }

    public int getBitmapStickerCount() {
        int count = 0;
        for (Sticker sticker : stickers) {
            if (sticker instanceof BitmapSticker) {
                count++;
            }
        }
        return count;
    }

    public int getPaintWidthProgress() {
        return paintWidthProgress;
    }
}
