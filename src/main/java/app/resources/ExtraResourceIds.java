package app.resources;

import photo.selfie.camera.makeup.beauty.R;

// Resource ids, each named after its hexadecimal value.
public abstract class ExtraResourceIds {
    public static final int extraResourceId7f11000c;
    public static final int extraResourceId7f11000d;
    public static final int extraResourceId7f11011f;
    
    static {
        // 0x7f11000c = 2131820544 + 12 = 2131820556; keep each name's hex and value matching.
        extraResourceId7f11000c = 2131820556;
        extraResourceId7f11000d = 2131820557;
        extraResourceId7f11011f = 2131820831;
    }

    // Named styles, valued from R.
    public static final int bottomSheetDialogTheme = R.style.bottom_sheet_dialog_theme;
}
