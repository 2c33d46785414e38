package com.prisario.photoeditor.entity;

/**
 * A text style offered in the bubble panel: which bubble (index into BubbleResources) the text
 * is drawn on.
 */
public class TextConfig {
    private final int bubbleIndex;

    public TextConfig(int bubbleIndex) {
        this.bubbleIndex = bubbleIndex;
    }

    public int getBubbleIndex() {
        return bubbleIndex;
    }
}
