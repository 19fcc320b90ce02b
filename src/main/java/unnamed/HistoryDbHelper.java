/*
 * Opens history.db, passing version 4 and HistoryTranslateInfo, its one entity class, to the base
 * helper.
 */
package unnamed;

import android.content.Context;

import com.iflytek.blc.orm.util.BaseDBHelper;
import com.iflytek.business.history.entities.HistoryTranslateInfo;

public class HistoryDbHelper extends BaseDBHelper {

    private static final Class<?>[] ENTITY_CLASSES = new Class<?>[]{
            HistoryTranslateInfo.class
    };

    public HistoryDbHelper(Context context) {
        super(context, "history.db", null, 4, ENTITY_CLASSES);
    }

}
