/*
 * Converts the stored hex text on every getHexColor call, and throws when Color.parseColor cannot
 * parse it.
 */
package com.obvedex.clavo.model;

import android.graphics.Color;

public class ColorModel {

    private String hexColor;

    public int getHexColor() {
        return Color.parseColor(hexColor);
    }
}
