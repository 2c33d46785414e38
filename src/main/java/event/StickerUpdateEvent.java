package event;

/**
 * Bus event: the downloaded sticker groups changed, so sticker menus and the shop reload their
 * lists.
 */
public class StickerUpdateEvent {
}
