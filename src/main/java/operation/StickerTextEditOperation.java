package operation;

import com.prisario.photoeditor.view.sticker.TextSticker;

import draft.TextStickerConfig;

/**
 * A change of a text sticker's text: the sticker's state is captured before and after the
 * change, and undo or redo restores one of the two.
 */
public class StickerTextEditOperation implements EditOperation {
    private final TextSticker sticker;
    private TextStickerConfig beforeState;
    private TextStickerConfig afterState;

    public StickerTextEditOperation(TextSticker sticker) {
        this.sticker = sticker;
    }

    public TextSticker getSticker() {
        return sticker;
    }

    public void captureBeforeState() {
        beforeState = sticker.toConfig();
    }

    public void captureAfterState() {
        afterState = sticker.toConfig();
    }

    public TextStickerConfig getBeforeState() {
        return beforeState;
    }

    public TextStickerConfig getAfterState() {
        return afterState;
    }
}
