/*
 * Exposes one literal int id, which is copied into callers at compile time.
 */
package app.resources;

public abstract class ColorValueIds {

    public static final int colorValueId = 2131165854;
}
