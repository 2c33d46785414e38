/*
 * Stand-in for the face/beauty render engine, which can't be had here: the AI models the engine
 * loads (face, hand gesture, human body).
 */
package enums;

public enum AiType {
    FUAITYPE_FACEPROCESSOR, FUAITYPE_HANDGESTURE, FUAITYPE_HUMAN_PROCESSOR
}
