package callback;

/**
 * Told whether a background action succeeded; this base class ignores the answer.
 */
public class ActionCallback {

    public void onComplete(boolean success) {
    }
}
