package manager;

import com.prisario.photoeditor.view.sticker.TextSticker;

import operation.StickerTextEditOperation;

/**
 * A style change of a text sticker (font, colour, bubble ...) for the undo history: begin
 * captures the sticker before the change and end after it; undo and redo restore them as for a
 * text edit.
 */
public class StickerOperation extends StickerTextEditOperation {

    public StickerOperation(TextSticker sticker) {
        super(sticker);
    }

    public void begin() {
        captureBeforeState();
    }

    public void end() {
        captureAfterState();
    }
}
