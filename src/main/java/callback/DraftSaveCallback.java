package callback;

/**
 * Result of writing a draft.
 */
public interface DraftSaveCallback {
    void onSuccess();

    void onFailure();
}
