package editorbase;

import editor.ResourceInfo;

/**
 * The editor's resource files (catalogues, layouts, colours); an app supplies its own set.
 * getLayoutConfig is the fit border layouts and getLayoutSource the mirror layouts.
 */
public abstract class ResourceConfig {

    public abstract ResourceInfo getFrameResources();

    public abstract ResourceInfo getCutoutBgResources();

    public abstract ResourceInfo getTemplateResources();

    public abstract ResourceInfo getCollageResources();

    public abstract ResourceInfo getColorsResources();

    public abstract ResourceInfo getLocalStickerResources();

    public abstract ResourceInfo getFreestyleResources();

    public abstract ResourceInfo getMirrorResources();

    public abstract ResourceInfo getMosaicResources();

    public abstract ResourceInfo getDrawResources();

    public abstract ResourceInfo getDecorateResources();

    public abstract ResourceInfo getFontResources();

    public abstract ResourceInfo getFitBorderResources();

    public abstract ResourceInfo getStickerResources();

    public abstract ResourceInfo getBgResources();

    public ResourceInfo getLayoutConfig() {
        return getFitBorderResources();
    }

    public ResourceInfo getLayoutSource() {
        return getMirrorResources();
    }
}
