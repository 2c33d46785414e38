package callback;

import p7.BackgroundConfigurable;

/**
 * The freestyle screen's name for {@link ImageSelectCallback}.
 */
public class BgImageCallback extends ImageSelectCallback {

    public BgImageCallback(BackgroundConfigurable view) {
        super(view);
    }
}
