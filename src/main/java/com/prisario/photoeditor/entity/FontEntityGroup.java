package com.prisario.photoeditor.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The fonts of one language, as listed by the font shop.
 */
public class FontEntityGroup {
    private final List<FontEntity> fonts = new ArrayList<>();
    private String name;
    private boolean local;

    public List<FontEntity> getFonts() {
        return fonts;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * True for the built-in fonts that need no download.
     */
    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }
}
