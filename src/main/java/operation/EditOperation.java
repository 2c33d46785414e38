package operation;

/**
 * One step of the photo editor's undo history. The editor tells the steps apart by their class
 * (crop, frame change, sticker add/remove/move/text edit, sticker style) when it undoes or redoes
 * them.
 */
public interface EditOperation {
}
