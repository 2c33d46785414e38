package makeup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.prisario.face.entity.StickerItem;

/**
 * A makeup look: type 0 or 1 for the classic sticker makeups (drawn by a downloaded sticker),
 * type 2 for the fashion looks (drawn from makeup parameters). style names the filter that goes
 * with it ("origin" for none); the icon is a drawable id written as text or an image address.
 * Two looks are equal when their keys are.
 */
public class MakeupConfig extends MakeupEffect {

    public static final String NAME_NONE = "makeup_none";
    public static final String NAME_CUSTOM = "makeup_custom";

    private int type;
    private int nameRes;
    private String style;
    private String iconRes;
    private String name;
    private String key;
    private String configPath;
    private MakeupParamProvider paramProvider;
    private StickerItem sticker;
    private float intensity = 1f;
    private float presetIntensity = 1f;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setNameRes(int nameRes) {
        this.nameRes = nameRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getStyle() {
        return style;
    }

    public void setIconRes(String iconRes) {
        this.iconRes = iconRes;
    }

    /**
     * The drawable id when the icon is one, else 0.
     */
    public int getIconResId() {
        return iconRes != null && TextUtils.isDigitsOnly(iconRes) && !iconRes.isEmpty() ? Integer.parseInt(iconRes) : 0;
    }

    @Override
    public String getImagePath() {
        return iconRes;
    }

    @Override
    public Drawable getIcon(Context context) {
        int resId = getIconResId();
        return resId == 0 ? null : ContextCompat.getDrawable(context, resId);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getLabel(Context context) {
        return nameRes == 0 ? name : context.getString(nameRes);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String buildKey() {
        return "makeup_" + type + "_" + name;
    }

    /**
     * The look's description for the engine, under the app's assets.
     */
    public void setConfigPath(String configPath) {
        this.configPath = configPath;
    }

    public String getConfigPath() {
        return configPath;
    }

    public void setParamProvider(MakeupParamProvider paramProvider) {
        this.paramProvider = paramProvider;
    }

    public MakeupParamProvider getParamProvider() {
        return paramProvider;
    }

    public void setSticker(StickerItem sticker) {
        this.sticker = sticker;
    }

    @Override
    public StickerItem getItem() {
        return sticker;
    }

    /**
     * Sets the intensity the look starts with (0..1), which a reset also goes back to.
     */
    public void setIntensity(float intensity) {
        this.intensity = intensity;
        this.presetIntensity = intensity;
    }

    public void setDefaultIntensity(float intensity) {
        this.presetIntensity = intensity;
    }

    public float getIntensity() {
        return intensity;
    }

    @Override
    public int getValue() {
        return Math.round(intensity * 100);
    }

    @Override
    public void setValue(int value) {
        intensity = Math.max(0, Math.min(100, value)) / 100f;
    }

    @Override
    public int getPresetValue() {
        return Math.round(presetIntensity * 100);
    }

    public boolean isNone() {
        return NAME_NONE.equals(name);
    }

    public boolean isCustom() {
        return NAME_CUSTOM.equals(name);
    }

    @Override
    public boolean isLocked() {
        return isNone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return key != null && key.equals(((MakeupConfig) o).key);
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }
}
