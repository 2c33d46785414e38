package stickercore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.view.sticker.StickerView;

/**
 * A handle drawn on the selected sticker (delete, copy, flip, zoom, stretch ...). position says
 * where on the sticker's outline it sits: 0..3 the middle of the left, top, right and bottom
 * side, 4..7 the left-top, right-top, left-bottom and right-bottom corner. Touches on it go to its
 * IconAction.
 */
public class StickerIcon {

    /**
     * What a handle does when it is pressed, dragged and released.
     */
    public interface IconAction {
        void onActionDown(StickerView stickerView, MotionEvent event);

        void onActionMove(StickerView stickerView, MotionEvent event);

        void onActionUp(StickerView stickerView, MotionEvent event);
    }

    private final Context context;
    private final int position;
    private final IconAction iconAction;
    private final float radius;
    private Drawable drawable;
    private float x;
    private float y;

    public StickerIcon(Context context, int drawableRes, int position, IconAction iconAction) {
        this(context, drawableRes, position, iconAction, DensityUtils.dp2px(context, 12f));
    }

    /**
     * radius is half the handle's size in pixels.
     */
    public StickerIcon(Context context, int drawableRes, int position, IconAction iconAction, int radius) {
        this.context = context;
        this.position = position;
        this.iconAction = iconAction;
        this.radius = radius;
        setDrawableResource(drawableRes);
    }

    public int getPosition() {
        return position;
    }

    public IconAction getIconAction() {
        return iconAction;
    }

    public void setDrawableResource(int drawableRes) {
        drawable = ContextCompat.getDrawable(context, drawableRes);
    }

    public void setCenter(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Places the handle on a sticker outline given as mapped bound points (left-top, right-top,
     * left-bottom, right-bottom; x and y for each).
     */
    public void layout(float[] points) {
        switch (position) {
            case 0:
                setCenter((points[0] + points[4]) / 2, (points[1] + points[5]) / 2);
                break;
            case 1:
                setCenter((points[0] + points[2]) / 2, (points[1] + points[3]) / 2);
                break;
            case 2:
                setCenter((points[2] + points[6]) / 2, (points[3] + points[7]) / 2);
                break;
            case 3:
                setCenter((points[4] + points[6]) / 2, (points[5] + points[7]) / 2);
                break;
            case 4:
                setCenter(points[0], points[1]);
                break;
            case 5:
                setCenter(points[2], points[3]);
                break;
            case 6:
                setCenter(points[4], points[5]);
                break;
            default:
                setCenter(points[6], points[7]);
                break;
        }
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
            drawable.draw(canvas);
        }
    }

    /**
     * True for a touch on the handle, with a few pixels of slack around small handles.
     */
    public boolean contains(float touchX, float touchY) {
        float reach = Math.max(radius, DensityUtils.dp2px(context, 16f));
        float dx = touchX - x;
        float dy = touchY - y;
        return dx * dx + dy * dy <= reach * reach;
    }

    public void onActionDown(StickerView stickerView, MotionEvent event) {
        if (iconAction != null) {
            iconAction.onActionDown(stickerView, event);
        }
    }

    public void onActionMove(StickerView stickerView, MotionEvent event) {
        if (iconAction != null) {
            iconAction.onActionMove(stickerView, event);
        }
    }

    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (iconAction != null) {
            iconAction.onActionUp(stickerView, event);
        }
    }
}
