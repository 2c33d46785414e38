package com.prisario.gallery.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of one period of a timeline (a day, month or year), under a header title.
 */
public class ImageGroupEntity {
    private final String title;
    private final List<ImageEntity> images = new ArrayList<>();

    public ImageGroupEntity(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public List<ImageEntity> getImages() {
        return images;
    }
}
