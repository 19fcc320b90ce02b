/*
 * A ListView with two modes chosen by setHomeMode. In home mode it snapshots the scroll position
 * on each scroll-state change and turns a drag down from the top into pull-to-refresh:
 * onTouchEvent moves headerState, updateHeaderState applies padding and visibility to the hidden
 * header, and releasing when ready calls the OnRefreshListener until the owner calls
 * resetHeaderState. Otherwise touches pass straight through, and a scroll that settles forward on
 * the last item sends empty message 0 to the Handler from setMessageHandler, at most once per
 * refreshInterval.
 */
package com.iflytek.business.home.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.translate.R;

public class TranslateListView extends ListView implements AbsListView.OnScrollListener {
	private Context context;
	private LinearLayout headerView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	/**
	 * Pull state: 3 is hidden and at rest, 1 is pulling, 0 is far enough that release refreshes,
	 * and 2 is refreshing until resetHeaderState; the touch code also leaves state 4 alone.
	 */
	private int headerState;
	private int headerWidth;
	private int headerHeight;
	private int touchStartY;
	private boolean isPulling;
	private int firstVisibleItem;
	private LayoutInflater inflater;
	private boolean hasRefreshListener;
	private OnRefreshListener refreshListener;
	private Handler messageHandler;
	private static int refreshInterval = 2000;
	private long lastRefreshTime = 0;
	private boolean isHome;
	private int scrollPosition;
	private int scrollTop;
	/**
	 * Last visible position when a touch scroll began, compared at idle to see whether the list
	 * moved toward its end.
	 */
	int lastVisibleItem;

	public interface OnRefreshListener {

		public abstract void onRefresh();

	}

	public int getScrollPosition() {
		return scrollPosition;
	}

	public int getScrollTop() {
		return scrollTop;
	}

	public TranslateListView(Context context) {
		super(context);
		this.context = context;
		initHeader();
	}

