/*
 * Builds an immutable text style from two property tables. The style bundle supplies the size,
 * colour key, weight and shadow values. The colour key is then looked up in the separate colour
 * table. The private constructor leaves fromProperties as the only way to create one, and it
 * returns null when either table is null.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.Properties;

public final class ThemeStyle {
    /**
     * fromProperties always overwrites this default, so a missing TEXT_SIZE yields 0.
     */
    private float textSize = 18;
    private int textColor = Color.TRANSPARENT;
    private boolean bold;
    private int shadowColor = Color.TRANSPARENT;
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;

    private ThemeStyle() {
        super();
    }

    static ThemeStyle fromProperties(Properties properties, Properties styleBundleProperties) {
        if (properties == null || styleBundleProperties == null) {
            return null;
        }
        ThemeStyle themStyle = new ThemeStyle();
        themStyle.textSize = ThemeUtils.parseFloat(styleBundleProperties
                .getProperty("TEXT_SIZE"));
        String textColor = styleBundleProperties.getProperty("TEXT_COLOR");
        // the style names a color key that is resolved through the color properties
        String colorValue = textColor == null ? null : properties.getProperty(textColor);
        // A missing key or empty colour leaves the text transparent. A malformed value makes
        // Color.parseColor throw IllegalArgumentException.
        if (!TextUtils.isEmpty(colorValue)) {
            themStyle.textColor = Color.parseColor(colorValue);
        }
        String textStyle = styleBundleProperties.getProperty("TEXT_STYLE");
        if (!TextUtils.isEmpty(textStyle)) {
            // Only the exact lower-case "bold" sets bold; any other value is ignored.
            if (textStyle.equals("bold")) {
                themStyle.bold = true;
            }
        }
        // The value is parsed with Integer.decode, so hex with "0x" or "#" works, and anything
        // unparsable gives 0.
        themStyle.shadowColor = ThemeUtils.parseInt(styleBundleProperties
                .getProperty("TEXT_SHADOW_COLOR"));
        themStyle.shadowRadius = ThemeUtils.parseFloat(styleBundleProperties
                .getProperty("TEXT_SHADOW_RADIUS"));
        themStyle.shadowDx = ThemeUtils.parseFloat(styleBundleProperties
                .getProperty("TEXT_SHADOW_DX"));
        themStyle.shadowDy = ThemeUtils.parseFloat(styleBundleProperties
                .getProperty("TEXT_SHADOW_DY"));
        return themStyle;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isBold() {
        return bold;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public boolean hasShadow() {
        // All three values must be non-zero: radius 2, dx 1, dy 0 counts as no shadow.
        return 0 != shadowRadius && 0 != shadowDx && 0 != shadowDy;
    }
}
