/*
 * Binds the generic BaseDaoImpl2 to HistoryTranslateInfo over a given database helper; every query
 * and write comes from the base class.
 */
package unnamed;

import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.business.history.entities.HistoryTranslateInfo;

public class HistoryRecordDaoImpl extends BaseDaoImpl2<HistoryTranslateInfo>
        implements HistoryRecordDao {

    public HistoryRecordDaoImpl(SQLiteOpenHelper dbHelper) {
        super(dbHelper);
    }
}
