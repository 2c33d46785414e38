package events;

/**
 * Posted when the user saved a new custom sticker, so the custom sticker list reloads.
 */
public class CustomStickerEvent {

    public static CustomStickerEvent create() {
        return new CustomStickerEvent();
    }
}
