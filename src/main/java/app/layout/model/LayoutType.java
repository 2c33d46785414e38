package app.layout.model;

/**
 * The two kinds of mirror layouts: flat (2D) mirrors and perspective (3D) ones.
 */
public enum LayoutType {
    TWO_D, THREE_D
}
