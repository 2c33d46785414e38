/*
 * Stand-in for the face/beauty render engine, which can't be had here: told by the engine's video
 * recorder how a recording goes.
 */
package recorder;

import java.io.File;

public interface RecordListener {

    /**
     * The recorder is ready; frames fed from now on are recorded.
     */
    void onPrepared();

    /**
     * Milliseconds recorded so far.
     */
    void onRecordProgress(Long progress);

    /**
     * The recording was written to this file.
     */
    void onRecordFinished(File recordFile);
}
