package operation;

import android.graphics.Matrix;

import sticker.Sticker;

/**
 * A drag, zoom or rotation of a sticker: its matrix before and after the gesture. The matrices
 * are copied, because the sticker keeps changing its own one.
 */
public class StickerMoveOperation implements EditOperation {
    private final Sticker sticker;
    private final Matrix beforeMatrix = new Matrix();
    private final Matrix afterMatrix = new Matrix();

    public StickerMoveOperation(Sticker sticker) {
        this.sticker = sticker;
    }

    public Sticker getSticker() {
        return sticker;
    }

    public void setBeforeMatrix(Matrix matrix) {
        beforeMatrix.set(matrix);
    }

    public void setAfterMatrix(Matrix matrix) {
        afterMatrix.set(matrix);
    }

    public Matrix getBeforeMatrix() {
        return beforeMatrix;
    }

    public Matrix getAfterMatrix() {
        return afterMatrix;
    }
}
