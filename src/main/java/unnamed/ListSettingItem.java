/*
 * Builds one settings row from setting_list_item in the constructor and keeps it. Every setter
 * updates that same view at once.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.translate.R;

/**
 * 可点击的设置行：标题、新版本提示和右侧图片（箭头或选中标记）。
 */
public class ListSettingItem extends SettingItem {

	private View view;
	private TextView titleText;
	private TextView versionMessage;
	private ImageView rightImage;

	public ListSettingItem(Context context) {
		super(context);
		view = LayoutInflater.from(context).inflate(R.layout.setting_list_item, null);
		titleText = (TextView) view.findViewById(R.id.setting_item_title);
		versionMessage = (TextView) view.findViewById(R.id.setting_item_version_msg);
		rightImage = (ImageView) view.findViewById(R.id.setting_item_right_img);
	}

	public void setTitle(CharSequence title) {
		titleText.setText(title);
	}

	public void setRightImageResource(int resId) {
		rightImage.setImageResource(resId);
	}

	/**
	 * Takes View.VISIBLE, View.INVISIBLE or View.GONE, as setVersionMessageVisibility does.
	 */
	public void setRightImageVisibility(int visibility) {
		rightImage.setVisibility(visibility);
	}

	public void setBodyBackground(int resId) {
		view.setBackgroundResource(resId);
	}

	public void setVersionMessageVisibility(int visibility) {
		versionMessage.setVisibility(visibility);
	}

	@Override
	public View getView() {
		// Unlike EmptySettingItem, the same View comes back on every call. A View can have only
		// one parent, so one instance can fill only one list position.
		return view;
	}
}
