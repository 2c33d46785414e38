package effect;

import java.util.ArrayList;
import java.util.List;

import makeup.MakeupSecondItem;
import makeup.ThumbnailSource;

/**
 * A second-level makeup item: its intensity (0..1, starting at the preset) and its options, built
 * by init() through whichever of populateOptions, populateSubItems or addColorSwatches the
 * subclass overrides.
 */
public abstract class ItemBase extends MakeupSecondItem {

    private final int type;
    private final float presetIntensity;
    private float intensity;
    private final List<ThumbnailSource> options = new ArrayList<>();
    private int optionIndex;

    /**
     * @param type            how the item's options are shown (0 colours, 1 textures, 3 styles)
     * @param presetIntensity the intensity a reset goes back to
     * @param intensity       the intensity to start with
     */
    protected ItemBase(int type, float presetIntensity, float intensity) {
        this.type = type;
        this.presetIntensity = presetIntensity;
        this.intensity = intensity;
    }

    /**
     * Builds the options; subclasses call it at the end of their constructor.
     */
    public void init() {
        options.clear();
        populateOptions(options);
        if (optionIndex >= options.size()) {
            optionIndex = 0;
        }
    }

    public void initOptions() {
        init();
    }

    protected void populateOptions(List list) {
        populateSubItems(list);
    }

    protected void populateSubItems(List list) {
        addColorSwatches(list);
    }

    protected void addColorSwatches(List list) {
    }

    /**
     * A fixed item (such as "remove") has no intensity and no options.
     */
    public boolean isFixed() {
        return false;
    }

    public int getType() {
        return type;
    }

    public float getIntensity() {
        return isFixed() ? 0f : intensity;
    }

    public void setIntensity(float intensity) {
        this.intensity = Math.max(0f, Math.min(1f, intensity));
    }

    @Override
    public int getValue() {
        return Math.round(getIntensity() * 100);
    }

    public void setValue(int value) {
        setIntensity(value / 100f);
    }

    @Override
    public int getMaxValue() {
        return Math.round(presetIntensity * 100);
    }

    @Override
    public boolean isLocked() {
        return isFixed();
    }

    public List<ThumbnailSource> getOptions() {
        return options;
    }

    @Override
    public List<ThumbnailSource> getThirdList() {
        return options;
    }

    public boolean hasColors() {
        return !options.isEmpty();
    }

    @Override
    public boolean hasPanel() {
        return hasColors();
    }

    public int getOptionIndex() {
        return optionIndex;
    }

    /**
     * Out-of-range positions are ignored.
     */
    public void setOptionIndex(int optionIndex) {
        if (optionIndex >= 0 && optionIndex < options.size()) {
            this.optionIndex = optionIndex;
        }
    }

    @Override
    public int getPresetValue() {
        return optionIndex;
    }

    public ThumbnailSource getSelectedOption() {
        return options.isEmpty() ? null : options.get(optionIndex);
    }

    public ThumbnailSource getThumbnail() {
        return getSelectedOption();
    }

    public ThumbnailSource getSource() {
        return getSelectedOption();
    }

    @Override
    public ThumbnailSource getSelected() {
        return getSelectedOption();
    }

    public void setSelected(ThumbnailSource option) {
        setOptionIndex(options.indexOf(option));
    }

    public boolean isModified() {
        return !isFixed() && (getValue() != getMaxValue() || optionIndex != 0);
    }

    public void reset() {
        intensity = presetIntensity;
        optionIndex = 0;
    }
}
