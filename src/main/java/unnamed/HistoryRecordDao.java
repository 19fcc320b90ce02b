/*
 * Typed record-access interface for HistoryTranslateInfo; it adds nothing to RecordDao.
 */
package unnamed;

import com.iflytek.business.history.entities.HistoryTranslateInfo;

public interface HistoryRecordDao extends RecordDao<HistoryTranslateInfo> {

}
