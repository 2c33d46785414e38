/*
 * Each SOLID_COLORS entry becomes a swatch through the one-colour constructor, which stores the
 * colour twice as a linear gradient at 270 degrees, and each GRADIENTS row becomes a gradient
 * swatch whose kind and angle follow from its index. Both lists are built in the private
 * constructor of a singleton that getInstance creates on first use; every later call hands back
 * the same two lists, whichever getter is used.
 */
package color;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The editor palettes: solid swatches (background, border and text colours) and gradient
 * swatches (backgrounds). Built once and shared; the lists are read-only.
 */
public class ColorManager {
    /**
     * Solid palette. Entry 27 is white, the default freestyle background.
     */
    private static final int[] SOLID_COLORS = {
            0xFF000000, 0xFF424242, 0xFF757575, 0xFFBDBDBD, 0xFFE0E0E0,
            0xFFF44336, 0xFFE91E63, 0xFFFF80AB, 0xFF9C27B0, 0xFF673AB7,
            0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688,
            0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107,
            0xFFFF9800, 0xFFFF5722, 0xFF795548, 0xFF607D8B, 0xFFFFCDD2,
            0xFFF8BBD0, 0xFFE1BEE7, 0xFFFFFFFF, 0xFFD1C4E9, 0xFFC5CAE9,
            0xFFBBDEFB, 0xFFB2EBF2, 0xFFB2DFDB, 0xFFC8E6C9, 0xFFF0F4C3,
            0xFFFFF9C4, 0xFFFFE0B2, 0xFFD7CCC8, 0xFFCFD8DC, 0xFF1A237E
    };

    /**
     * Each row holds one gradient swatch's colours from start to end, with no positions, so the
     * colours are spread evenly; the 16 rows make 16 swatches.
     */
    private static final int[][] GRADIENTS = {
            {0xFFFF9A9E, 0xFFFAD0C4}, {0xFFA18CD1, 0xFFFBC2EB}, {0xFFFFECD2, 0xFFFCB69F},
            {0xFFFF9A9E, 0xFFFECFEF}, {0xFFF6D365, 0xFFFDA085}, {0xFFA1C4FD, 0xFFC2E9FB},
            {0xFF84FAB0, 0xFF8FD3F4}, {0xFFCFD9DF, 0xFFE2EBF0}, {0xFF43E97B, 0xFF38F9D7},
            {0xFF667EEA, 0xFF764BA2}, {0xFFFA709A, 0xFFFEE140}, {0xFF30CFD0, 0xFF330867},
            {0xFFFF0844, 0xFFFFB199}, {0xFF4FACFE, 0xFF00F2FE}, {0xFF0BA360, 0xFF3CBA92},
            {0xFF000000, 0xFF434343}
    };

    /**
     * Created lazily and only under the class lock in getInstance, so concurrent first calls still
     * share one object.
     */
    private static ColorManager instance;

    private final List<GradientColorEntity> colors;
    private final List<GradientColorEntity> gradientColors;

    private ColorManager() {
        List<GradientColorEntity> solid = new ArrayList<>();
        for (int color : SOLID_COLORS) {
            solid.add(new GradientColorEntity(color));
        }
        // The unmodifiable wrapper makes add or remove throw, so no screen can change the palette
        // that the other screens share.
        colors = Collections.unmodifiableList(solid);
        List<GradientColorEntity> gradients = new ArrayList<>();
        for (int i = 0; i < GRADIENTS.length; i++) {
            // Every fourth swatch is radial, the others run top to bottom or diagonally.
            int type = i % 4 == 3 ? GradientColorEntity.TYPE_RADIAL : GradientColorEntity.TYPE_LINEAR;
            // For example, i = 0 is linear at 270, which getOrientation maps to TOP_BOTTOM, and i
            // = 1 is linear at 315, which it maps to TL_BR; i = 3 is radial and still carries 315.
            int direction = i % 2 == 0 ? 270 : 315;
            gradients.add(new GradientColorEntity(GRADIENTS[i], null, type, direction));
        }
        gradientColors = Collections.unmodifiableList(gradients);
    }

    /**
     * The context is not used; the palettes depend only on the static tables.
     */
    public static synchronized ColorManager getInstance(Context context) {
        if (instance == null) {
            instance = new ColorManager();
        }
        return instance;
    }

    /**
     * Another name for getInstance, with the same lazy creation and lock.
     */
    public static ColorManager from(Context context) {
        return getInstance(context);
    }

    /**
     * getColors, getSolidColors and getColorEntities all return this one solid list.
     */
    public List<GradientColorEntity> getColors() {
        return colors;
    }

    public List<GradientColorEntity> getSolidColors() {
        return colors;
    }

    public List<GradientColorEntity> getColorEntities() {
        return colors;
    }

    /**
     * Sixteen swatches; indices 3, 7, 11 and 15 are the radial ones.
     */
    public List<GradientColorEntity> getGradientColors() {
        return gradientColors;
    }
}
