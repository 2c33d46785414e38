package operation;

import com.prisario.photoeditor.entity.FrameBean;

/**
 * A frame swap on the edited image; either frame may be null (no frame).
 */
public class FrameChangeOperation implements EditOperation {
    private final FrameBean.Frame beforeFrame;
    private final FrameBean.Frame afterFrame;

    public FrameChangeOperation(FrameBean.Frame beforeFrame, FrameBean.Frame afterFrame) {
        this.beforeFrame = beforeFrame;
        this.afterFrame = afterFrame;
    }

    public FrameBean.Frame getBeforeFrame() {
        return beforeFrame;
    }

    public FrameBean.Frame getAfterFrame() {
        return afterFrame;
    }
}
