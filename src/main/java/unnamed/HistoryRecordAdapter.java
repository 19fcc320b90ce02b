/*
 * Backs a list of translation history records. Each row shows source and target text in a font
 * chosen by language code and has four controls; their click handlers read the record back from
 * the view's tag. The speak control drives one lazily created VoiceEngine. playingTtsView and
 * lastTtsView track which row shows the playing icon, switchingTts marks a stop caused by
 * switching rows, and the handler resets icons when the engine reports a stop or failure. Collect
 * and delete change the shared list and the database through HistoryRecordManager, then refresh.
 * Full-screen and empty-list events go to the FullScreenListener.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.business.history.entities.HistoryTranslateInfo;
import com.iflytek.translate.R;

import java.sql.Timestamp;
import java.util.List;

/**
 * 类描述：历史记录列表的adapter。给历史记录列表提供数据
 */
public class HistoryRecordAdapter extends BaseAdapter {

    /**
     * The caller's list is used directly, not copied, so deleting a row here also removes it from
     * the caller's list.
     */
    private List<HistoryTranslateInfo> historyList;
    private LayoutInflater inflater;
    /**
     * Set by setSwitchViewListener. The full-screen and delete handlers call it without a null
     * check, so it must be set before those controls are tapped.
     */
    private FullScreenListener switchViewListener;
    /**
     * Holds the record whose collect control was tapped most recently.
     */
    private HistoryTranslateInfo currentInfo;
    private Context context;
    /**
     * tts播放对象
     */
    private VoiceEngine ttsPlayer;
    /**
     * 独艺克
     */
    private Typeface typeface;
    /**
     * 当前播放的按钮
     */
    private ImageView playingTtsView;
    /**
     * 上一播放的按钮
     */
    private ImageView lastTtsView;
    /**
     * 是否在合成时点击另一个tts按钮
     */
    private boolean switchingTts;
    /**
     * Used only for its record calls: TTS settings on each play, recordCopyHistory on full-screen,
     * and recordHistoryDelete on delete.
     */
    private OpLogHelper speechSynthesizer;

    /**
     * Created with no looper argument, so it is bound to the thread that builds the adapter; icon
     * changes requested from TTS callbacks run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A what value of 1 shows the playing icon on playingTtsView.
                case 1:
                    if (playingTtsView != null) {
                        playingTtsView.setImageResource(R.drawable.histroy_record_item_tts_playing);
                    }
                    break;
                // A what value of 0 means playback ended. A non-zero error shows a network toast,
                // and the last row's icon is reset and forgotten, so the next tap starts fresh.
                case 0:
                    Log.e("HistoryRecordAdapter", "handle msg MSG_UPDATE_TTS_BTN");
                    // onFailed and onStopped both put an int into obj, so the cast to Integer
                    // holds for every message this class sends; a plain stop carries 0.
                    int error = (Integer) msg.obj;
                    if (error != 0) {
                        Toast.makeText(context, "网络状况不佳，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                    if (lastTtsView != null) {
                        lastTtsView.setImageResource(R.drawable.histroy_record_item_tts_normal);
                        lastTtsView = null;
                    }
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * item中的四个按钮（tts、全屏、收藏、删除）以及两个文本框（目标、源）的id
     */
    ViewHolder holder = null;

    /**
     * Rejects a null list up front, because getCount and getView use it without checks.
     */
    public HistoryRecordAdapter(List<HistoryTranslateInfo> historyList, Context context) {
        if (historyList == null)
            throw new IllegalArgumentException("historyList is null");
        this.historyList = historyList;
        inflater = LayoutInflater.from(context);
        this.context = context;
        speechSynthesizer = OpLogHelper.getInstance(this.context);
    }

    @Override
    public int getCount() {
        return historyList.size();
    }

