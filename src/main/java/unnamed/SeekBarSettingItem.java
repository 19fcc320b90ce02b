/*
 * Settings row built once from setting_seekbar_item. Callers set range, progress and listeners
 * through getSeekBar, and getView returns the same view on every call.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.iflytek.translate.R;

/**
 * 带拖动条的设置行（播报速度）。
 */
public class SeekBarSettingItem extends SettingItem {

	private View view;
	private SeekBar seekBar;

	public SeekBarSettingItem(Context context) {
		super(context);
		view = LayoutInflater.from(context).inflate(R.layout.setting_seekbar_item, null);
		seekBar = (SeekBar) view.findViewById(R.id.setting_item_seekbar);
	}

	/**
	 * The returned SeekBar belongs to the row's view, so changes to it show in the row at once.
	 */
	public SeekBar getSeekBar() {
		return seekBar;
	}

	@Override
	public View getView() {
		return view;
	}
}
