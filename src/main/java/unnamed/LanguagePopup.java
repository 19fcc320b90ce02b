/*
 * Language-choice popup that passes the tapped row's text to a registered LanguageListener and
 * ignores the index. With no listener set, a tap does nothing.
 */
package unnamed;

import android.content.Context;

/**
 * 选择语言的mPopup
 */
public class LanguagePopup extends ItemListPopup {

    private LanguageListener listener;
    private Context context2;

    public LanguagePopup(Context context, String[] itemList) {
        super(context, itemList);
        context2 = context;
    }

    @Override
    protected void onItemSelected(int index, String label) {
        if (listener != null) {
            listener.onLanguageSelected(label);
        }
    }

    /**
     * MainViewController implements this and compares the label against its known language names.
     */
    public interface LanguageListener {
        void onLanguageSelected(String language);
    }

    public void setLanguageListener(LanguageListener mCallback) {
        listener = mCallback;
    }

}
