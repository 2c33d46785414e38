package event;

import com.prisario.photoeditor.entity.FrameBean;

/**
 * Posted when a frame was picked outside the frame panel (in the frame category dialog).
 */
public class SelectedFrameEvent {
    private final FrameBean.Frame frame;

    public SelectedFrameEvent(FrameBean.Frame frame) {
        this.frame = frame;
    }

    public FrameBean.Frame getFrame() {
        return frame;
    }
}
