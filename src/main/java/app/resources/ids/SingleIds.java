/*
 * Holds one literal int id, which is copied into callers at compile time.
 */
package app.resources.ids;

public abstract class SingleIds {

    public static final int id = 2131821667;
}
