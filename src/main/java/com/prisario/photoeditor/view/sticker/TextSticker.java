package com.prisario.photoeditor.view.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.core.graphics.ColorUtils;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.TextConfig;

import java.io.File;
import java.util.Locale;

import app.database.FontDao;
import draft.TextStickerConfig;
import draft.TextStickerEntity;
import sticker.Sticker;
import support.BubbleResources;

/**
 * A sticker of text, in a font and colour, optionally on a bubble (0 none, 1 rounded box, 2 oval,
 * 3 speech bubble, 4 box). The text wraps at maxLineWidth, which the text-adjust handle changes.
 * Changing text or style keeps the sticker's centre where it is.
 */
public class TextSticker extends Sticker {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final Context context;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path bubblePath = new Path();
    private final RectF bubbleRect = new RectF();
    private final int padding;
    private final float defaultLineWidth;

    private String text = "";
    private FontEntity fontEntity;
    private String fontPath;
    private int textColor = Color.WHITE;
    private boolean pickerColor;
    private int bubbleStyle;
    private float maxLineWidth;
    private StaticLayout layout;
    private int width;
    private int height;

    /**
     * bubbleStyle is the bubble the text starts on, 0 for none.
     */
    public TextSticker(Context context, int bubbleStyle) {
        this.context = context;
        this.bubbleStyle = bubbleStyle;
        textPaint.setTextSize(DensityUtils.dp2px(context, 32));
        textPaint.setColor(textColor);
        padding = DensityUtils.dp2px(context, 12);
        defaultLineWidth = context.getResources().getDisplayMetrics().widthPixels * 0.8f;
        maxLineWidth = defaultLineWidth;
        updateLayout();
    }

    // ---- text and style ----

    public String getText() {
        return text;
    }

