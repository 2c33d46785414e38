package event;

/**
 * Bus event: the cutout screen saved a new custom sticker, so sticker lists that show custom
 * stickers reload.
 */
public class CutoutFinishEvent {

    public static CutoutFinishEvent create() {
        return new CutoutFinishEvent();
    }
}
