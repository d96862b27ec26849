package com.gs.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * List with pull-to-refresh and load-more. Pulling down at the top opens a header row; released
 * far enough it calls IXListViewListener.onRefresh until stopRefresh. Pulling up at the bottom, or
 * tapping the footer row, calls onLoadMore until stopLoadMore. The header is always list position
 * 0 and the footer the last position. The list never sets its own OnScrollListener, so callers
 * may install theirs.
 */
public class XListView extends ListView {
	/** Pull distance is divided by this, so the rows follow the finger with some resistance. */
	private static final float OFFSET_RADIO = 1.8f;
	private static final int PULL_TRIGGER_DP = 60;

	/** Called back for a refresh of the whole list and for the next page. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private float lastY = -1;
	private int triggerHeight;

	private LinearLayout headerView;
	private LinearLayout headerContent;
	private TextView headerHint;
	private TextView headerTime;
	private int headerHeight = 0;

	private LinearLayout footerView;
	private TextView footerHint;
	private int footerPull = 0;
	private int footerPad;

	private boolean enablePullRefresh = true;
	private boolean enablePullLoad = true;
	private boolean headVisible = true;
	private boolean footVisible = true;
	private boolean isHasData = true;
	private boolean pullRefreshing = false;
	private boolean pullLoading = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		triggerHeight = (int) (PULL_TRIGGER_DP * density);
		int pad = (int) (8 * density);

		headerView = new LinearLayout(context);
		headerView.setGravity(Gravity.BOTTOM);
		headerView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		headerContent.setPadding(pad, pad, pad, pad);
		headerHint = new TextView(context);
		headerHint.setTextColor(Color.DKGRAY);
		headerHint.setText("下拉刷新");
		headerTime = new TextView(context);
		headerTime.setTextColor(Color.GRAY);
		headerTime.setVisibility(View.GONE);
		headerContent.addView(headerHint);
		headerContent.addView(headerTime);
		headerView.addView(headerContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addHeaderView(headerView, null, false);

		footerView = new LinearLayout(context);
		footerView.setGravity(Gravity.CENTER);
		footerPad = pad * 2;
		footerView.setPadding(pad, footerPad, pad, footerPad);
		footerHint = new TextView(context);
		footerHint.setTextColor(Color.DKGRAY);
		footerHint.setText("查看更多");
		footerView.addView(footerHint);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footerView, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (enable) {
			footerHint.setText("查看更多");
		}
	}

	/** Shows or hides the header row's content; a hidden header cannot be pulled. */
	public void setHeadViewVisible(boolean visible) {
		headVisible = visible;
		headerContent.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows or hides the footer row. Showing it again means the list runs past the screen, so
	 * there is more to load and pulling up loads again.
	 */
	public void setFootViewVisible(boolean visible) {
		footVisible = visible;
		footerHint.setVisibility(visible ? View.VISIBLE : View.GONE);
		int vertical = visible ? footerPad : 0;
		footerView.setPadding(footerView.getPaddingLeft(), vertical, footerView.getPaddingRight(),
				vertical);
		if (visible) {
			isHasData = true;
		}
	}

	/** False when no further page is expected: pulling up then starts no load. */
	public void setIsHasData(boolean hasData) {
		isHasData = hasData;
	}

	/** Text shown under the header hint, e.g. the time of the last refresh. */
	public void setRefreshTime(String time) {
		headerTime.setText("最后更新：" + time);
		headerTime.setVisibility(View.VISIBLE);
	}

	/** Ends a refresh: the header closes again. */
	public void stopRefresh() {
		if (pullRefreshing) {
			pullRefreshing = false;
			headerHint.setText("下拉刷新");
			setHeaderHeight(0);
		}
	}

	/** Ends a load-more: the footer is ready for the next page. */
	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			footerHint.setText("查看更多");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (enablePullRefresh && headVisible && getFirstVisiblePosition() == 0
					&& (headerHeight > 0 || deltaY > 0)) {
				// At the top: the header opens with the pull.
				setHeaderHeight(headerHeight + (int) (deltaY / OFFSET_RADIO));
				if (!pullRefreshing) {
					headerHint.setText(headerHeight > triggerHeight ? "松开刷新数据" : "下拉刷新");
				}
				setSelection(0);
				return true;
			} else if (canLoad() && isHasData && getLastVisiblePosition() == getCount() - 1
					&& (footerPull > 0 || deltaY < 0)) {
				// At the bottom: the footer grows with the upward pull.
				footerPull = Math.max(0, footerPull - (int) (deltaY / OFFSET_RADIO));
				footerHint.setText(footerPull > triggerHeight ? "松开载入更多" : "查看更多");
			}
			break;
		default:
			// Up or cancel: a pull past the trigger height starts the refresh or the load.
			lastY = -1;
			if (headerHeight > 0) {
				if (enablePullRefresh && !pullRefreshing && headerHeight > triggerHeight) {
					pullRefreshing = true;
					headerHint.setText("正在加载...");
					if (listener != null) {
						listener.onRefresh();
					}
				}
				// A running refresh keeps the header open at the trigger height.
				setHeaderHeight(pullRefreshing ? triggerHeight : 0);
			}
			if (footerPull > triggerHeight) {
				startLoadMore();
			} else if (!pullLoading) {
				footerHint.setText("查看更多");
			}
			footerPull = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean canLoad() {
		return enablePullLoad && footVisible && !pullLoading;
	}

	private void startLoadMore() {
		if (!canLoad()) {
			return;
		}
		pullLoading = true;
		footerHint.setText("正在加载...");
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		headerHeight = Math.max(0, height);
		ViewGroup.LayoutParams lp = headerView.getLayoutParams();
		lp.height = headerHeight;
		headerView.setLayoutParams(lp);
	}
}
