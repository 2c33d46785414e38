/*
 * Plays one audio source at a time on a dedicated handler thread, taking the source from the app's
 * assets or from a file path. play, pause, stop and release only post tasks to that thread, so the
 * tasks run there in call order. The listener hears of start, pause, stop and completion. One
 * MediaPlayer is built by the first play whose path is found, and each later play resets it.
 * release has to be the last call, because it drops the thread and the handler.
 */
package player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MusicPlayer {
    private Context context;
    private Listener listener;
    /**
     * Set by startThread in the constructor and nulled by release. Every public method except
     * getPosition posts its work through it.
     */
    private Handler handler;
    private MediaPlayer mediaPlayer;
    /**
     * Set true at the start of each play task. It is cleared when the source reaches onPrepared or
     * fails to load, and the completion listener reads it.
     */
    private boolean prepared = false;
    /**
     * Copied from the latest play call, because the completion listener that reads it is installed
     * only once.
     */
    private boolean looping = false;

    public MusicPlayer(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        startThread();
    }

    // 1: asset, 2: file, 0: not found
    private int probeSource(String path) {
        // Assets are tried first, so a path found both as an asset and as a file returns 1. Each
        // stream is opened only to test the path and is closed at once.
        int result = 0;
        try {
            InputStream in = context.getAssets().open(path);
            result = 1;
            in.close();
            return 1;
        } catch (IOException ignored) {
        }

        // Reached only when the asset open failed. A readable file path gives 2, and anything else
        // leaves 0.
        try {
            InputStream in = new FileInputStream(path);
            result = 2;
            in.close();
        } catch (IOException ignored) {
        }

        return result;
    }

    private void startThread() {
        // The constructor calls this, so handler exists before any public call. All player work
        // runs on this one looper thread, in posted order.
        HandlerThread handlerThread = new HandlerThread("music_filter");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    private void stopThread() {
        // quitSafely still runs messages that are already due, so the release task posted just
        // before this still runs before the looper stops.
        handler.getLooper().quitSafely();
        handler = null;
    }

    public synchronized int getPosition() {
        // Synchronized with the release task's block, so the player can't be stopped, released or
        // nulled while its position is read. With no player the result is 0.
        MediaPlayer player = mediaPlayer;
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public void pause() {
        // Runs on the handler thread. If no player exists yet, nothing happens and no listener
        // call is made.
        handler.post(() -> {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                listener.onPause();
            }
        });
    }

    public void play(String path, boolean looping) {
        handler.post(() -> {
            // Marks a load as in progress before anything else. A completion event that arrives
            // before onPrepared is then reported as onComplete instead of being looped.
            prepared = true;
            this.looping = looping;
            int probe = probeSource(path);
            // A path found neither as an asset nor as a file ends the task with no listener call.
            if (probe == 0) {
                return;
            }

            // The listeners are installed only when the player is first built, so they read the
            // looping value of the latest play call from the field.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
                });
                // Follows prepareAsync below, so playback starts only once the source is ready.
                // Clearing prepared here lets later completions loop.
                mediaPlayer.setOnPreparedListener(mediaPlayer -> {
                    prepared = false;
                    this.mediaPlayer.start();
                    listener.onStart();
                });
                mediaPlayer.setOnCompletionListener(mp -> {
                    if (prepared) {
                        listener.onComplete();
                        return;
                    }

                    // Looping is done by hand: the player seeks to the start and restarts, and no
                    // onComplete is sent.
                    if (this.looping) {
                        this.mediaPlayer.seekTo(0);
                        this.mediaPlayer.start();
                        return;
                    }
                    listener.onComplete();
                });
            } else {
                // An existing player goes back to its idle state (whatever state it is in), the
                // only one that takes a new source.
                mediaPlayer.reset();
            }

            try {
                // An asset path uses the asset's descriptor with its offset and length. The
                // finally block closes the descriptor whether setDataSource returns or throws.
                if (probe == 1) {
                    AssetFileDescriptor afd = context.getAssets().openFd(path);
                    try {
                        mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    } finally {
                        afd.close();
                    }
                } else {
                    mediaPlayer.setDataSource(path);
                }
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                // Any failure while setting the source or starting preparation clears prepared and
                // reports onStop.
                e.printStackTrace();
                prepared = false;
                listener.onStop();
            }
        });
    }

    public void release() {
        // Drops pending play, pause and stop tasks, so the release task is next in the queue.
        handler.removeCallbacksAndMessages(null);
        handler.post(() -> {
            // Holds the same lock as getPosition while the player is stopped and freed.
            synchronized (this) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
            // The context and listener are dropped only after the player is freed, on the handler
            // thread.
            context = null;
            listener = null;
        });
        // The handler is nulled at once on the caller's thread, so no other call may follow
        // release.
        stopThread();
    }

    public void stop() {
        // Stops the player without releasing it, and a later play resets it. With no player, no
        // onStop is sent.
        handler.post(() -> {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                listener.onStop();
            }
        });
    }

    /**
     * Event sink for the player. onStop also signals a source that failed to load.
     */
    public interface Listener {
        void onStart();

        void onStop();

        void onPause();

        void onComplete();
    }
}
