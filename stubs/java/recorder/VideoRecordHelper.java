/*
 * Stand-in for the face/beauty render engine, which can't be had here: its video recorder, which
 * encodes the rendered frames of a playing video (with the source's sound) into a new file. The
 * stand-in engine passes frames through unchanged, so the recording equals the source video: the
 * frames fed only report progress, and stopping writes a copy of the source file.
 */
package recorder;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.io.File;

import executor.BackgroundExecutor;
import format.VideoFormat;
import storage.FileStorage;

public class VideoRecordHelper {

    private final Context context;
    private final RecordListener listener;
    private volatile boolean recording;
    private volatile long firstTimestamp = -1;
    private String sourcePath;

    public VideoRecordHelper(Context context, RecordListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * Starts a recording of the frames rendered on the surface, at the given frame size, with the
     * sound of the source video.
     */
    public void startRecord(GLSurfaceView surfaceView, int width, int height, String sourcePath) {
        this.sourcePath = sourcePath;
        firstTimestamp = -1;
        recording = true;
        listener.onPrepared();
    }

    /**
     * A rendered frame (GL thread); timestamp in nanoseconds.
     */
    public void feedFrame(int textureId, long timestamp, VideoFormat format) {
        if (!recording) {
            return;
        }
        if (firstTimestamp < 0) {
            firstTimestamp = timestamp;
        }
        listener.onRecordProgress((timestamp - firstTimestamp) / 1000000L);
    }

    /**
     * Ends the recording and writes the file; does nothing when not recording.
     */
    public void stopRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        final String source = sourcePath;
        BackgroundExecutor.getExecutor().execute(() -> {
            File file = new File(context.getCacheDir(), "record_" + System.currentTimeMillis() + ".mp4");
            FileStorage.copyFile(source, file.getAbsolutePath(), false);
            listener.onRecordFinished(file);
        });
    }
}
