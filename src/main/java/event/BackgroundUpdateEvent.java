package event;

/**
 * Bus event: the downloaded background groups changed, so background menus and the shop reload
 * their lists.
 */
public class BackgroundUpdateEvent {
}
