package effect;

import bundle.BundleRef;

/**
 * The render engine's music effect: an effect bundle that moves in time with a playing track. The
 * camera feeds it the track position while the music plays.
 */
public class MusicEffect extends EffectState {
    private volatile int position;

    public MusicEffect(BundleRef bundle) {
        super(bundle);
    }

    /**
     * Playback position of the track in milliseconds.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
