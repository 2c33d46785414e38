/*
 * Stand-in for the face/beauty render engine, which can't be had here: how the human model
 * separates people from the background.
 */
package enums;

public enum SegmentMode {
    MODE_SEG_GPU_COMMON
}
