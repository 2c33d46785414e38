package event;

import com.prisario.photoeditor.entity.FrameBean;

/**
 * Posted when a frame finished downloading, so frame lists redraw its state.
 */
public class FrameRefreshEvent {
    private final FrameBean.Frame frame;

    public FrameRefreshEvent(FrameBean.Frame frame) {
        this.frame = frame;
    }

    public FrameBean.Frame getFrame() {
        return frame;
    }
}
