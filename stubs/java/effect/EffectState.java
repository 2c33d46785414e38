/*
 * Stand-in for the face/beauty render engine, which can't be had here: an extra effect the engine
 * runs over every frame (such as a music filter), given by its bundle. The stand-in draws nothing
 * for it and only keeps the bundle.
 */
package effect;

import bundle.BundleRef;

public class EffectState {

    private final BundleRef bundle;

    public EffectState(BundleRef bundle) {
        this.bundle = bundle;
    }

    public BundleRef getBundle() {
        return bundle;
    }
}
