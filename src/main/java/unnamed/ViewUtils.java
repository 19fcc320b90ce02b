/*
 * Static view helpers: dp-to-pixel conversion, showing and hiding the soft keyboard, and
 * hit-testing a touch against a view's on-screen bounds.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class ViewUtils {

    public static int dpToPx(Context context, double dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel for positive values, e.g. 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5);
    }

    public static void showSoftInput(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is toggled with HIDE_NOT_ALWAYS, then a forced show is requested for
            // this EditText; null arguments or a missing service skip both.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void hideSoftInput(Context context, IBinder binder) {
        if (context == null || binder == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(binder, 0);
        }
    }

    public static boolean isTouchInsideView(MotionEvent ev, View v) {
        // Only GONE views are excluded, INVISIBLE ones still count. Edges are inclusive, comparing
        // raw screen coordinates with the view's screen position and size.
        if (v.getVisibility() == View.GONE) {
            return false;
        }
        v.getLocationOnScreen(LocationCache.location);
        float rawX = ev.getRawX();
        float rawY = ev.getRawY();
        return rawX >= LocationCache.location[0] && rawX <= LocationCache.location[0] + v.getWidth() && rawY >= LocationCache.location[1] && rawY <= LocationCache.location[1] + v.getHeight();
    }

    static class LocationCache {
        /**
         * Shared buffer filled and read within each call; it holds no state between calls.
         */
        private static int[] location = new int[2];
    }
}
