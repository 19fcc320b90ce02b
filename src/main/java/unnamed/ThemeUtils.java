/*
 * Static helpers for parsing theme strings: splitting with escaped separators, integers, floats
 * and booleans. It also converts an int to big-endian bytes and caches screen size and density.
 * The screen values are held in static fields, where 0 means not yet read. The first value read is
 * reused from then on.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

public final class ThemeUtils {

    /**
     * Once read, the width is never refreshed, even if the display later reports a different
     * width.
     */
    private static int screenWidth = 0;

    private static int screenHeight = 0;

    private static float density = 0;

    /**
     * Splits the value by the separator; a separator preceded by a single backslash is kept
     * as part of the element.
     */
    public static String[] splitEscaped(String value, String reg) {
        // Trace of "a\,b,c" split by ",": the pieces are "a\", "b" and "c". The first ends in one
        // backslash, so it becomes "a," and joins "b". The result is {"a,b", "c"}.
        String strArray[] = null;
        if (null != value && 0 < value.length()) {
            String valueArray[] = value.split(reg);
            if (null != valueArray) {
                // One spare slot is needed because each finished element advances the index and
                // sets the next slot to "".
                String newValueArray[] = new String[valueArray.length + 1];
                int newValueLen = 0;
                newValueArray[newValueLen] = "";
                for (int i = 0; i < valueArray.length; i++) {
                    String indexValue = valueArray[i];
                    // A trailing escaped separator counts only if the value itself ends with it,
                    // because split drops trailing empty pieces. A piece ending in two backslashes
                    // loses one and ends its element.
                    if (indexValue.endsWith("\\") && !indexValue.endsWith("\\\\")
                            && (i < valueArray.length - 1 || (i == valueArray.length - 1 && value
                                    .endsWith(reg)))) {
                        newValueArray[newValueLen] += indexValue.substring(0,
                                indexValue.length() - 1) + reg;
                        if (i == valueArray.length - 1) {
                            newValueLen++;
                        }
                    } else {
                        if (indexValue.endsWith("\\\\")) {
                            newValueArray[newValueLen] += indexValue.substring(0,
                                    indexValue.length() - 1);
                        } else {
                            newValueArray[newValueLen] += indexValue;
                        }
                        newValueArray[newValueLen] = newValueArray[newValueLen].trim();
                        newValueArray[++newValueLen] = "";
                    }

                }

                // Null or empty input, or no completed element, gives an empty array rather than
                // null.
                if (0 < newValueLen) {
                    strArray = new String[newValueLen];
                    System.arraycopy(newValueArray, 0, strArray, 0, newValueLen);
                }
            }

        }
        if (null == strArray) {
            strArray = new String[0];
        }
        return strArray;
    }

    /**
     * Each element goes through parseInt, so "1, x" gives {1, 0}.
     */
    public static int[] splitToIntArray(String value, String reg) {
        String strValues[] = splitEscaped(value, reg);
        int values[] = null;
        if (null != strValues && 0 < strValues.length) {
            values = new int[strValues.length];
            for (int i = 0; i < values.length; i++) {
                values[i] = ThemeUtils.parseInt(strValues[i]);
            }
        }
        if (null == values) {
            values = new int[0];
        }
        return values;
    }

    public static byte[] intToBytes(int value) {
        byte[] src = new byte[4];
        for (int i = 0; i < 4; i++) {
            // Minus binds tighter than shift, so the shifts are 24, 16, 8 and 0: 0x01020304 gives
            // {1, 2, 3, 4}.
            src[i] = (byte) ((value >> 24 - i * 8) & 0xff);
        }
        return src;
    }

    public static boolean parseBoolean(String value) {
        // Only "1" or "true" in any case is true; null is false.
        return ("1".equals(value) || "true".equalsIgnoreCase(value));
    }

    public static int parseInt(String value) {
        if (null != value) {
            try {
                String tmpValue = value;
                // Integer.decode also reads a leading 0 as octal, so "010" gives 8. An empty or
                // malformed value is logged and returns 0.
                return Integer.decode(tmpValue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static float parseFloat(String s) {
        float f = 0;
        // Null, empty or unparsable input gives 0; parse failures are logged.
        if (!TextUtils.isEmpty(s)) {
            try {
                f = Float.parseFloat(s);
            } catch (Exception ex) {
                Log.e("ThemeUtils", "getFloat()", ex);
            }
        }
        return f;
    }

    public static int getScreenWidth(final Context context) {
        if (0 == screenWidth) {
            final WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            screenWidth = windowManager.getDefaultDisplay().getWidth();
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (0 == screenHeight) {
            final WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            screenHeight = windowManager.getDefaultDisplay().getHeight();
        }
        return screenHeight;
    }

    public static float getDensity(Context context) {
        // The density from the context's display metrics is read once and reused for all later
        // contexts.
        if (0 == density) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return density;
    }
}
