/*
 * Process-wide access point for translation history kept in history.db. getInstance builds one
 * instance on the application context, and that instance owns the database helper and the DAO.
 * Each public method turns a request into a single DAO call with a fixed condition, ordering or
 * paging. The paged queries return HistoryPage results, filtered on is_sentence, is_collect or
 * create_time with bound string arguments.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.business.history.entities.HistoryTranslateInfo;

import java.sql.Timestamp;
import java.util.List;

public class HistoryRecordManager {
    private static HistoryRecordManager instance;
    private Context context;

    private SQLiteOpenHelper dbHelper;
    private HistoryRecordDao dao;

    /**
     * Synchronized so that concurrent first calls create one manager. Any Context may be passed,
     * since only its application context is kept.
     */
    public static synchronized HistoryRecordManager getInstance(Context context) {
        if (null == instance) {
            instance = new HistoryRecordManager(context);
        }
        return instance;
    }

    private HistoryRecordManager(Context context) {
        this.context = context.getApplicationContext();

        dbHelper = new HistoryDbHelper(this.context);
        dao = new HistoryRecordDaoImpl(dbHelper);
    }

    public List<HistoryTranslateInfo> getAllRecords() {
        // Returns every row, ordered by create_time descending.
        return dao.queryList(null, null, null, null, null, "create_time DESC", null);
    }

    /**
     * A null record is logged and returns 0 without reaching the DAO; otherwise the DAO's long
     * result is narrowed to int.
     */
    public int insertRecord(HistoryTranslateInfo hisInfo) {
        if (hisInfo == null) {
            ViaFlyLogger.logWarn("HistoryRecordManagerImpl", "insertRecord | hisInfo is null");
            return 0;
        } else {
            return (int) dao.insert(hisInfo);
        }
    }

    // 取得非句子记录
    public HistoryPage getNonSentenceRecords(int pageNo, int pageSize) {
        HistoryPage historyPage = null;

        OrderBy createTime = OrderBy.of("create_time");
        OrderBy[] orders = new OrderBy[]{
                createTime
        };
        // The boolean column is matched through a bound string argument, here the text false.
        String[] values = new String[]{
                "false"
        };
        String conditions = "is_sentence = ?";

        historyPage = dao.query(conditions, values, pageNo, pageSize, orders);

        return historyPage;
    }

    // 查询所有的记录数目
    public int countRecords() {
        // Counts all rows of history_record with raw SQL, whatever their is_sentence or is_collect
        // values; the long count is narrowed to int.
        return (int) dao.count("select count(*) from history_record", null);
    }

    public void clearRecords() {
        dao.clear();
    }

    // 删除选择的记录
    public void deleteRecord(int id) {
        // Deletes by primary key. The adapter's delete handler calls this before it removes the
        // row from its list.
        dao.deleteById(id);
    }

    public HistoryPage getRecordsBefore(int pageNo, int pageSize, Timestamp time) {
        HistoryPage historyPage = null;
        OrderBy createTime = OrderBy.of("create_time");
        OrderBy[] orders = new OrderBy[]{
                createTime
        };
        // The time is bound as epoch milliseconds, so a Timestamp of 1000 ms becomes "1000"; the
        // values fill the two placeholders in order.
        String[] values = new String[]{
                String.valueOf(time.getTime()), "false"
        };
        String conditions = "create_time < ?"
                + "and is_sentence = ?";

        historyPage = dao.query(conditions, values, pageNo, pageSize, orders);

        return historyPage;
    }

    // 更新
    public void updateRecord(HistoryTranslateInfo hisInfo) {
        // A null record is logged and ignored rather than passed to the DAO.
        if (hisInfo == null) {
            ViaFlyLogger.logWarn("HistoryRecordManagerImpl", "updateRecord | hisInfo is null");
        } else {
            dao.update(hisInfo);
        }
    }

    // 取得收藏数据
    public HistoryPage getCollectedRecords(int pageNo, int pageSize) {
        HistoryPage historyPage = null;
        // These results are ordered by collect_time, not create_time.
        OrderBy createTime = OrderBy.of("collect_time");
        OrderBy[] orders = new OrderBy[]{
                createTime
        };
        String[] values = new String[]{
                "true"
        };
        String conditions = "is_collect = ?";

        historyPage = dao.query(conditions, values, pageNo, pageSize, orders);
        return historyPage;

    }

    /**
     * 取得句子记录，按收藏时间排序
     */
    public HistoryPage getCollectedSentences(int pageNo, int pageSize) {
        HistoryPage historyPage = null;
        OrderBy createTime = OrderBy.of("collect_time");
        OrderBy[] orders = new OrderBy[]{
                createTime
        };
        String[] values = new String[]{
                "true"
        };
        // Filters only on is_sentence being true, ordered by collect_time; the collect flag is not
        // part of this condition.
        String conditions = "is_sentence = ?";

        historyPage = dao.query(conditions, values, pageNo, pageSize, orders);
        return historyPage;

    }
}
