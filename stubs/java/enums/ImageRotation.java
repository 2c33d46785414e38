/*
 * Stand-in for the face/beauty render engine, which can't be had here: the rotation the engine
 * applies to an input or output frame.
 */
package enums;

public enum ImageRotation {
    CCROT90_FLIPVERTICAL
}
