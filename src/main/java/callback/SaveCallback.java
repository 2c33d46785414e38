package callback;

/**
 * Result of saving an editor state as a draft; both calls arrive on the main thread.
 */
public interface SaveCallback {

    void onSuccess();

    void onFailed();
}
