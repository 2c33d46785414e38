/*
 * Stand-in for the face/beauty render engine, which can't be had here: whether the AI engine
 * treats frames as still images or as video.
 */
package enums;

public enum ImageMode {
    IMAGE, VIDEO
}
