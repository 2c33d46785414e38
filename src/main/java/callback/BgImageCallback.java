package callback;

import com.prisario.photoeditor.view.BackgroundConfigurable;

/**
 * The freestyle screen's name for {@link ImageSelectCallback}.
 */
public class BgImageCallback extends ImageSelectCallback {

    public BgImageCallback(BackgroundConfigurable view) {
        super(view);
    }
}
