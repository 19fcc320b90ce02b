/*
 * Adapts a list of HistoryTranslateInfo records into chat-style rows for an Android list view.
 * Each row is one of four kinds: a date separator, a pending row with a progress bar, a row that
 * offers translation on tap, or a full source-and-target row. getView binds each row through a
 * recycled ViewHolder and tags the row's buttons with their record. The click listeners read that
 * record back from the view tag into the shared selectedInfo field. Clicks toggle collection,
 * delete records, start or stop text-to-speech, or pass the record on to SwitchViewListener. TTS
 * callbacks post to uiHandler, which resets the playing button's skin and shows a toast on error.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.base.skin.customView.XImageView;
import com.iflytek.base.skin.customView.XLinearLayout;
import com.iflytek.base.skin.customView.XRelativeLayout;
import com.iflytek.business.history.entities.HistoryTranslateInfo;
import com.iflytek.translate.R;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;

public class HistoryRecordAdapter2 extends BaseAdapter {
	/**
	 * Backing list, used by reference. Delete clicks remove entries from it and collect clicks
	 * change entries in place, so the caller's list changes too.
	 */
	private List<HistoryTranslateInfo> historyList;
    private Context context;  
    private LayoutInflater inflater;
    /**
     * Scratch record overwritten by every click listener and by each getView call, so it only
     * holds the most recently touched row.
     */
    private HistoryTranslateInfo selectedInfo;
    private SwitchViewListener switchViewListener;
    /**
     * Id of the record whose speak button was last clicked. The delete listener compares against
     * it to stop playback of a row being removed.
     */
    private int playingId;
    private TtsPlayer ttsPlayer;
    /**
     * currentTtsView is the button just clicked; playingTtsView is the button whose skin shows
     * playback and which uiHandler resets when playback ends.
     */
    private XImageView currentTtsView;
    private XImageView playingTtsView;
    private OpLogHelper speechHelper;
    /**
     * Set just before a stop that is immediately followed by a new speak. The onEnd from that stop
     * then skips the button reset and clears the flag.
     */
    private boolean ignoreInterrupt;
    /**
     * Holder of the row getView is currently binding, kept as a field and reassigned on every
     * call.
     */
    ViewHolder holder = null;
    
    public HistoryRecordAdapter2(List<HistoryTranslateInfo> historyList,Context context){  
        if(historyList==null)
            new IllegalArgumentException("historyList is null");
        
        this.historyList=historyList;  
        this.context=context;  
        this.inflater=LayoutInflater.from(context);
        // TTS player and operation-log helper are obtained once per adapter and shared by every
        // row's listeners.
        ttsPlayer = SpeechFactory.createTtsController(context);
        speechHelper = OpLogHelper.getInstance(context);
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
		// Returns the position itself, not the record id, so ids shift when rows are deleted.
		return position;
	}
	
	
	
	/**
	 * Bound only to the no-target layout of rows with id Integer.MIN_VALUE or -2. It picks the
	 * recognition and translation mode from the record's source type and stops recognition before
	 * handing the record to the listener.
	 */
	public View.OnClickListener translateClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			selectedInfo = (HistoryTranslateInfo) v.getTag();
			
			// A "zh" source stores recognizer mode "en" with translate mode "zh_uy"; any other
			// source type stores "uy" with "uy_zh".
			if("zh".equals(selectedInfo.getSrc_type())) {
				SettingStore.getInstance().putString("com.iflytek.translate.IFLY_MSC_MODE", "en");
				SettingStore.getInstance().putString("com.iflytek.translateTRANSLATE_MODE", "zh_"+"uy");
			} else {
				SettingStore.getInstance().putString("com.iflytek.translate.IFLY_MSC_MODE", "uy");
				SettingStore.getInstance().putString("com.iflytek.translateTRANSLATE_MODE", "uy_"+"zh");
			}
			SpeechRecognizer.getInstance().stop();
			if(switchViewListener != null)	
				switchViewListener.onTranslate(selectedInfo);
		}
	};
    
	private View.OnClickListener fullScreenClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	selectedInfo = (HistoryTranslateInfo) v.getTag();
        	Log.d("TranslateAdapter", "fullScreenBtn onclick");
        	// This assumes setListener was called before any row is clicked.
        	switchViewListener.onFullScreen(selectedInfo);
        	speechHelper.recordCopyHistory();
        }
    };
    
    /**
     * Toggles the collected flag of the tagged record, stamps or clears its collect time, redraws,
     * and writes the changed record through HistoryRecordManager.
     */
    private View.OnClickListener collectClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        	selectedInfo = (HistoryTranslateInfo) v.getTag();
        	// indexOf matches by equals, so p points at the tagged record, or at an equal one, in
        	// historyList.
        	int p = historyList.indexOf(selectedInfo);
        	// A record whose is_collect is null is left untouched, and nothing is written.
        	if (selectedInfo != null && selectedInfo.getIs_collect() != null) {
        		if (!selectedInfo.getIs_collect()) {
        			selectedInfo.setIs_collect(true);
        			selectedInfo.setCollect_time(timestamp);
        		} else {
        			selectedInfo.setIs_collect(false);
        			selectedInfo.setCollect_time(null);
        		}
				notifyDataSetChanged();
        		// The update runs after notifyDataSetChanged, so the row shows the new skin even
        		// if the write is slow.
        		HistoryRecordManager.getInstance(context).updateRecord(historyList.get(p));
        	}
        }
    };
    
    /**
     * Starts, switches or stops playback. When nothing is speaking, it plays the clicked row. When
     * another button is playing, it stops that one and plays this one. Otherwise it stops and
     * greys the clicked button.
     */
    private View.OnClickListener ttsClickListener = new View.OnClickListener() {
        public void onClick(View v) {

        	// The callback is set on every click, so the player reports to this adapter whichever
        	// screen set it last.
        	ttsPlayer.setListener(ttsCallback);
        	selectedInfo = (HistoryTranslateInfo) v.getTag();
        	playingId = selectedInfo.getId();
        	String targetTextString = selectedInfo.getTarget_content();
        	String targetType = selectedInfo.getTarget_type();
        	
        	TtsParamsFactory.createLocalTtsParams(targetType);
        	Log.d("historytts", "click ttsBtn " + v);

        	if (!ttsPlayer.isSpeaking()){
        		currentTtsView = (XImageView) v;
        		playingTtsView = (XImageView) v;
				currentTtsView.applySkin("image.histroy_record_item_tts_playing", Orientation.UNDEFINE);
        		speak(targetTextString,targetType,playingId);
        		Log.d("historytts","speak and blue");
        		// Logs the speed (default 50) and voice (default "Auto") settings in use for this
        		// playback.
        		speechHelper.recordTtsSettings(SettingStore.getInstance().getInt("com.iflytek.translateTTS_SPEED", 50)+"", SettingStore.getInstance().getString("com.iflytek.translateTTS_ROLE_SEX", "Auto"));
        	}else{
        		if (playingTtsView != null && playingTtsView != v)
        		{
        			// Prevents the onEnd from the following stopSpeaking from resetting the button
        			// that starts playing next.
        			ignoreInterrupt = true;
        			Log.d("historytts", "different v tts");
        			playingTtsView.applySkin("image.histroy_record_item_tts_normal", Orientation.UNDEFINE);
        			stopSpeaking();
        			currentTtsView = (XImageView) v;
        			speak(targetTextString,targetType,playingId);
        			currentTtsView.applySkin("image.histroy_record_item_tts_playing", Orientation.UNDEFINE);
        			playingTtsView = (XImageView) v;
        			speechHelper.recordTtsSettings(SettingStore.getInstance().getInt("com.iflytek.translateTTS_SPEED", 50)+"", SettingStore.getInstance().getString("com.iflytek.translateTTS_ROLE_SEX", "Auto"));
        		}
        		else
        		{
        			// Reached when the same button is clicked again during playback, or when
        			// playingTtsView is null.
        			currentTtsView = (XImageView) v;
        			currentTtsView.applySkin("image.histroy_record_item_tts_normal", Orientation.UNDEFINE);
        			stopSpeaking();
        			currentTtsView = null;
        			Log.d("historytts", "stop and gray");
        		}
        	}
        }
    };
    
    /**
     * Stops playback if the deleted row is the one last started, then removes the record from the
     * database and the list and redraws. When the list becomes empty, the listener is told.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            selectedInfo = (HistoryTranslateInfo) v.getTag();


            if(playingId==selectedInfo.getId()){
            	ttsPlayer.stop();
            }

        	int p = historyList.indexOf(selectedInfo);
        	// Records with id -1 are skipped for the database delete and are only removed from the
        	// in-memory list.
        	if (historyList.get(p).getId() != -1)
        		HistoryRecordManager.getInstance(context).deleteRecord(historyList.get(p).getId());
        	historyList.remove(p);
        	notifyDataSetChanged();
        	if (historyList.size() == 0)
        		switchViewListener.onHistoryEmpty();
        	speechHelper.recordHistoryDelete();
        }
    };
        
        
    /**
     * Caches the row's child views so a recycled convertView skips the findViewById lookups.
     */
    class ViewHolder
    {
    	private TextView srcText;
    	private TextView targetText;
    	private XImageView ttsButton;
    	private XImageView fullScreenButton;
    	private XImageView collectButton;
    	private ProgressBar progressBar;
    	private RelativeLayout targetLayout;
    	private XRelativeLayout noTargetLayout;
    	private TextView dateTip;
    	private XLinearLayout recordItem;
		private LinearLayout dateLayout;
		private RelativeLayout chatBgLayout;
    	private TextView leftText;
    	private TextView rightText;
    	private XImageView chatLine;
    	private RelativeLayout recordAll;
    	private LinearLayout targetBottomButtons;
    }
        
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.e("TranslateAdapter", "convertView " + convertView);
		// A new row inflates the item layout and looks up every child once. A recycled row reuses
		// the holder stored in its tag.
		if(convertView == null){
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.history_record_item_view, null);
			holder.srcText=(TextView) convertView.findViewById(R.id.history_record_item_txt_src);
			holder.targetText=(TextView) convertView.findViewById(R.id.history_record_item_txt_target);
			
			holder.ttsButton=(XImageView) convertView.findViewById(R.id.history_record_item_imgbtn_tts);
			holder.fullScreenButton=(XImageView) convertView.findViewById(R.id.history_record_item_imgbtn_full_screen);
			holder.collectButton=(XImageView) convertView.findViewById(R.id.history_record_item_imgbtn_collect);
			holder.progressBar=(ProgressBar) convertView.findViewById(R.id.txt_target_progressBar);
			holder.targetLayout=(RelativeLayout) convertView.findViewById(R.id.history_record_item_rel_target);
			holder.noTargetLayout=(XRelativeLayout) convertView.findViewById(R.id.no_target);
			holder.dateTip=(TextView) convertView.findViewById(R.id.date_tip);
			holder.recordItem=(XLinearLayout) convertView.findViewById(R.id.record_item);
			holder.dateLayout=(LinearLayout) convertView.findViewById(R.id.date);
			holder.chatBgLayout=(RelativeLayout) convertView.findViewById(R.id.hi_bg1);
			holder.leftText=(TextView) convertView.findViewById(R.id.text_left);
			holder.rightText=(TextView) convertView.findViewById(R.id.text_right);
			holder.chatLine=(XImageView) convertView.findViewById(R.id.chat_line);
			holder.recordAll=(RelativeLayout) convertView.findViewById(R.id.record_all);
			holder.targetBottomButtons=(LinearLayout) convertView.findViewById(R.id.target_bottom_button);
			
			convertView.setTag(holder); 
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		selectedInfo = (HistoryTranslateInfo) getItem(position);
		
        // Rows are bound only when the record has a source type or is a date separator; any other
        // row keeps whatever a recycled view last showed.
        if(selectedInfo!=null && (selectedInfo.getSrc_type()!=null || selectedInfo.getId()==Integer.MAX_VALUE)){
        	// A "zh" source puts the bubble on the left with the green skin and a right margin.
        	// Any other source puts it on the right with the blue skin and a left margin, with the
        	// paddings mirrored to match.
        	if("zh".equals(selectedInfo.getSrc_type())){
        		FrameLayout.LayoutParams params_all = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        		params_all.gravity = Gravity.LEFT;
        		holder.recordAll.setLayoutParams(params_all);
        		RelativeLayout.LayoutParams params_xrel = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        		params_xrel.leftMargin=0;
        		params_xrel.rightMargin=(int) context.getResources().getDimension(R.dimen.text_left_right_width);
        		holder.recordItem.setLayoutParams(params_xrel);
        		holder.recordItem.applySkin("image."+"chat_bg_green"+"", Orientation.UNDEFINE);
        		holder.chatBgLayout.setPadding((int)context.getResources().getDimension(R.dimen.history_record_src_text_margin_side), 0, 0, 0);
        		holder.targetLayout.setPadding((int)context.getResources().getDimension(R.dimen.history_record_src_text_margin_side), 0, 0, 0);
        		LinearLayout.LayoutParams params_ta = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        		params_ta.setMargins((int) context.getResources().getDimension(R.dimen.history_record_src_text_margin_side),0, (int) context.getResources().getDimension(R.dimen.history_record_chatline_margin_side), 0);
        		holder.chatLine.setLayoutParams(params_ta);
        		holder.targetBottomButtons.setPadding((int) context.getResources().getDimension(R.dimen.target_bottom_buttom_margin_left), 0, 0, (int) context.getResources().getDimension(R.dimen.target_bottom_buttom_margin_bottom));
        	}
        	else{
        		FrameLayout.LayoutParams params_all = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        		params_all.gravity = Gravity.RIGHT;
        		holder.recordAll.setLayoutParams(params_all);
        		RelativeLayout.LayoutParams params_xrel = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        		params_xrel.rightMargin=0;
        		params_xrel.leftMargin=(int) context.getResources().getDimension(R.dimen.text_left_right_width);
        		holder.recordItem.setLayoutParams(params_xrel);
        		holder.recordItem.applySkin("image."+"chat_bg_blue"+"", Orientation.UNDEFINE);
        		holder.chatBgLayout.setPadding(0, 0,(int)context.getResources().getDimension(R.dimen.history_record_src_text_margin_side), 0);
        		holder.targetLayout.setPadding(0, 0, (int)context.getResources().getDimension(R.dimen.history_record_src_text_margin_side), 0); 
        		LinearLayout.LayoutParams params_ta = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        		params_ta.setMargins((int) context.getResources().getDimension(R.dimen.history_record_chatline_margin_side), 0, (int) context.getResources().getDimension(R.dimen.history_record_src_text_margin_side), 0);
        		holder.chatLine.setLayoutParams(params_ta);
        		holder.targetBottomButtons.setPadding((int) context.getResources().getDimension(R.dimen.target_bottom_buttom_margin_left_blue), 0, (int)context.getResources().getDimension(R.dimen.target_bottom_buttom_margin_right_blue), (int) context.getResources().getDimension(R.dimen.target_bottom_buttom_margin_bottom));
        	}
        	
            String targetTextString = selectedInfo.getTarget_content();
            String targetType = selectedInfo.getTarget_type();
            
            Boolean is_collected = selectedInfo.getIs_collect();
            // an id of Integer.MAX_VALUE marks a date separator row
            if(selectedInfo.getId()==Integer.MAX_VALUE)
            {
            	
            	holder.dateLayout.setVisibility(View.VISIBLE);
            	holder.dateTip.setVisibility(View.VISIBLE);
            	holder.recordItem.setVisibility(View.GONE);
            	String date=formatDate(selectedInfo.getCreate_time());
            	// formatDate gives "yyyy-MM-dd", so split holds year, month and day. A month part
            	// "03" and a day part "09" become "3" and "9" before the month and day characters
            	// are appended.
            	String[] split = date.split("-");
            	if(split!=null&&split[1]!=null&&split[2]!=null){
	            	if(split[1].startsWith("0"))
	            		split[1]=split[1].substring(1);
	            	if(split[2].startsWith("0"))
	            		split[2]=split[2].substring(1);
            	}
            	holder.dateTip.setText(""+split[1]+"月"+split[2]+"日");
            	
            	
            }else{
            	holder.dateLayout.setVisibility(View.GONE);
            	holder.recordItem.setVisibility(View.VISIBLE);
            	// Uyghur ("uy") text gets the FontManager typeface; anything else is reset to the
            	// default, so recycled rows don't keep an earlier font.
            	if(targetType.equals("uy")) {
                    FontManager.getInstance(context).applyTypeface(((TextView) holder.targetText));
                } else {
                	holder.targetText.setTypeface(Typeface.DEFAULT);
                }
            	
                if(selectedInfo.getSrc_type().equals("uy")) {
                    FontManager.getInstance(context).applyTypeface(((TextView) holder.srcText));
                } 
                else{
                    holder.srcText.setTypeface(Typeface.DEFAULT);
                }

                holder.srcText.setText(selectedInfo.getSrc_content());
                
                // With no target text, the id picks the layout. An id of -1 shows the progress bar
                // with the action buttons hidden. Integer.MIN_VALUE and -2 show the tappable
                // no-target layout, and -2 also hides the buttons.
                if(targetTextString==null && selectedInfo.getId()==-1){
                	holder.targetLayout.setVisibility(View.VISIBLE);
                	holder.noTargetLayout.setVisibility(View.GONE);
                	holder.progressBar.setVisibility(View.VISIBLE);
                	holder.collectButton.setVisibility(View.GONE);
                	holder.ttsButton.setVisibility(View.GONE);
                	holder.fullScreenButton.setVisibility(View.GONE);
                }
                else if(targetTextString==null && selectedInfo.getId()==Integer.MIN_VALUE){
                	holder.targetLayout.setVisibility(View.GONE);
                	holder.noTargetLayout.setVisibility(View.VISIBLE);
                	holder.noTargetLayout.setTag(selectedInfo);
                	holder.noTargetLayout.setOnClickListener(translateClickListener);
                }
                else if(targetTextString==null && selectedInfo.getId()==-2){
                	holder.targetLayout.setVisibility(View.GONE);
                	holder.collectButton.setVisibility(View.GONE);
                	holder.ttsButton.setVisibility(View.GONE);
                	holder.fullScreenButton.setVisibility(View.GONE);
                	holder.noTargetLayout.setVisibility(View.VISIBLE);
                	holder.noTargetLayout.setTag(selectedInfo);
                	holder.noTargetLayout.setOnClickListener(translateClickListener);
                }
                else{
                	holder.targetLayout.setVisibility(View.VISIBLE);
                	holder.noTargetLayout.setVisibility(View.GONE);
                	holder.progressBar.setVisibility(View.GONE);
                	holder.collectButton.setVisibility(View.VISIBLE);
                	holder.ttsButton.setVisibility(View.VISIBLE);
                	holder.fullScreenButton.setVisibility(View.VISIBLE);
                }
                	
            	if(is_collected!=null && is_collected){
            		holder.collectButton.applySkin("image."+"history_record_collected"+"", Orientation.UNDEFINE);
            	}else{
            		holder.collectButton.applySkin("image."+"history_record_not_collected"+"", Orientation.UNDEFINE);
            	}
            	
            	// Restores the playing skin on the row whose id matches the player's playing id.
            	// It also repoints playingTtsView to this recycled button so the end-of-playback
            	// reset reaches the visible view.
            	if(targetTextString != null && selectedInfo.getId() == ttsPlayer.getPlayingId())
            	{
            		playingTtsView = holder.ttsButton;
            		holder.ttsButton.applySkin("image."+"histroy_record_item_tts_playing"+"", Orientation.UNDEFINE);
            	}
            	else
            		holder.ttsButton.applySkin("image."+"histroy_record_item_tts_normal"+"", Orientation.UNDEFINE);
              	holder.targetText.setText(targetTextString);
            	
            	// Each button carries its record as a tag; the listeners read the record from that
            	// tag instead of from a position.
            	holder.ttsButton.setTag(selectedInfo);
            	holder.ttsButton.setOnClickListener(ttsClickListener);
            	holder.fullScreenButton.setTag(selectedInfo);
            	holder.fullScreenButton.setOnClickListener(fullScreenClickListener);
            	holder.collectButton.setTag(selectedInfo);
            	holder.collectButton.setOnClickListener(collectClickListener);
            }
        }
		return convertView;
	}
	
	 /**
	  * Formats the timestamp with the default time zone and locale into year-month-day with
	  * zero-padded fields.
	  */
	 public String formatDate(Timestamp ts){
	    	SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
	    	String date=df.format(ts);
	    	return date;
	    }
	 
	 public void setListener(SwitchViewListener mSwitchViewListener)
	 {
		 switchViewListener = mSwitchViewListener;
	 }

	 /** 清除播放标记，下次绘制时所有朗读按钮恢复为未播放 */
	 public void reset() {
		 ttsPlayer.setPlayingId(-1);
		 playingTtsView = null;
	 }

    /**
     * Playback callbacks. onEnd and onError both route the button reset through uiHandler and then
     * clear the player's playing id so no row is redrawn as playing.
     */
    private PlayErrorListener ttsCallback = new PlayErrorListener(){

		@Override
		public void onEnd() {
			Log.e("devlog", "onTTSInterrupt");
			// Skips the reset only once per stop-then-speak switch, because the flag is cleared
			// here.
			if(!ignoreInterrupt)
			{
				Message msg = uiHandler.obtainMessage(MSG_UPDATE_TTS_BTN, 0);
				uiHandler.sendMessage(msg);
			}
			else ignoreInterrupt = false;
			ttsPlayer.setPlayingId(-1);
			
		}

		@Override
		public void onError(int errId) {
			// The error id is the message object; uiHandler shows a toast for any nonzero value.
			Message msg = uiHandler.obtainMessage(MSG_UPDATE_TTS_BTN, errId);
			uiHandler.sendMessage(msg);
			ttsPlayer.setPlayingId(-1);
		}

		@Override
		public void onBegin() {
			
		}
    };
    private void speak(String targetTextString,String target,int id)
    {
    	ttsPlayer.speak(targetTextString,target,id);
    }
    
    public void stopSpeaking(){
    	ttsPlayer.stop();
    }
    
    private final static int MSG_UPDATE_TTS_BTN = 0;
	private final static int MSG_BACKGROUND_BLUE = 1;
    /**
     * The Handler is created with the adapter, so skin changes and toasts run on that thread's
     * looper rather than on the thread delivering the callback.
     */
    private Handler uiHandler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_TTS_BTN:
			{
				Log.e("TranslateAdapter", "handle msg MSG_UPDATE_TTS_BTN");
				// The object is an Integer that holds 0 for a normal end or the error id from
				// onError.
				int error = (Integer)msg.obj;
				if(error!=0) Toast.makeText(context, "网络状况不佳，请稍后再试", Toast.LENGTH_SHORT).show();
				if(playingTtsView != null) {
					playingTtsView.applySkin("image."+"histroy_record_item_tts_normal"+"", Orientation.UNDEFINE);
					playingTtsView = null;
				}
				break;
			}
			case MSG_BACKGROUND_BLUE:
			{
				// Reapplies the playing skin to the button most recently clicked, if one is still
				// set.
				if(currentTtsView!=null)
					currentTtsView.applySkin("image."+"histroy_record_item_tts_playing"+"", Orientation.UNDEFINE);
				break;
			}
				default:
					break;
			}
		};
	};
}
