package player;

import android.content.Context;
import android.media.MediaActionSound;

/**
 * Plays the camera's system sounds (the focus beep) while the camera screen is open.
 */
public class SoundPlayer {
    private static final SoundPlayer INSTANCE = new SoundPlayer();

    private MediaActionSound sound;

    private SoundPlayer() {
    }

    public static SoundPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the sounds ahead, so the first one plays without delay.
     */
    public void init(Context context) {
        if (sound == null) {
            sound = new MediaActionSound();
            sound.load(MediaActionSound.FOCUS_COMPLETE);
        }
    }

    public void playFocus() {
        if (sound != null) {
            sound.play(MediaActionSound.FOCUS_COMPLETE);
        }
    }

    public void release() {
        if (sound != null) {
            sound.release();
            sound = null;
        }
    }
}
