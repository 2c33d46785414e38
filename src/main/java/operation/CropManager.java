package operation;

import java.util.ArrayList;
import java.util.List;

/**
 * Undo and redo history of the photo editor, shared by the process. Every edit is pushed as an
 * {@link EditOperation}; a new edit drops whatever could be redone. Listeners hear the stack
 * sizes after every change, on the thread that made it. One crop step can be marked when it is
 * applied (the auto-fix result): {@link #getCurrentHash()} is the hash of its after path.
 */
public class CropManager {
    private static final CropManager INSTANCE = new CropManager();

    private final List<EditOperation> undoStack = new ArrayList<>();
    private final List<EditOperation> redoStack = new ArrayList<>();
    private final List<OnStackChangedListener> listeners = new ArrayList<>();
    private int currentHash;

    public static CropManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(OnStackChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void push(EditOperation operation) {
        undoStack.add(operation);
        redoStack.clear();
        notifyChanged();
    }

    public void addOperation(EditOperation operation) {
        push(operation);
    }

    /**
     * Records a new image file; with mark set, this step becomes the one reported by
     * {@link #getCurrentHash()}.
     */
    public synchronized void applyCrop(CropParams params, boolean mark) {
        if (mark) {
            currentHash = params.getAfterPath().hashCode();
        }
        push(params);
    }

    public synchronized int getCurrentHash() {
        return currentHash;
    }

    /**
     * Moves the last edit to the redo stack and returns it, or returns null when there is nothing
     * to undo.
     */
    public synchronized EditOperation undo() {
        if (undoStack.isEmpty()) {
            return null;
        }
        EditOperation operation = undoStack.remove(undoStack.size() - 1);
        redoStack.add(operation);
        notifyChanged();
        return operation;
    }

    /**
     * Moves the last undone edit back and returns it, or returns null when there is nothing to
     * redo.
     */
    public synchronized EditOperation redo() {
        if (redoStack.isEmpty()) {
            return null;
        }
        EditOperation operation = redoStack.remove(redoStack.size() - 1);
        undoStack.add(operation);
        notifyChanged();
        return operation;
    }

    /**
     * Forgets both stacks, the marked step and the listeners.
     */
    public synchronized void clear() {
        undoStack.clear();
        redoStack.clear();
        listeners.clear();
        currentHash = 0;
    }

    private void notifyChanged() {
        for (OnStackChangedListener listener : new ArrayList<>(listeners)) {
            listener.onStackChanged(undoStack.size(), redoStack.size());
        }
    }

    public interface OnStackChangedListener {
        void onStackChanged(int undoCount, int redoCount);
    }
}
