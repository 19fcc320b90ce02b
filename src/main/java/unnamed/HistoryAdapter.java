/*
 * Shows dictionary rows, each with source text, target text and a speak icon, and plays a row's
 * target text when the row is tapped. Its own TtsPlayer's playing id decides which row draws the
 * playing icon; each tap or playback error changes that id and calls notifyDataSetChanged so every
 * row redraws.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.base.skin.customView.XImageView;
import com.iflytek.base.skin.customView.XTextView;
import com.iflytek.business.history.entities.HistoryTranslateInfo;
import com.iflytek.translate.R;

import java.util.List;

public class HistoryAdapter extends BaseAdapter{
	private ViewHolder holder;
	private Context context;
	private LayoutInflater inflater;
	private List<HistoryTranslateInfo> items;
	private TtsPlayer player;
	/**
	 * On a playback error, clears the playing id so the icon returns to normal.
	 */
	private PlayErrorListener callback = new PlayErrorListener() {
		@Override
		public void onError(int errorCode) {
			player.setPlayingId(-1);
			HistoryAdapter.this.notifyDataSetChanged();
		}

		@Override
		public void onBegin() {

		}

		@Override
		public void onEnd() {

		}
	};

	public HistoryAdapter(Context context, List<HistoryTranslateInfo> items){
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		player = SpeechFactory.createTtsController(context);
		player.setListener(callback);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the position itself; record ids are used only to match the playing row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Recycled rows reuse the ViewHolder stored as the view's tag; the typeface is applied
		// only when a row is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.dic_item, null);
			holder.srcText = (XTextView)convertView.findViewById(R.id.src_txt);
			holder.targetText = (XTextView)convertView.findViewById(R.id.target_txt);
			holder.ttsButton = (XImageView)convertView.findViewById(R.id.tts_btn);

			FontManager.getInstance(context).applyTypeface(holder.targetText);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (this.getCount() > 0) {
			final HistoryTranslateInfo mTranslateInfo = items.get(position);
			if (mTranslateInfo != null) {
				holder.srcText.setText(mTranslateInfo.getSrc_content());
				holder.targetText.setText(mTranslateInfo.getTarget_content());
				if (player.getPlayingId() == mTranslateInfo.getId()) {
					holder.ttsButton.setImageResource(R.drawable.histroy_record_item_tts_playing);
				} else {
					holder.ttsButton.setImageResource(R.drawable.histroy_record_item_tts_normal);
				}

				// A new listener is set on every bind, since a recycled row may now show a
				// different record.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping the row that is playing only stops it; tapping another row stops
						// any playback and speaks this one. When nothing is speaking, playingId
						// stays -1, so the row speaks unless its id is -1.
						int playingId = -1;
						if (player.isSpeaking()) {
							player.stop();
							playingId = player.getPlayingId();
							player.setPlayingId(-1);
						}
						if (playingId != mTranslateInfo.getId()) {
							player.speak(mTranslateInfo.getTarget_content(), "uy", mTranslateInfo.getId());
						}
						HistoryAdapter.this.notifyDataSetChanged();
					}
				});

			}

		}
		return convertView;
	}
	class ViewHolder{
		private XTextView srcText;
		private XTextView targetText;
		private XImageView ttsButton;
	}
}
