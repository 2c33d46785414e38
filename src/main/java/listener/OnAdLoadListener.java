package listener;

/**
 * Outcome of a full-screen gift or ad: whether it could be shown, that it is on screen, and that
 * it was closed.
 */
public interface OnAdLoadListener {
    void onResult(boolean success);

    void onLoaded();

    void onRelease();
}
