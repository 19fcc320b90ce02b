/*
 * Loads one typeface from the app's font assets and applies it to text views, or puts them back on
 * the platform default. Callers normally go through getInstance, which builds one shared instance
 * on first use. The asset is read once in the constructor, and that same Typeface object is given
 * to every view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.iflytek.base.skin.customView.XTextView;

/**
 * 类描述：字体控制类，字体类型等设置
 */
public class FontManager {

    private Typeface typeface;
    private Context context;
    private static FontManager instance;

    public FontManager(Context context) {
        this.context = context;
        typeface = Typeface.createFromAsset(this.context.getAssets(),
                "fonts/UKIJTuz.ttf");
    }

    /**
     * The Context from the first call is kept for the life of the process, and contexts passed on
     * later calls are ignored.
     */
    public static synchronized FontManager getInstance(Context context) {
        if (null == instance) {
            instance = new FontManager(context);
        }
        return instance;
    }

    /**
     * 功能：给指定视图设置字体
     */
    public void applyTypeface(TextView view) {
        // A null view is skipped without error, so callers can pass the result of findViewById
        // directly.
        if (view != null) {
            view.setTypeface(typeface);
        }
    }

    /**
     * 功能：给指定视图设置字体
     */
    public void applyTypeface(XTextView view) {
        if (view != null) {
            view.setTypeface(typeface);
        }
    }

    /**
     * 功能：给指定视图恢复默认字体
     */
    public void applyDefaultTypeface(TextView view) {
        if (view != null) {
            view.setTypeface(Typeface.DEFAULT);
        }
    }

}
