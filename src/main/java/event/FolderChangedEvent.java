package event;

/**
 * Bus event: the folder new photos and videos are saved in changed.
 */
public class FolderChangedEvent {
}
