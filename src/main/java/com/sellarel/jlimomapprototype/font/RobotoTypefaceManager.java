/*
 * Maps a Roboto family, weight and italic flag to a font file name, loads that file from assets
 * with a fallback, and caches the result by file name. The single-int overload decodes a typeface
 * attribute into a weight and an italic flag for plain Roboto and hands off to the full overload.
 * The static cache is read and filled under its own lock, so each file name is loaded at most once
 * even across threads. A fallback is cached too, so a missing file is not retried.
 */
package com.sellarel.jlimomapprototype.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces of the Roboto* views, loaded from assets/fonts; a missing font file falls back to the system typeface.
 * Typeface ids follow attr robotoTypeface: 0 thin, 2 light, 4 regular, 6 medium, 8 bold, 10 black, odd ids italic.
 */
public class RobotoTypefaceManager {

    private static final int FAMILY_ROBOTO = 0;
    private static final int FAMILY_ROBOTO_CONDENSED = 1;
    private static final int FAMILY_ROBOTO_SLAB = 2;
    private static final int FAMILY_ROBOTO_MONO = 3;

    private static final int WEIGHT_NORMAL = 0;
    private static final int WEIGHT_THIN = 1;
    private static final int WEIGHT_LIGHT = 2;
    private static final int WEIGHT_MEDIUM = 3;
    private static final int WEIGHT_BOLD = 4;
    private static final int WEIGHT_BLACK = 5;

    private static final int STYLE_ITALIC = 1;

    /**
     * Indexed by attribute value / 2, so this order (thin, light, regular, medium, bold, black)
     * matches the attribute ids.
     */
    private static final int[] TYPEFACE_WEIGHTS = {WEIGHT_THIN, WEIGHT_LIGHT, WEIGHT_NORMAL, WEIGHT_MEDIUM, WEIGHT_BOLD, WEIGHT_BLACK};
    private static final String[] FAMILY_NAMES = {"Roboto", "RobotoCondensed", "RobotoSlab", "RobotoMono"};
    /**
     * Indexed by the WEIGHT_ constants, so its order follows their values, not TYPEFACE_WEIGHTS.
     */
    private static final String[] WEIGHT_NAMES = {"Regular", "Thin", "Light", "Medium", "Bold", "Black"};

    private static final Map<String, Typeface> cache = new HashMap<>();

    private RobotoTypefaceManager() {
    }

    public static Typeface obtainTypeface(Context context, int typefaceValue) {
        // Valid ids run from 0 to 11, two per weight.
        if (typefaceValue < 0 || typefaceValue >= TYPEFACE_WEIGHTS.length * 2) {
            throw new IllegalArgumentException("Unknown typeface attribute value " + typefaceValue);
        }
        // Example: 7 gives 7 / 2 = 3, which is WEIGHT_MEDIUM, and 7 % 2 = 1, which is italic, so
        // the file is Roboto-MediumItalic.ttf.
        return obtainTypeface(context, FAMILY_ROBOTO, TYPEFACE_WEIGHTS[typefaceValue / 2], typefaceValue % 2);
    }

    public static Typeface obtainTypeface(Context context, int fontFamily, int textWeight, int textStyle) {
        // Only bit 0 of textStyle is read.
        boolean italic = (textStyle & STYLE_ITALIC) != 0;
        String fileName = getFontFileName(fontFamily, textWeight, italic);
        synchronized (cache) {
            Typeface typeface = cache.get(fileName);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fileName);
                } catch (RuntimeException e) {
                    typeface = null;
                }
                if (typeface == null) {
                    typeface = systemTypeface(fontFamily, textWeight, italic);
                }
                cache.put(fileName, typeface);
            }
            return typeface;
        }
    }

    static String getFontFileName(int fontFamily, int textWeight, boolean italic) {
        if (fontFamily < 0 || fontFamily >= FAMILY_NAMES.length || textWeight < 0 || textWeight >= WEIGHT_NAMES.length) {
            throw new IllegalArgumentException("Unknown font family " + fontFamily + " or weight " + textWeight);
        }
        String weight = WEIGHT_NAMES[textWeight];
        if (italic) {
            // The regular italic file is named plain "Italic": Roboto-Italic.ttf, not
            // Roboto-RegularItalic.ttf.
            weight = textWeight == WEIGHT_NORMAL ? "Italic" : weight + "Italic";
        }
        return FAMILY_NAMES[fontFamily] + "-" + weight + ".ttf";
    }

    private static Typeface systemTypeface(int fontFamily, int textWeight, boolean italic) {
        Typeface family = fontFamily == FAMILY_ROBOTO_MONO ? Typeface.MONOSPACE
                : fontFamily == FAMILY_ROBOTO_SLAB ? Typeface.SERIF : Typeface.SANS_SERIF;
        // Medium, bold and black map to bold, and thin, light and regular map to normal; the
        // italic flag is OR-ed in.
        int style = (textWeight >= WEIGHT_MEDIUM ? Typeface.BOLD : Typeface.NORMAL) | (italic ? Typeface.ITALIC : Typeface.NORMAL);
        return Typeface.create(family, style);
    }
}