	public TranslateListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initHeader();
	}

	private void initHeader() {
		inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(R.layout.head, null);
		progressBar = (ProgressBar) headerView
				.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headerView
				.findViewById(R.id.head_tipsTextView);

		// Measured by hand before attaching so headerHeight is known for the negative top padding
		// that hides the header.
		measureChild(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();

		headerView.setPadding(0, (headerHeight) * (-1), 0, 0);
		headerView.invalidate();

		addHeaderView(headerView, null, false);
		setOnScrollListener(this);

		headerState = 3;
		hasRefreshListener = false;
	}

	private void measureChild(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		// Width resolves against an unspecified zero-size parent spec; height is exact only for a
		// positive layout height, else unspecified so the header reports its natural height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (isHome) {
			scrollPosition = getFirstVisiblePosition();
			View itemView = getChildAt(0);
			scrollTop = (itemView == null ? 0 : itemView.getTop());
			Log.e("listscroll", "scrollPos = " + scrollPosition + " scrollTop ="
					+ scrollTop);
		} else {
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				lastVisibleItem = view.getLastVisiblePosition();
				break;
			case OnScrollListener.SCROLL_STATE_IDLE:
				// 向下滑到列表底部后通知加载更多，两次通知至少间隔 refreshInterval
				int state = view.getLastVisiblePosition();
				// Example: 20 items, 15 last visible at touch start, rows 12 to 19 visible at
				// idle: 19 > 15, 19 is the last index, and 19 - 12 = 7 is not 19, so the list is
				// longer than the screen and a message may go out.
				if ((state > lastVisibleItem)
						&& (view.getLastVisiblePosition() == (view.getCount() - 1))
						&& ((view.getLastVisiblePosition() - view
								.getFirstVisiblePosition()) != (view.getCount() - 1))) {
					long currentTime = System.currentTimeMillis();
					if (currentTime - lastRefreshTime > refreshInterval) {
						lastRefreshTime = System.currentTimeMillis();
						// messageHandler must be set through setMessageHandler before a non-home
						// list reaches this point.
						messageHandler.sendEmptyMessage(0);
					}
				}
				break;
			case OnScrollListener.SCROLL_STATE_FLING:
				break;
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isHome) {
			return super.onTouchEvent(event);
		}
		int action = event.getAction();
		int tempY;

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A pull is armed only while the list is at its top; MOVE can also arm it if the top
			// is reached mid-gesture.
			if (firstVisibleItem == 0 && !isPulling) {
				isPulling = true;
				touchStartY = (int) event.getY();
			}
			break;

		case MotionEvent.ACTION_UP:

			// On release, a pull short of the threshold collapses the header, the ready state
			// switches to refreshing and notifies the listener, and a refresh in progress is left
			// as is.
			if (headerState != 2 && headerState != 4) {
				if (headerState == 1) {
					headerState = 3;
					updateHeaderState();
				}
				if (headerState == 0) {
					headerState = 2;
					updateHeaderState();
					triggerRefresh();
				}
			}
			isPulling = false;
			break;

		case MotionEvent.ACTION_MOVE:
			tempY = (int) event.getY();
			if (!isPulling && firstVisibleItem == 0) {
				isPulling = true;
				touchStartY = tempY;
			}
			if (headerState != 2 && isPulling && headerState != 4) {
				if (headerState == 3) {
					// d is the drag distance. With headerHeight 60, d above 180 starts pulling; in
					// state 1, d / 3 above 120 (d of 363 or more) makes it ready. The checks
					// cascade, so one large MOVE can go from 3 through 1 to 0.
					if ((tempY - touchStartY) > 3 * headerHeight) {
						headerState = 1;
						updateHeaderState();
					}
				}
				if (headerState == 1) {
					if ((tempY - touchStartY) / 3 > 2 * headerHeight) {
						headerState = 0;
						updateHeaderState();
					} else if (tempY - touchStartY <= 0) {
						headerState = 3;
						updateHeaderState();
					}
				}
				if (headerState == 0) {
					if (((tempY - touchStartY) / 3 < headerHeight)
							&& (tempY - touchStartY) > 0) {
						headerState = 1;
						updateHeaderState();
					} else if (tempY - touchStartY < 0) {
						headerState = 3;
						updateHeaderState();
					}
				}
				// The header follows a third of the drag; at d = 363 and headerHeight 60 the top
				// padding is 121 - 60 = 61, replacing the 0 that updateHeaderState set for state
				// 0.
				if (headerState == 1) {
					headerView.setPadding(0, (int) (-1 * headerHeight)
							+ (tempY - touchStartY) / 3, 0, 0);
				}
				if (headerState == 0) {
					headerView.setPadding(0, (int) (tempY - touchStartY) / 3
							- headerHeight, 0, 0);
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	public void triggerRefresh() {
		if (refreshListener != null)
			refreshListener.onRefresh();
	}

	public void updateHeaderState() {
		switch (headerState) {
		// 松开刷新状态
		case 0:
			headerView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextView.setVisibility(View.VISIBLE);
			tipsTextView.setText("正在加载");
			break;

		// 下拉刷新状态
		case 1:
			// State 1 leaves padding to onTouchEvent, which sets it from the drag.
			progressBar.setVisibility(View.VISIBLE);
			tipsTextView.setVisibility(View.VISIBLE);
			break;

		// 正在刷新状态
		case 2:
			headerView.setPadding(0, 0, 0, 0);
			break;

		// 刷新完成恢复初始状态
		case 3:
			headerView.setPadding(0, (headerHeight) * (-1), 0, 0);
			progressBar.setVisibility(View.GONE);
			break;
		}
	}

	public void setRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		hasRefreshListener = true;
	}

	/**
	 * Called by the owner once a refresh finishes, to hide the header and allow a new pull.
	 */
	public void resetHeaderState() {
		headerState = 3;
		updateHeaderState();
	}

	public void setMessageHandler(Handler mListHandler) {
		this.messageHandler = mListHandler;
	}

	public void setHomeMode(boolean isHome) {
		this.isHome = isHome;
	}
}
