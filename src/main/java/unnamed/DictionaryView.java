/*
 * Runs a dictionary search screen: bindViews wires the search box and buttons under the root view,
 * and onClick looks the box text up in HanWeiWordDb and shows the matches through a HistoryAdapter
 * or a no-result message. Before each search or repeated click, any speech the player is producing
 * is stopped and its playing id reset to -1 so rows redraw as idle. bindViews must run before
 * clicks or clearSearch, because it assigns the view fields.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.iflytek.base.skin.customView.XEditText;
import com.iflytek.base.skin.customView.XImageView;
import com.iflytek.base.skin.customView.XLinearLayout;
import com.iflytek.base.skin.customView.XListView;
import com.iflytek.base.skin.customView.XTextView;
import com.iflytek.business.history.entities.HistoryTranslateInfo;
import com.iflytek.translate.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DictionaryView implements View.OnClickListener {

	private Context context;
	private XTextView noResultView;
	private XImageView clearButton;
	private XEditText searchEdit;
	private XListView listView;
	/**
	 * Text of the previous search click; a click with the same text, ignoring case, does not
	 * search again.
	 */
	private String lastQuery;
	private List<HistoryTranslateInfo> results;
	private String chineseRegex = "[\u4E00-\u9FA5]";
	private Pattern chinesePattern = Pattern.compile(chineseRegex);
	private XLinearLayout titleLayout;
	private View rootView;
	private HistoryAdapter adapter;
	private HanWeiWordDb dbHelper;
	private TtsPlayer player;
	private Handler handler = new Handler();

	public DictionaryView(Context context, View rootView) {
		this.context = context;
		this.rootView = rootView;
		dbHelper = new HanWeiWordDb(this.context);
		player = SpeechFactory.createTtsController(this.context);
	}

	/**
	 * Assigns every view field, so it must run before onClick or clearSearch; the clear button
	 * starts hidden.
	 */
	public void bindViews() {
		listView = (XListView) rootView.findViewById(R.id.dic_list_view);
		searchEdit = (XEditText) rootView.findViewById(R.id.title_edit);
		titleLayout = (XLinearLayout)rootView.findViewById(R.id.title_ser);
		clearButton = (XImageView) rootView.findViewById(R.id.title_edit_cancel);
		noResultView = (XTextView) rootView.findViewById(R.id.no_result);
		titleLayout.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		clearButton.setVisibility(View.GONE);
		// A press held for 200 ms opens the system input-method picker: ACTION_DOWN schedules it
		// and ACTION_UP removes every pending callback, so a quick tap cancels it. Returning false
		// lets the edit text handle the touch as usual.
		searchEdit.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					searchEdit.setCursorVisible(true);
					handler.removeCallbacksAndMessages(null);
					break;
				case MotionEvent.ACTION_DOWN:
					Log.e("haizhang", "edittext begin");
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							showInputMethodPicker2();
						}
					}, 200);
					break;
				default:
					break;
				
				}
				return false;
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher()  
		  {  
		  // Set in onTextChanged and read in afterTextChanged, which the framework calls after it
		  // for the same edit.
		  private CharSequence lastText;
		  private int selStart;
		  private int selEnd;
		     public void onTextChanged(CharSequence s, int start, int before, int count)  
		    {  
		  	 lastText = s;
		     if(lastText.length() > 0){
		    	 clearButton.setVisibility(View.VISIBLE);
		     }else{
		    	 clearButton.setVisibility(View.GONE);
		     }
		     }  
		     public void beforeTextChanged(CharSequence s, int start, int after,  
		       int count)  
		      {  
		    	  
		      }  
		     public void afterTextChanged(Editable s)  
		      {  
		          selStart = searchEdit.getSelectionStart();
		          selEnd = searchEdit.getSelectionEnd();  
		          // Over 15 characters, the character before the cursor is deleted: typing a 16th
		          // letter at the end gives selStart 16, so the range 15 to 16 is removed and a
		          // toast is shown.
		          if(lastText.length() > 15){
		        	  Toast.makeText(context, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
		        	  s.delete(selStart-1, selEnd);
		        	  int tempSelection = selStart;  
		              searchEdit.setText(s);  
		              searchEdit.setSelection(tempSelection); 
		          }
		      }  
		  });  
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Search button: an empty box or an unchanged query only stops playback, and an empty box
		// also hides the list and keyboard; any other text runs a new search.
		case R.id.title_ser:
			String key = searchEdit.getText().toString();
			searchEdit.setCursorVisible(false);
			if (key == null || key.length() <= 0 || key.equalsIgnoreCase(lastQuery)) {
				if (player.isSpeaking()) {
					player.stop();
					player.setPlayingId(-1);
					adapter.notifyDataSetChanged();
				}
				if (key == null || key.length() <= 0) {
					listView.setVisibility(View.GONE);
					noResultView.setVisibility(View.VISIBLE);
					noResultView.setText("");
					ViewUtils.hideSoftInput(context, searchEdit.getWindowToken());
				}
			} else {
				searchAndShow(key);
				lastQuery = key;
			}
			lastQuery = key;
			break;
		case R.id.title_edit_cancel:
			searchEdit.setText("");
			break;
		}
	}
	
	public boolean containsChinese(String str){
		Matcher matcher = chinesePattern.matcher(str);
		boolean flg = false;
		if(matcher.find())
			flg = true;
		return flg;
	}
	public boolean containsLatin(String str){
		boolean flg = false;
		for(int i=0; i < str.length(); i++){
			char ch = str.charAt(i);
			if((ch <= 'z' && ch >= 'a') || ch <= 'Z' && ch >= 'A'){
				flg = true;
				break;
			}
		}
		 return flg;
	}
	private void searchAndShow(String key) {
		if (player.isSpeaking()) {
			player.stop();
			player.setPlayingId(-1);
		}
		// Asks for at most 5 rows whose title compares at or after the key; null means none.
		results = dbHelper.searchWords(key, "5");		
		if(results == null || results.size() == 0){
			listView.setVisibility(View.GONE);
			noResultView.setVisibility(View.VISIBLE);
			noResultView.setText("没有搜索到您要的结果");
		}else if (results != null && results.size() > 0) {
			// The query returns titles at or after the key, not titles that contain it; if even
			// the first row lacks the key, nothing is shown.
			if(!results.get(0).getSrc_content().contains(key)){
				listView.setVisibility(View.GONE);
				noResultView.setVisibility(View.VISIBLE);
				noResultView.setText("没有搜索到您要的结果");
				ViewUtils.hideSoftInput(context, searchEdit.getWindowToken());
				return;
			}
			for(int i=0; i<results.size(); i++){
				HistoryTranslateInfo mInfo = results.get(i);
				if(!mInfo.getSrc_content().contains(key)){
					// Removing at i shifts the next row into i, so i-- keeps that row from being
					// skipped.
					results.remove(mInfo);
					i--;
					continue;
				}
				// Definitions are split on the full-width semicolon; two parts keep only the
				// second, while more parts keep only those with neither ASCII letters nor CJK
				// ideographs.
				String[] temp = mInfo.getTarget_content().split("；");
				if(temp.length == 2){
					mInfo.setTarget_content(temp[1]);
				}else if(temp.length > 2){
					StringBuffer buffer = new StringBuffer();
					for(int j=0; j<temp.length; j++){
						if(!containsLatin(temp[j]) && !containsChinese(temp[j])){
							buffer.append(temp[j]);
							buffer.append(" ؛");
						}
					}
					// Kept parts are joined with a space and an Arabic semicolon, and the final
					// character is cut, so "p" and "q" give "p ؛q ".
					mInfo.setTarget_content(buffer.length() > 0 ? buffer.substring(0, buffer.length() - 1) : "");
				}
			}
			listView.setVisibility(View.VISIBLE);
			noResultView.setVisibility(View.GONE);
			adapter = new HistoryAdapter(context, results);
			listView.setAdapter(adapter);
		}
		ViewUtils.hideSoftInput(context, searchEdit.getWindowToken());
	}
	public void refreshAdapter() {
		player.setPlayingId(-1);
		if (null != adapter) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Empties results in place, which is also the adapter's list, without notifying the adapter;
	 * the box text is cleared as well.
	 */
	public void clearSearch() {
		if(results != null){
			results.clear();
		}
		searchEdit.setText("");
		noResultView.setVisibility(View.GONE);
		searchEdit.setCursorVisible(false);
	}
	private void showInputMethodPicker2(){
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);    
		imm.showInputMethodPicker();
		
	}

}
