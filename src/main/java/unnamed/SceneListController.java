/*
 * Shows the sentences of one scene group from a bundled XML asset as a list. loadScene must run
 * before initViews, because the title comes from the label it stores. loadScene fills the shared
 * sentences list that SceneAdapter reads, but it does not notify the adapter, so reloading after
 * display needs notifyDataSetChanged through getAdapter. SceneAdapter also owns a TTS player and a
 * SwitchViewListener for full-screen requests.
 */
package unnamed;

import android.content.Context;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.business.history.entities.HistoryTranslateInfo;
import com.iflytek.translate.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 场景例句界面：显示某一场景分类下的中维句子（assets/scene/sentences.xml，
 * groups/group/child 结构，与 ReadSentenceTest 生成的格式相同），可朗读和全屏显示
 */
public class SceneListController {

	private static final String TAG = "SceneListController";
	private static final String SCENE_FILE = "scene/sentences.xml";

	private View rootView;
	private Context context;
	private String sceneLabel;
	private List<HistoryTranslateInfo> sentences = new ArrayList<HistoryTranslateInfo>();
	private SceneAdapter adapter;

	public SceneListController(View view, Context ctx) {
		rootView = view;
		context = ctx;
		adapter = new SceneAdapter();
	}

	/**
	 * 读取分组名为label的全部句子
	 */
	public void loadScene(String label) {
		sceneLabel = label;
		// Cleared first, so sentences from a previous scene never remain. After a parse error, the
		// sentences read before it stay in the list.
		sentences.clear();
		try {
			InputStream in = context.getAssets().open(SCENE_FILE);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			boolean inScene = false;
			String cn = null;
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = parser.getName();
				if ("groupname".equals(tag)) {
					// Every groupname tag resets the state, so only child tags that follow the
					// matching group's name are collected.
					inScene = label.equals(parser.nextText());
				} else if (inScene && "childcn".equals(tag)) {
					// cn is not reset between groups or sentences, so a childui with no childcn
					// before it reuses the last Chinese text read.
					cn = parser.nextText();
				} else if (inScene && "childui".equals(tag)) {
					// sentences.size() before the add, which is the sentence's list position, is
					// passed as the first argument: the first sentence gets 0, the second 1.
					sentences.add(new HistoryTranslateInfo(sentences.size(), "zh", "uy", cn, parser.nextText(), null, false,
							true, null));
				}
			}
			in.close();
		} catch (Exception e) {
			ViaFlyLogger.logError(TAG, "loadScene " + e);
		}
	}

	public void initViews() {
		((TextView) rootView.findViewById(R.id.scene_title)).setText(sceneLabel);
		((ListView) rootView.findViewById(R.id.scene_list)).setAdapter(adapter);
	}

	public SceneAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 句子列表：每行有朗读和全屏按钮，同一时间只播放一行
	 */
	public class SceneAdapter extends BaseAdapter implements PlayErrorListener {

		/**
		 * One player per adapter, shared by all rows. Its playing id decides which row shows the
		 * playing icon.
		 */
		private TtsPlayer player = SpeechFactory.createTtsController(context);
		private SwitchViewListener listener;

		public void setListener(SwitchViewListener listener) {
			this.listener = listener;
		}

		/** 清除播放标记 */
		public void reset() {
			player.setPlayingId(-1);
		}

		public void stopPlaying() {
			if (player.isSpeaking()) {
				player.stop();
			}
			reset();
			// Redraws the rows so every icon reflects the cleared playing id.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return sentences.size();
		}

		@Override
		public Object getItem(int position) {
			return sentences.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Work done only on inflation (hiding the collect button, setting the target
				// typeface) persists on recycled rows. Text, icon and both click listeners are set
				// on every call because a recycled row may now show another sentence.
				convertView = LayoutInflater.from(context).inflate(R.layout.history_record_item_view_old, null);
				convertView.findViewById(R.id.history_record_item_imgbtn_collect).setVisibility(View.GONE);
				FontManager.getInstance(context).applyTypeface(
						(TextView) convertView.findViewById(R.id.history_record_item_txt_target));
			}
			final HistoryTranslateInfo info = sentences.get(position);
			((TextView) convertView.findViewById(R.id.history_record_item_txt_src)).setText(info.getSrc_content());
			((TextView) convertView.findViewById(R.id.history_record_item_txt_target)).setText(info.getTarget_content());
			ImageView ttsButton = (ImageView) convertView.findViewById(R.id.history_record_item_imgbtn_tts);
			ttsButton.setImageResource(player.getPlayingId() == info.getId() ? R.drawable.histroy_record_item_tts_playing
					: R.drawable.histroy_record_item_tts_normal);
			ttsButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击正在播放的行停止播放，点击其他行改为播放该行
					boolean playing = player.isSpeaking() && player.getPlayingId() == info.getId();
					// playing is computed before stopPlaying, because stopPlaying clears the
					// playing id. Example: with row 5 playing, tapping row 5 only stops it, while
					// tapping row 7 stops row 5 and speaks row 7.
					stopPlaying();
					if (!playing) {
						// Registering this adapter lets onEnd and onError clear the icon when
						// playback finishes or fails.
						player.setListener(SceneAdapter.this);
						player.speak(info.getTarget_content(), "uy", info.getId());
						notifyDataSetChanged();
					}
				}
			});
			convertView.findViewById(R.id.history_record_item_imgbtn_full_screen).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// setListener must be called before any full-screen button is tapped.
							listener.onFullScreen(info);
						}
					});
			return convertView;
		}

		@Override
		public void onError(int errorCode) {
			reset();
			notifyDataSetChanged();
		}

		@Override
		public void onBegin() {
		}

		@Override
		public void onEnd() {
			// onEnd and onError both clear the playing mark and redraw. onBegin changes nothing,
			// since the icon was already set when speak was called.
			reset();
			notifyDataSetChanged();
		}
	}
}