    @Override
    public Object getItem(int position) {
        return historyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when a row above is deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = null;
        Log.e("historytts", "convertView " + convertView);
        // A new row inflates the layout, caches its child views in a holder stored as the view's
        // tag, and applies the shared font to the target text. A recycled row just takes its
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root's layout attributes from the XML are not
            // resolved against the list.
            convertView = inflater.inflate(R.layout.history_record_item_view_old, null);
            holder.sourceText = (TextView) convertView
                    .findViewById(R.id.history_record_item_txt_src);
            holder.targetText = (TextView) convertView
                    .findViewById(R.id.history_record_item_txt_target);
            holder.ttsButton = (ImageView) convertView
                    .findViewById(R.id.history_record_item_imgbtn_tts);
            holder.fullScreenButton = (ImageView) convertView
                    .findViewById(R.id.history_record_item_imgbtn_full_screen);
            holder.collectButton = (ImageView) convertView
                    .findViewById(R.id.history_record_item_imgbtn_collect);
            holder.deleteButton = (LinearLayout) convertView
                    .findViewById(R.id.history_reord_item_item_delete);
            rowView = convertView;
            FontManager.getInstance(context).applyTypeface((TextView) holder.targetText);
            convertView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        Log.e("historytts", "holder.ttsBtn " + holder.ttsButton);
        HistoryTranslateInfo info = historyList.get(position);
        // 设置源内容，目的内容，按钮tag
        String targetTextString = info.getTarget_content();
        // The language codes are compared by calling equals on the value, so a null code throws
        // here. Every branch below sets a font explicitly, so a recycled row does not keep the
        // previous record's font.
        String targetType = info.getTarget_type();
        // The flag is boxed; null gets the not-collected icon, the same as false.
        Boolean is_collected = info.getIs_collect();
        // 目的字号是否应该使用独艺克字体
        if (targetType.equals("zang")) {
            holder.targetText.setTypeface(typeface);
        } else if (targetType.equals("uy")) {
            FontManager.getInstance(context).applyTypeface((TextView) holder.targetText);
        } else {
            holder.targetText.setTypeface(Typeface.DEFAULT);
        }

        // 源字号是否应该使用独艺克字体
        if (info.getSrc_type().equals("uy")) {
            FontManager.getInstance(context).applyTypeface((TextView) holder.sourceText);
        } else {
            holder.sourceText.setTypeface(Typeface.DEFAULT);
        }

        // 是否收藏的图标设置
        if (is_collected != null && is_collected) {
            holder.collectButton.setImageResource(R.drawable.history_record_collected);
        } else {
            holder.collectButton.setImageResource(R.drawable.history_record_not_collected);
        }

        // 设置源内容，目的内容，按钮tag
        holder.sourceText.setText(info.getSrc_content());
        holder.targetText.setText(targetTextString);

        // Each control carries its row's record as the tag, which lets one shared listener object
        // serve all rows.
        holder.ttsButton.setTag(info);
        holder.ttsButton.setOnClickListener(ttsClickListener);

        holder.fullScreenButton.setTag(info);
        holder.fullScreenButton.setOnClickListener(fullScreenClickListener);

        holder.collectButton.setTag(info);
        holder.collectButton.setOnClickListener(collectClickListener);

        holder.deleteButton.setTag(info);
        holder.deleteButton.setOnClickListener(deleteClickListener);

        return rowView;
    }

    public void setSwitchViewListener(FullScreenListener mSwitchViewListener) {
        this.switchViewListener = mSwitchViewListener;
    }

