/*
 * Provides a single literal int id, which is inlined wherever it is read.
 */
package app.resources.ids;

public abstract class IntAttrIds {

    public static final int attrId = 2130772037;
}