    public TextSticker setText(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    public FontEntity getFontEntity() {
        return fontEntity;
    }

    public TextSticker setFontEntity(FontEntity fontEntity) {
        this.fontEntity = fontEntity;
        setFontPath(fontEntity == null ? null : fontEntity.getFontPath());
        return this;
    }

    /**
     * The font as FontDao's untyped lists hand it out (a FontEntity).
     */
    public TextSticker setFont(Object fontEntity) {
        return setFontEntity((FontEntity) fontEntity);
    }

    private void setFontPath(String path) {
        fontPath = path;
        textPaint.setTypeface(loadTypeface(fontFile(path)));
    }

    /**
     * The file to load for the font: a downloaded font is the font file in the folder its zip was
     * unpacked to; any other path is used as it is.
     */
    private String fontFile(String path) {
        if (fontEntity != null && path != null && path.equals(fontEntity.getFontPath()) && fontEntity.getUnzipPath() != null) {
            File[] files = new File(fontEntity.getUnzipPath()).listFiles();
            if (files != null) {
                for (File file : files) {
                    String name = file.getName().toLowerCase(Locale.ROOT);
                    if (name.endsWith(".ttf") || name.endsWith(".otf")) {
                        return file.getPath();
                    }
                }
            }
        }
        return path;
    }

    /**
     * "NORMAL" (or no path) is the system font; other fonts are app assets or downloaded files.
     */
    private Typeface loadTypeface(String path) {
        try {
            if (path == null || "NORMAL".equals(path)) {
                return Typeface.DEFAULT;
            }
            if (path.startsWith(ASSET_PREFIX)) {
                return Typeface.createFromAsset(context.getAssets(), path.substring(ASSET_PREFIX.length()));
            }
            if (new File(path).isFile()) {
                return Typeface.createFromFile(path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return Typeface.DEFAULT;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * picker marks a colour taken with the colour picker rather than from the palette.
     */
    public TextSticker setTextColor(int color, boolean picker) {
        textColor = color;
        pickerColor = picker;
        return this;
    }

    public boolean isPickerColor() {
        return pickerColor;
    }

    public void setTextConfig(TextConfig config) {
        bubbleStyle = BubbleResources.bubbleStyles[config.getBubbleIndex()];
        updateLayout();
    }

    /**
     * The bubble style the text is drawn on.
     */
    public int getBubbleIndex() {
        return bubbleStyle;
    }

    /**
     * Text of more than one character can be rewrapped with the text-adjust handle.
     */
    public boolean isAdjustable() {
        return text.length() > 1;
    }

    /**
     * Wraps the text at this width (in the sticker's own pixels) and lays it out again.
     */
    public void setMaxLineWidth(float width) {
        maxLineWidth = Math.max(textPaint.getTextSize(), width);
        updateLayout();
    }

    /**
     * Rewraps the text so that, with the centre kept, the right edge of the text box comes to
     * localX (in the sticker's own pixels).
     */
    public void setRightEdge(float localX) {
        float inset = (width - layout.getWidth()) / 2f;
        setMaxLineWidth(2 * (localX - width / 2f - inset));
    }

    // ---- layout ----

    /**
     * Lays the text out again after a change, keeping the centre on screen where it was.
     */
    public void updateLayout() {
        float oldWidth = width;
        float oldHeight = height;
        String shown = TextUtils.isEmpty(text) ? " " : text;
        int lineWidth = (int) Math.min(Math.ceil(Layout.getDesiredWidth(shown, textPaint)), Math.max(1, maxLineWidth));
        layout = StaticLayout.Builder.obtain(shown, 0, shown.length(), textPaint, Math.max(1, lineWidth))
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .build();
        int bubblePadding = bubbleStyle == 0 ? 0 : padding;
        width = layout.getWidth() + 2 * (padding + bubblePadding);
        height = layout.getHeight() + 2 * (padding + bubblePadding) + (bubbleStyle == 3 ? padding : 0);
        if (oldWidth > 0 && oldHeight > 0) {
            getMatrix().preTranslate((oldWidth - width) / 2f, (oldHeight - height) / 2f);
        }
    }

    public void refresh() {
        updateLayout();
    }

    public void apply() {
        updateLayout();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas, int viewWidth, int viewHeight) {
        canvas.save();
        canvas.concat(getMatrix());
        if (bubbleStyle != 0) {
            drawBubble(canvas);
        }
        textPaint.setColor(textColor);
        textPaint.setAlpha(getAlpha() * Color.alpha(textColor) / 255);
        canvas.translate((width - layout.getWidth()) / 2f,
                (height - layout.getHeight() - (bubbleStyle == 3 ? padding : 0)) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * The bubble is dark behind light text and white behind dark text.
     */
    private void drawBubble(Canvas canvas) {
        boolean lightText = ColorUtils.calculateLuminance(textColor) > 0.5;
        bubblePaint.setColor(lightText ? 0xCC000000 : 0xEEFFFFFF);
        bubblePaint.setAlpha(bubblePaint.getAlpha() * getAlpha() / 255);
        float tail = bubbleStyle == 3 ? padding : 0;
        bubbleRect.set(0, 0, width, height - tail);
        switch (bubbleStyle) {
            case 2:
                canvas.drawOval(bubbleRect, bubblePaint);
                break;
            case 3:
                bubblePath.reset();
                bubblePath.addRoundRect(bubbleRect, padding, padding, Path.Direction.CW);
                bubblePath.moveTo(width * 0.25f, height - tail);
                bubblePath.lineTo(width * 0.25f, height);
                bubblePath.lineTo(width * 0.25f + tail * 1.5f, height - tail);
                bubblePath.close();
                canvas.drawPath(bubblePath, bubblePaint);
                break;
            case 4:
                canvas.drawRect(bubbleRect, bubblePaint);
                break;
            default:
                canvas.drawRoundRect(bubbleRect, padding, padding, bubblePaint);
                break;
        }
    }

    // ---- saved state ----

    public TextStickerConfig toConfig() {
        TextStickerConfig config = new TextStickerConfig();
        fillConfig(config);
        return config;
    }

    public TextStickerConfig getConfig() {
        return toConfig();
    }

    public TextStickerEntity getTextEntity() {
        TextStickerEntity entity = new TextStickerEntity();
        fillConfig(entity);
        return entity;
    }

    public void setTextEntity(TextStickerEntity entity) {
        restoreFromConfig(entity);
    }

    private void fillConfig(TextStickerConfig config) {
        float[] values = new float[9];
        getMatrix().getValues(values);
        config.setText(text);
        config.setFontPath(fontPath);
        config.setTextColor(textColor);
        config.setPickerColor(pickerColor);
        config.setAlpha(getAlpha());
        config.setBubbleIndex(bubbleStyle);
        config.setMatrixValues(values);
        config.setFlippedHorizontally(isFlippedHorizontally());
        config.setFlippedVertically(isFlippedVertically());
    }

    /**
     * Puts back text, style and placement saved by toConfig.
     */
    public void restoreFromConfig(TextStickerConfig config) {
        text = config.getText() == null ? "" : config.getText();
        fontEntity = findFont(config.getFontPath());
        setFontPath(config.getFontPath());
        textColor = config.getTextColor();
        pickerColor = config.isPickerColor();
        setAlpha(config.getAlpha());
        bubbleStyle = config.getBubbleIndex();
        width = 0;
        height = 0;
        updateLayout();
        if (config.getMatrixValues() != null) {
            Matrix matrix = new Matrix();
            matrix.setValues(config.getMatrixValues());
            setMatrix(matrix);
        }
        setFlippedHorizontally(config.isFlippedHorizontally());
        setFlippedVertically(config.isFlippedVertically());
    }

    private static FontEntity findFont(String fontPath) {
        if (fontPath == null) {
            return null;
        }
        for (Object item : FontDao.getInstance().getAllFonts()) {
            FontEntity font = (FontEntity) item;
            if (fontPath.equals(font.getFontPath())) {
                return font;
            }
        }
        return null;
    }

    /**
     * A second sticker with the same text, style and placement.
     */
    public TextSticker copy() {
        TextSticker copy = new TextSticker(context, bubbleStyle);
        copy.maxLineWidth = maxLineWidth;
        copy.restoreFromConfig(toConfig());
        copy.fontEntity = fontEntity;
        return copy;
    }
}
