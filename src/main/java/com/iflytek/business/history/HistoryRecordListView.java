/*
 * A ListView that watches its own scrolling. When a user drag ends with the last row newly in
 * view, it sends message 0 to the handler given through setHandler, at most once every two
 * seconds. It does nothing until a handler is set.
 */
package com.iflytek.business.history;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;

public class HistoryRecordListView extends ListView implements
		AbsListView.OnScrollListener {

	private int lastVisiblePosition;
	private int firstVisibleItem;
	private Scroller scroller;
	private Handler handler;
	private static int loadMoreIntervalMs = 2000;
	private long lastLoadTime = 0l;
	private Context context;

	public HistoryRecordListView(Context context) {
		this(context, null);
	}

	public HistoryRecordListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HistoryRecordListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		scroller = new Scroller(this.context, new AccelerateInterpolator());
		setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// 0 停止，1 滚动，2 惯性运动
		Log.e("HistoryRecordListView", "onScrollStateChanged");
		if (handler == null) {
			return;
		}
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:

			// Load-more needs both a downward scroll (the last visible position grew since the
			// drag began) and the final row showing; for example, with 30 rows, a drag starting at
			// last position 9 that settles at 29 sends the message.
			int curVisibleItem = view.getLastVisiblePosition();
			if (curVisibleItem > lastVisiblePosition) {
				// slide up
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					// send msg
					Log.e("HistoryRecordListView", "send msg : need more data ");
					long current = System.currentTimeMillis();
					// lastLoadTime starts at 0, so the first request always passes; later ones
					// within 2000 ms of the previous send are ignored.
					if (current - lastLoadTime > loadMoreIntervalMs) {
						lastLoadTime = System.currentTimeMillis();
						handler.sendEmptyMessage(0);
					}
				}
			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			// Captured when a finger drag starts, as the baseline for the downward-scroll check
			// above.
			lastVisiblePosition = view.getLastVisiblePosition();
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
}
