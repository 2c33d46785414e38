package config;

import categories.ResourceCategory;

/**
 * A background category as the background list of the editor reads it; kind is its type.
 */
public class BgConfigItem extends ResourceCategory {

    public BgConfigItem(int kind, int nameId, int iconId) {
        super(kind, nameId, iconId);
    }

    public int getKind() {
        return getType();
    }
}