    /**
     * Receives engine events for every play and stop issued here. Only failure and stop change the
     * UI, and both do so by posting what 0 to the handler.
     */
    private TtsStateListener ttsCallback = new TtsStateListener() {

        @Override
        public void onFailed(int error) {
            Log.d("historytts", "onPlayCompletedCallBack error " + error);
            // The error is boxed into obj so the handler can show the network toast when the code
            // is non-zero.
            Message msg = handler.obtainMessage(0, error);
            handler.sendMessage(msg);
            Log.d("historytts", "complete and gray");
        }

        @Override
        public void onProgress(int percent) {
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onPrepared() {
            Log.e("historytts", "onPlayBeginCallBack");
        }

        @Override
        public void onStopped() {
            Log.e("historytts", "onInterruptedCallback");
            // A stop caused by switching rows must not reset icons, because the click handler has
            // already moved the playing state to the new row. The flag is cleared by the first
            // onStopped after it is set.
            if (!switchingTts) {
                Message msg = handler.obtainMessage(0, 0);
                handler.sendMessage(msg);
            } else {
                switchingTts = false;
            }
        }

        @Override
        public void onEventInfo(int arg0, String arg1) {
        }

    };

    /**
     * Tap logic has three cases. If nothing is speaking, start this row. If this row, or no
     * tracked row, is speaking, stop it. If another row is speaking, stop that row and start this
     * one.
     */
    private View.OnClickListener ttsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The engine is created on the first tap and reused afterwards; isTtsPlaying and
            // stopSpeak treat a missing engine as idle.
            if (ttsPlayer == null)
                ttsPlayer = new VoiceEngine(context);

            HistoryTranslateInfo info = (HistoryTranslateInfo) v.getTag();
            String targetTextString = info.getTarget_content();
            String targetType = info.getTarget_type();
            // A language entry is added on top of the local params built for the type. zang and
            // any code other than uy, zh or en add none.
            Bundle params = TtsParamsFactory.createLocalTtsParams(targetType);
            if (targetType.equals("uy")) {
                params.putString("local_tts_engine_language", "local_tts_engine_language_wei");
            } else if (targetType.equals("zang")) {
            } else if (targetType.equals("zh")) {
                params.putString("local_tts_engine_language", "local_tts_engine_language_zh");
            } else if (targetType.equals("en")) {
                params.putString("local_tts_engine_language", "local_tts_engine_language_en");
            }
            Log.d("historytts", "click ttsBtn " + v);
            // isSpeaking(null) is used as the "something is playing" test, here and in
            // isTtsPlaying.
            if (ttsPlayer.isSpeaking(null)) {
                // Tapping the row that started playback acts as stop: its icon returns to normal
                // at once and playingTtsView is cleared. lastTtsView stays set until the handler's
                // stop message resets and clears it.
                if (lastTtsView == null || lastTtsView == v) {
                    playingTtsView = (ImageView) v;
                    playingTtsView.setImageResource(R.drawable.histroy_record_item_tts_normal);
                    ttsPlayer.stopSpeaking(ttsCallback);
                    playingTtsView = null;
                    Log.d("historytts", "stop and gray");
                } else {
                    // This is set before stopSpeaking so that the resulting onStopped skips the
                    // handler reset; the old row's icon is reset by hand on the next line instead.
                    switchingTts = true;
                    Log.d("historytts", "different v tts");
                    lastTtsView.setImageResource(R.drawable.histroy_record_item_tts_normal);
                    ttsPlayer.stopSpeaking(ttsCallback);
                    playingTtsView = (ImageView) v;
                    // The new row starts right after the stop and becomes lastTtsView, so a later
                    // tap on it counts as a stop.
                    startSpeak(targetType, targetTextString, params);
                    playingTtsView.setImageResource(R.drawable.histroy_record_item_tts_playing);
                    lastTtsView = (ImageView) v;
                    // Each playback start records the stored speed (default 50) and role (default
                    // Auto).
                    speechSynthesizer.recordTtsSettings(SettingStore.getInstance().getInt(
                            "com.iflytek.translateTTS_SPEED", 50)
                            + "", SettingStore.getInstance().getString(
                            "com.iflytek.translateTTS_ROLE_SEX", "Auto"));
                }
            } else {
                // When nothing is playing, both trackers point at this row. A second tap on it
                // then stops playback, and a tap on another row switches.
                playingTtsView = (ImageView) v;
                lastTtsView = (ImageView) v;
                playingTtsView.setImageResource(R.drawable.histroy_record_item_tts_playing);
                startSpeak(targetType, targetTextString, params);
                Log.d("historytts", "speak and blue");
                speechSynthesizer.recordTtsSettings(SettingStore.getInstance().getInt(
                        "com.iflytek.translateTTS_SPEED", 50)
                        + "", SettingStore.getInstance().getString(
                        "com.iflytek.translateTTS_ROLE_SEX", "Auto"));
            }
        }
    };

    /**
     * 是否有tts合成在播放
     *
     * @return
     */
    public boolean isTtsPlaying() {
        if (ttsPlayer != null) {
            return ttsPlayer.isSpeaking(null);
        } else {
            return false;
        }
    }

    /**
     * 停止播放tts
     */
    public void stopSpeak() {
        // Does nothing before the first playback. The stop still reports through ttsCallback, so
        // onStopped resets the last row's icon unless a switch is pending.
        if (ttsPlayer != null) {
            ttsPlayer.stopSpeaking(ttsCallback);
        }
        Log.e("minority", "stopSpeak");
    }

    /**
     * 开始播放tts
     *
     * @param type    翻译目的语种类型
     * @param content 目的显示
     * @param params  播放tts参数
     */
    private void startSpeak(String type, String content, Bundle params) {
        // uy selects the wei engine type, zang sets nothing and does not speak, and every other
        // code falls through to the ze engine.
        if (type.equals("uy")) {
            params.putString("local_tts_engine_type", "local_tts_engine_wei");
            ttsPlayer.speak(content, params, ttsCallback);
        } else if (type.equals("zang")) {
        } else {
            params.putString("local_tts_engine_type", "local_tts_engine_ze");
            ttsPlayer.speak(content, params, ttsCallback);
            ViaFlyLogger.logDebug("historytts", "params:" + params.getString("local_tts_engine_type"));
        }
    }

    private View.OnClickListener fullScreenClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The tapped row's record is handed to the listener, and recordCopyHistory is then
            // called.
            HistoryTranslateInfo info = (HistoryTranslateInfo) view.getTag();
            Log.d("HistoryRecordAdapter", "fullScreenBtn onclick");
            switchViewListener.onFullScreen(info);

            speechSynthesizer.recordCopyHistory();
        }

    };

    // 收藏图标的事件处理
    private View.OnClickListener collectClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Toggles the collect flag: setting it stamps the current time, and clearing it nulls
            // collect_time. A record whose flag is null is left untouched.
            Timestamp time = new Timestamp(System.currentTimeMillis());
            currentInfo = (HistoryTranslateInfo) v.getTag();
            // The object saved below is the list element that equals the tapped record.
            int p = historyList.indexOf(currentInfo);
            if (currentInfo != null && currentInfo.getIs_collect() != null) {
                if (!currentInfo.getIs_collect().booleanValue()) {
                    currentInfo.setIs_collect(true);
                    currentInfo.setCollect_time(time);
                } else {
                    currentInfo.setIs_collect(false);
                    currentInfo.setCollect_time(null);
                }
                // The icon refreshes from the in-memory change first; the database update then
                // follows on the same thread.
                notifyDataSetChanged();
                HistoryRecordManager.getInstance(context).updateRecord(historyList.get(p));
            }
        }
    };

    // 删除事件处理
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            HistoryTranslateInfo info = (HistoryTranslateInfo) v.getTag();
            // Order matters here. The id is read from the list entry before that entry is removed.
            // The list then refreshes, a broadcast carrying the record id is sent, and an empty
            // list is reported to the listener.
            int p = historyList.indexOf(info);
            HistoryRecordManager.getInstance(context).deleteRecord(
                    historyList.get(p).getId().intValue());
            historyList.remove(p);
            notifyDataSetChanged();
            Intent intent = new Intent("com.iflytek.translate.delete_history_record");
            intent.putExtra("info_id", info.getId());
            context.sendBroadcast(intent);
            if (historyList.size() == 0) {
                switchViewListener.onHistoryEmpty();
            }
            speechSynthesizer.recordHistoryDelete();

        }
    };

    /**
     * Callbacks to the host screen: show a record full-screen, and react when the last row has
     * been deleted.
     */
    public interface FullScreenListener {
        void onFullScreen(HistoryTranslateInfo info);

        void onHistoryEmpty();
    }

    /**
     * Per-row cache of child views, kept in the row's tag so that recycled rows skip findViewById.
     */
    class ViewHolder {
        private TextView sourceText;
        private TextView targetText;
        private ImageView ttsButton;
        private ImageView fullScreenButton;
        private ImageView collectButton;
        private LinearLayout deleteButton;
    }

}
