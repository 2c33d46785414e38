/*
 * Holds four ascending literal ids, with no field holding 2131493310, plus two layout ids taken
 * from R. Only the literals are sure to be compile-time constants.
 */
package app.resources.ids;

import photo.selfie.camera.makeup.beauty.R;

public abstract class QuadIds {

    public static final int firstId = 2131493308;

    public static final int secondId = 2131493309;

    public static final int thirdId = 2131493311;

    public static final int fourthId = 2131493312;

    // Named layouts, valued from R.
    public static final int dialog_common = R.layout.dialog_common;
    public static final int dialog_progress = R.layout.dialog_progress;
}
