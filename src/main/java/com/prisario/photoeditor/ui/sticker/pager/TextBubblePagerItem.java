/*
 * Base page for choosing a text bubble style. The nested BubbleConfigHolder shows one TextConfig
 * per item. Its bind reads the config at its position through access$3400, colours a rounded
 * background by position, and shows the bubble image for the config's bubble index. It marks the
 * item as checked when that bubble style matches the current text sticker reached through
 * access$4000. The holder reaches the config list, the activity and the sticker view through the
 * static access$ methods.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorIds;
import app.resources.DrawableValueIds;
import app.resources.ResourceIds;

import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.entity.TextConfig;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.lb.library.DensityUtils;

import java.util.List;

import support.BubbleResources;

public abstract class TextBubblePagerItem extends BasePage {

    static List access$3400(TextBubblePagerItem item) {
        throw null;
    }

    static AppCompatActivity access$3500(TextBubblePagerItem item) {
        throw null;
    }

    static AppCompatActivity access$3600(TextBubblePagerItem item) {
        throw null;
    }

    static AppCompatActivity access$3700(TextBubblePagerItem item) {
        throw null;
    }

    static AppCompatActivity access$3800(TextBubblePagerItem item) {
        throw null;
    }

    static AppCompatActivity access$3900(TextBubblePagerItem item) {
        throw null;
    }

    static StickerView access$4000(TextBubblePagerItem item) {
        throw null;
    }

    static AppCompatActivity access$4100(TextBubblePagerItem item) {
        throw null;
    }

    protected TextBubblePagerItem() {
        super(null);
    }

    private class BubbleConfigHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Each holder keeps one drawable and reuses it on every bind; only its colour changes.
         */
        private final GradientDrawable drawable;
        private ImageView mImageView;
        /**
         * Set in bind and read by refreshCheckState and the click handler, so bind must run before
         * either of them.
         */
        private TextConfig textConfig;

        public BubbleConfigHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(ResourceIds.bubbleImage);
            itemView.setOnClickListener(this);
            drawable = new GradientDrawable();
            // The 4 dp corner radius is converted to pixels for the current screen density.
            drawable.setCornerRadius(DensityUtils.dp2px(TextBubblePagerItem.access$3500(TextBubblePagerItem.this), 4));
        }

        public void bind(int position) {
            int i;
            textConfig = (TextConfig) TextBubblePagerItem.access$3400(null).get(position);
            // Background colours cycle every four items. For example, position 6 gives 6 % 4 = 2,
            // which is the third colour. The white default is reached only for a negative
            // position, because Java's % keeps the sign of a negative dividend.
            switch (position % 4) {
                case 0:
                    i = ContextCompat.getColor(TextBubblePagerItem.access$3600(null), ColorIds.bubbleBackgroundFirst);
                    break;
                case 1:
                    i = ContextCompat.getColor(TextBubblePagerItem.access$3700(null), ColorIds.bubbleBackgroundSecond);
                    break;
                case 2:
                    i = ContextCompat.getColor(TextBubblePagerItem.access$3800(null), ColorIds.bubbleBackgroundThird);
                    break;
                case 3:
                    i = ContextCompat.getColor(TextBubblePagerItem.access$3900(null), ColorIds.bubbleBackgroundFourth);
                    break;
                default:
                    i = Color.WHITE;
            }
            drawable.setColor(i);
            itemView.setBackground(drawable);
            // The config's bubble index must lie within bubbleDrawables, which is indexed
            // directly.
            mImageView.setImageResource(BubbleResources.bubbleDrawables[textConfig.getBubbleIndex()]);
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            TextSticker textSticker = TextBubblePagerItem.access$4000(null).getCurrentTextSticker();
            if (textSticker != null) {
                new Runnable() {
                    @Override
                    public void run() {
                        textSticker.setTextConfig(textConfig);
                        TextBubblePagerItem.access$4000(null).invalidate();
                    }
                };
                throw null;
            }
        }

        /**
         * bubbleDrawables and bubbleStyles are read at the same config index. The item is checked
         * only when the style at that index equals the current sticker's bubble index. With no
         * selected sticker, the item never gets the checked overlay.
         */
        public void refreshCheckState() {
            TextSticker textSticker = TextBubblePagerItem.access$4000(null).getCurrentTextSticker();
            if (textSticker == null || BubbleResources.bubbleStyles[textConfig.getBubbleIndex()] != textSticker.getBubbleIndex()) {
                ((FrameLayout) itemView).setForeground(null);
            } else {
                ((FrameLayout) itemView).setForeground(ContextCompat.getDrawable(TextBubblePagerItem.access$4100(null), DrawableValueIds.bubbleChecked));
            }
        }
    }
}
