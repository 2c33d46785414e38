package glitch;

/**
 * A filter whose strength the user sets with a seek bar (the glitch effects); progress runs
 * 0..100 and starts at getDefaultProgress.
 */
public interface AdjustableFilter {

    int getProgress();

    void setProgress(int progress);

    int getDefaultProgress();
}
