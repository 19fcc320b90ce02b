/*
 * Binds a list of saved translation records to list rows. Each row shows source and target text, a
 * speak button, a full-screen button and a delete area. Three shared click listeners get the
 * record back from the clicked view's tag. The speak listener drives one text-to-speech player and
 * tracks the playing row's icon in currentTtsView and lastTtsView. The player's end and error
 * callbacks post message 0 to uiHandler, which resets that icon. Deleting un-collects the record,
 * updates the history store, shrinks the list and notifies both listeners. Both setters must be
 * called before any click, because the listeners use them without null checks.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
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

import java.util.List;

public class CollectListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<HistoryTranslateInfo> collectList;
    /**
     * currentTtsView is the icon of the row being started or stopped; it is set to null after a
     * stop on the same row.
     */
    private ImageView currentTtsView;
    /**
     * lastTtsView is the icon of the row most recently started. Clicks compare it with the clicked
     * view, and uiHandler resets it to normal and clears it.
     */
    private ImageView lastTtsView;
    private TtsPlayer ttsPlayer;
    private Context context;
    
    /**
     * Overwritten on every getView call, so it only ever holds the holder of the row bound last.
     */
    ViewHolder viewHolder = null;
    /**
     * Record id last sent to the player; the delete listener compares against it so it can stop
     * speech before removing that record.
     */
    private int playingId;
    
    /**
     * Set while switching rows. The next onEnd is then swallowed instead of posting the reset, so
     * the reset cannot gray the new row's icon, which lastTtsView already points to.
     */
    private boolean skipBeginUpdate;
    private SwitchViewListener switchListener;
    private SceneViewListener sceneViewListener;
    private OpLogHelper opLogHelper;
    
    /**
     * The tag is the record bound in getView; it is handed to the full-screen callback and the
     * action is logged.
     */
    private View.OnClickListener fullScreenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HistoryTranslateInfo info = (HistoryTranslateInfo) v.getTag();
            Log.d("TranslateCollectAdapter", "fullScreenBtn onclick");
            switchListener.onFullScreen(info);
            opLogHelper.recordCopyHistory();
        }
    };
    
    private View.OnClickListener ttsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Re-attaches this adapter's callbacks to the player before every action, so end and
            // error events reach playErrorListener.
            ttsPlayer.setListener(playErrorListener);
            HistoryTranslateInfo info = (HistoryTranslateInfo) v.getTag();
            // id 标识
            playingId = info.getId();
            String targetTextString = info.getTarget_content();
            String targetType = info.getTarget_type();
            TtsParamsFactory.createLocalTtsParams(targetType);
            
            Log.d("historytts", "click ttsBtn " + v);
            // Three cases: nothing speaking starts this row; speaking with lastTtsView on another
            // row switches rows; anything else stops playback. Example: row A plays and row B is
            // tapped, so A's icon goes normal, A stops, B speaks and B's icon shows playing.
            if (!ttsPlayer.isSpeaking()) {
                // 当前没有播放，启动播放
                currentTtsView = (ImageView) v;
                lastTtsView = (ImageView) v;
                currentTtsView.setImageResource(R.drawable.histroy_record_item_tts_playing);
                // speak
                speakText(targetType, targetTextString, -1);
                Log.d("historytts", "speak and blue");
                // Logs the speech speed (default 50) and voice setting (default "Auto") read from
                // SettingStore.
                opLogHelper.recordTtsSettings("" +SettingStore.getInstance().getInt(
                        "com.iflytek.translateTTS_SPEED", 50),
                        SettingStore.getInstance().getString(
                                "com.iflytek.translateTTS_ROLE_SEX", "Auto"));
            } else if (lastTtsView != null && lastTtsView != v) {
                // 当前有播放，但是是不在同一个行，关闭当前播放，重新播放
                skipBeginUpdate = true;   // 切换过程不更新播放图标状态
                Log.d("historytts", "different v tts");
                lastTtsView.setImageResource(R.drawable.histroy_record_item_tts_normal);
                // The skip flag above is set before this stop so that the end event caused by the
                // stop is the one swallowed.
                stopPlayback();
                currentTtsView = (ImageView) v;
                // speak
                speakText(targetType, targetTextString, -1);
                currentTtsView.setImageResource(R.drawable.histroy_record_item_tts_playing);
                lastTtsView = (ImageView) v;
                opLogHelper.recordTtsSettings("" +SettingStore.getInstance().getInt(
                        "com.iflytek.translateTTS_SPEED", 50),
                        SettingStore.getInstance().getString("com.iflytek.translateTTS_ROLE_SEX", "Auto"));
            } else {
                // 正在播放此item，处于播放状态，关闭当前播放，把播放图标设置成非播放状态
                currentTtsView = (ImageView) v;
                currentTtsView.setImageResource(R.drawable.histroy_record_item_tts_normal);
                stopPlayback();
                currentTtsView = null;
                Log.d("historytts", "stop and gray");
            }
        }
    };
    
    private View.OnClickListener collectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stops speech first when the removed record is the one that was last sent to the
            // player.
            HistoryTranslateInfo info = (HistoryTranslateInfo) v.getTag();
            if (playingId == info.getId()) {
                ttsPlayer.stop();
            }

            // 置为非收藏状态
            info.setIs_collect(false);
            info.setCollect_time(null);

            // 从List中移除
            int position = collectList.indexOf(info);

            // Sentence records are deleted from the history store outright; other records are
            // saved again with the collect flag and time cleared.
            if (info.getIs_sentence()) {
                // 移除非收藏句子
                HistoryRecordManager.getInstance(context).deleteRecord(info.getId());
            } else {
                // 非句子的收藏，简单的更新状态即可
                HistoryRecordManager.getInstance(context).updateRecord(info);
            }
            collectList.remove(position);
            // Notifying after the removal makes the list redraw with the smaller count.
            notifyDataSetChanged();
            sceneViewListener.onItemRemoved(info);
            // onHistoryEmpty fires only when the last record has been removed.
            if (collectList.size() == 0) {
                switchListener.onHistoryEmpty();
            }
            opLogHelper.recordHistoryDelete();
        }
    };
    
    /**
     * 构造函数
     * @param historyList 数据链表
     */
    public CollectListAdapter(List<HistoryTranslateInfo> historyList, Context context) {
        if (historyList == null) {
            new IllegalArgumentException("historyList is null");
        }

        // The list is kept by reference, so removals made by the delete listener also change the
        // caller's list.
        collectList = historyList;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Each adapter gets its own player from SpeechFactory.
        ttsPlayer = SpeechFactory.createTtsController(this.context);
        opLogHelper = OpLogHelper.getInstance(this.context);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return collectList.size();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return collectList.get(position);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after a removal.
        return position;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.e("TranslateCollectAdapter", "convertView "+convertView);
        
        // A view is inflated only when no recycled view is offered; its child views are looked up
        // once and cached in the holder stored as the view's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.history_record_item_view_old, null);
            viewHolder.srcText = (TextView) convertView
                    .findViewById(R.id.history_record_item_txt_src);
            viewHolder.targetText = (TextView) convertView
                    .findViewById(R.id.history_record_item_txt_target);
            viewHolder.ttsButton = (ImageView) convertView
                    .findViewById(R.id.history_record_item_imgbtn_tts);
            viewHolder.fullScreenButton = (ImageView) convertView
                    .findViewById(R.id.history_record_item_imgbtn_full_screen);
            viewHolder.collectButton = (ImageView) convertView
                    .findViewById(R.id.history_record_item_imgbtn_collect);
            viewHolder.deleteLayout = (LinearLayout) convertView
                    .findViewById(R.id.history_reord_item_item_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        HistoryTranslateInfo info = collectList.get(position);        	
        HistoryTranslateInfo itemInfo = (HistoryTranslateInfo) getItem(position);
    	// A record with no source type is bound too, so a recycled row does not keep the content
    	// it showed before.
    	if (itemInfo !=null) {
            String targetTextString = itemInfo.getTarget_content();
            // Type "uy" gets FontManager's typeface, and any other type is reset to the default. A
            // recycled row may still carry the special typeface, so the reset is needed.
            if ("uy".equals(itemInfo.getTarget_type())) {
                FontManager.getInstance(context).applyTypeface((TextView) viewHolder.targetText);
            } else {
                viewHolder.targetText.setTypeface(Typeface.DEFAULT);
            }
            
            if ("uy".equals(itemInfo.getSrc_type())) {
                FontManager.getInstance(context).applyTypeface((TextView) viewHolder.srcText);
            } else {
                viewHolder.srcText.setTypeface(Typeface.DEFAULT);
            }
            
            viewHolder.srcText.setText(itemInfo.getSrc_content());
            // The collect button is hidden and the delete area shown instead; a tap on that area
            // un-collects the record through collectClickListener.
            viewHolder.collectButton.setVisibility(View.GONE);
            viewHolder.targetText.setText(targetTextString);
            // Each button is tagged with this row's record, because the shared listeners take the
            // record from the tag rather than from a position.
            viewHolder.ttsButton.setTag(itemInfo);
            viewHolder.ttsButton.setOnClickListener(ttsClickListener);
            viewHolder.fullScreenButton.setTag(itemInfo);
            viewHolder.fullScreenButton.setOnClickListener(fullScreenClickListener);       
            viewHolder.deleteLayout.setVisibility(View.VISIBLE);
            viewHolder.deleteLayout.setTag(itemInfo);
            viewHolder.deleteLayout.setOnClickListener(collectClickListener);
        }
        return convertView;
    }

    /**
     * Called after a record has been taken out of the list and the adapter notified.
     */
    public interface SceneViewListener {
        void onItemRemoved(HistoryTranslateInfo info);
    }

    /** 视图切换接口 */
    public void setSwitchViewListener(SwitchViewListener viewListener) {
        this.switchListener = viewListener;
    }

    /** 场景监视接口 */
    public void setSceneViewListener(SceneViewListener sceneViewListener) {
        this.sceneViewListener = sceneViewListener;
    }

    private void speakText(String targetType, String targetTextString, int id) {
        ttsPlayer.speak(targetTextString, targetType, id);
    }

    private void stopPlayback() {
        ttsPlayer.stop();
    }

    /**
     * Handles the player's callbacks by sending message 0 to uiHandler; obj is the error code, and
     * 0 means a normal end. uiHandler is created without a Looper, so the icon updates run on the
     * thread that built the adapter.
     */
    private PlayErrorListener playErrorListener = new PlayErrorListener() {

        @Override
        public void onEnd() {
            if (!skipBeginUpdate) {
                // not in switch, normal end
                Message msg = uiHandler.obtainMessage(0, Integer.valueOf(0));
                uiHandler.sendMessage(msg);
            } else {
                // skip one time
                skipBeginUpdate = false;
            } 
        }

        @Override
        public void onError(int errId) {
            // Errors are always reported, even during a row switch, and then the player's playing
            // id is reset to -1.
            Message msg = uiHandler.obtainMessage(0, Integer.valueOf(errId));
            uiHandler.sendMessage(msg);
            ttsPlayer.setPlayingId(-1);
        }

        @Override
        public void onBegin() {
            
        }
    };

    /**
     * Caches a row's child views so that findViewById runs only when a row is inflated.
     */
    static class ViewHolder {
        private TextView srcText;
        private TextView targetText;
        private ImageView ttsButton;
        private ImageView fullScreenButton;
        private ImageView collectButton;
        private LinearLayout deleteLayout;
    }

    /**
     * Message 0 shows a network toast when obj is nonzero, then resets lastTtsView. For example,
     * onError(5) gives a toast plus a reset, while a normal onEnd gives the reset only. Message 1
     * switches currentTtsView to the playing icon.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 0:
                // 更新播放按钮状态，obj 为错误码，0 表示正常结束
                Log.e("TranslateCollectAdapter", "handle msg MSG_UPDATE_TTS_BTN");
                // obj always comes from playErrorListener as an Integer, so the cast and unboxing
                // hold.
                int errId = (Integer)msg.obj;
                if (errId != 0) {
                    Toast.makeText(context, "网络状况不佳，请稍后再试", Toast.LENGTH_SHORT).show();
                }
                
                if (lastTtsView != null) {
                    lastTtsView.setImageResource(R.drawable.histroy_record_item_tts_normal);
                    lastTtsView = null;
                }
                
                break;
            case 1:
                // 刷新为播放中状态
                if (currentTtsView != null) {
                    currentTtsView.setImageResource(R.drawable.histroy_record_item_tts_playing);
                }
                break;
            default:
                break;
            }
        }
    };
}
