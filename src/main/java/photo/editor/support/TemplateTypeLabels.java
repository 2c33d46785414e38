package photo.editor.support;

import android.content.Context;
import android.text.TextUtils;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Display names of the categories and groups that come from the server catalogues (template
 * types, frame types, background and sticker groups). The two fixed template lists are
 * translated; other names are shown as sent, with underscores as spaces and a capital first
 * letter ("love_card" shows as "Love card").
 */
public abstract class TemplateTypeLabels {

    public static String getLabel(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (name.equals("All")) {
            return context.getString(R.string.p3_template_type_all);
        }
        if (name.equals("Hot")) {
            return context.getString(R.string.p3_template_type_hot);
        }
        String label = name.replace('_', ' ').trim();
        return label.isEmpty() ? label : Character.toUpperCase(label.charAt(0)) + label.substring(1);
    }

    public static String localize(Context context, String name) {
        return getLabel(context, name);
    }
}
