/*
 * Holds one literal int id, which the compiler inlines into callers as a constant.
 */
package app.resources;

public abstract class AttrValueIds {

    public static final int attrValueId = 2130772005;
}
