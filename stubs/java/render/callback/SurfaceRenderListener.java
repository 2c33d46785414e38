/*
 * Stand-in for the face/beauty render engine, which can't be had here: the callbacks a renderer
 * makes on its GL thread around each frame. The screens name the frame types differently; the
 * renderer always calls the FrameInput / FrameOutput spellings, and each default passes the call on
 * to the next spelling, so a screen overrides the one it uses.
 */
package render.callback;

import frame.OutputBuffer;
import frame.OutputFrame;
import frame.RenderRequest;
import render.CameraFrame;
import render.RenderContext;
import render.RenderFrame;
import render.RenderInput;
import render.RenderOutput;
import u2.FrameInfo;
import u2.FrameInput;
import u2.FrameOutput;

public interface SurfaceRenderListener {

    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onSurfaceDestroy();

    /**
     * After the frame has been drawn on the surface.
     */
    void onDrawFrameAfter();

    /**
     * Before the engine renders the frame; the camera settings in it may still be changed.
     */
    default void onRenderBefore(FrameInput input) {
        onRenderBefore((RenderInput) input);
    }

    default void onRenderBefore(RenderInput input) {
        onRenderBefore((RenderRequest) input);
    }

    default void onRenderBefore(RenderRequest request) {
        onRenderBefore((CameraFrame) request);
    }

    default void onRenderBefore(CameraFrame frame) {
    }

    /**
     * After the engine rendered the frame, with the input it was rendered from.
     */
    default void onRenderAfter(FrameOutput output, FrameInfo info) {
        onRenderAfter((RenderFrame) output, (RenderContext) info);
    }

    default void onRenderAfter(RenderFrame frame, RenderContext context) {
        onRenderAfter((OutputFrame) frame, (OutputBuffer) context);
    }

    default void onRenderAfter(OutputFrame frame, OutputBuffer buffer) {
        onRenderAfter((RenderOutput) frame, (RenderInput) buffer);
    }

    default void onRenderAfter(RenderOutput output, RenderInput input) {
    }
}
