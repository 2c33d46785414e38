/*
 * Two literal int ids, with firstId four below secondId, both compile-time constants.
 */
package app.resources.ids;

public abstract class PairIds {

    public static final int firstId = 2131231470;

    public static final int secondId = 2131231474;
}
