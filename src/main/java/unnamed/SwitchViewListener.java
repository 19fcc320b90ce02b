package unnamed;

import com.iflytek.business.history.entities.HistoryTranslateInfo;

/**
 * Callbacks from the collect list for switching views.
 */
public interface SwitchViewListener {
    /**
     * 重新翻译item事件
     *
     * @param info 历史记录信息
     */
    void onTranslate(HistoryTranslateInfo info);

    /**
     * 切换全屏事件
     *
     * @param info 历史记录信息
     */
    void onFullScreen(HistoryTranslateInfo info);

    /** 所有记录均被清空 */
    void onHistoryEmpty();
}
