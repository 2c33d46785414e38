package com.prisario.photoeditor.entity;

import java.util.List;
import java.util.Objects;

/**
 * A named group of mosaic patterns from the mosaic config.
 */
public class MosaicGroup {

    private String group;
    private List<MosaicEntity> mosaicList;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public List<MosaicEntity> getMosaicList() {
        return mosaicList;
    }

    public void setMosaicList(List<MosaicEntity> mosaicList) {
        this.mosaicList = mosaicList;
    }

    /**
     * One mosaic pattern: a thumbnail to show in the list and the asset image the brush is
     * filled with. Two entities with the same shader are the same pattern.
     */
    public static class MosaicEntity {
        private final String thumbPath;
        private final String shaderPath;

        public MosaicEntity(String thumbPath, String shaderPath) {
            this.thumbPath = thumbPath;
            this.shaderPath = shaderPath;
        }

        public String getThumbPath() {
            return thumbPath;
        }

        public String getShaderPath() {
            return shaderPath;
        }

        @Override
        public boolean equals(Object o) {
            return this == o || o instanceof MosaicEntity && Objects.equals(shaderPath, ((MosaicEntity) o).shaderPath);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(shaderPath);
        }
    }
}
