/*
 * Stand-in for the face/beauty render engine, which can't be had here: the kind of source the AI
 * engine reads frames from.
 */
package enums;

public enum SourceType {
    IMAGE, VIDEO
}
