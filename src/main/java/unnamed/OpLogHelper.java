/*
 * Singleton that records user operations. Each public record method writes a logcat line, then
 * calls the inherited appendOpLog with a fixed event code, the current time, "success" and an
 * optional parameter map. The private helpers build those maps, one fresh HashMap per call, keyed
 * by the field the event reports.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class OpLogHelper extends BaseOpLogHelper {
    private static OpLogHelper instance;

    /**
     * Synchronized so concurrent first calls create only one instance. It keeps the application
     * context, not the caller's.
     */
    public synchronized static OpLogHelper getInstance(Context context) {
        if (instance == null) {
            instance = new OpLogHelper(context.getApplicationContext());
        }
        return instance;
    }

    private OpLogHelper(Context context) {
        // Sets the inherited context field.
        this.context = context;
    }

    // 获取Tts参数
    private HashMap<String, String> buildTtsParams(String ttsRate,
                                                          String ttsGender) {
        // Holds the two TTS values as given; nulls are stored as is.
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("tts_rate", ttsRate);
        paramMap.put("tts_gender", ttsGender);
        return paramMap;
    }

    // 进入版本更新
    public void recordEnterUpdateVersion() {
        Log.d("BlcOpLogHelper", "recordEnterUpdateVersion ");
        // Events with no extra data pass a null parameter map.
        appendOpLog("FD01002", System.currentTimeMillis(), "success", null);
    }

    // 点击立即升级
    public void recordClickUpdate(String from) {
        Log.d("BlcOpLogHelper", "recordClickUpdate | from " + from);
        // Update-dialog and share-button events both use buildFromParams, so they report their
        // source under the same key.
        appendOpLog("FD01003", System.currentTimeMillis(), "success", buildFromParams(from));
    }

    // 构建common参数
    private HashMap<String, String> buildFromParams(String from) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("updatedialog_pop_from", from);
        return paramMap;
    }

    // 点击暂不更新
    public void recordClickCancel(String from) {
        Log.d("BlcOpLogHelper", "recordClickCancel | from " + from);
        appendOpLog("FD01004", System.currentTimeMillis(), "success", buildFromParams(from));
    }

    // 点击清空历史记录
    public void recordClearHistory() {
        Log.d("BlcOpLogHelper", "recordClearHistory ");
        appendOpLog("FD02002", System.currentTimeMillis(), "success", null);
    }

    // 点击外音设置成功
    public void recordTtsSettings(String ttsRate, String ttsGender) {
        Log.d("BlcOpLogHelper", "recordClearHistory " + " | ttsRate " + ttsRate + "; ttsGender " + ttsGender);
        // Sends the rate and gender as two separate params of one event.
        appendOpLog("FD02003", System.currentTimeMillis(), "success", buildTtsParams(ttsRate, ttsGender));
    }

    // 复制翻译结果
    public void recordCopyHistory() {
        Log.d("BlcOpLogHelper", "recordCopyHistory ");
        appendOpLog("FD02005", System.currentTimeMillis(), "success", null);
    }

    // 删除历史记录
    public void recordHistoryDelete() {
        Log.d("BlcOpLogHelper", "recordHistoryDelete ");
        appendOpLog("FD02006", System.currentTimeMillis(), "success", null);
    }

    // 点击分享渠道
    public void recordEnterShareChannel(String channel) {
        Log.d("BlcOpLogHelper", "recordEnterShareChannel | channel " + channel);
        // Share channel events put the channel under share_channel_type.
        appendOpLog("FD03002", System.currentTimeMillis(), "success", buildShareChannelParams(channel));
    }

    // 构建分享渠道
    private HashMap<String, String> buildShareChannelParams(String channel) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("share_channel_type", channel);
        return paramMap;
    }

    // 通过第三方分享成功
    public void recordShareSuccess(String channel) {
        Log.d("BlcOpLogHelper", "recordShareSuccess | channel " + channel);
        appendOpLog("FD03005", System.currentTimeMillis(), "success", buildShareChannelParams(channel));
    }

    // 点击分享
    public void recordClickShare(String from) {
        Log.d("BlcOpLogHelper", "recordClickShare | from " + from);
        // The source string is passed through unchecked.
        appendOpLog("FD03004", System.currentTimeMillis(), "success", buildFromParams(from));
    }

    // 点击取消分享
    public void recordClickCancelShare(String from) {
        Log.d("BlcOpLogHelper", "recordClickCancelShare | from " + from);
        appendOpLog("FD03003", System.currentTimeMillis(), "success", buildFromParams(from));
    }

    // 进入反馈页面
    public void recordEnterFeedback() {
        Log.d("BlcOpLogHelper", "recordEnterFeedback ");
        // The last event here also passes a null parameter map and "success" like the others.
        appendOpLog("FD04001", System.currentTimeMillis(), "success", null);
    }
}
