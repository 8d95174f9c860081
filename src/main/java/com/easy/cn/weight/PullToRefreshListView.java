/*
 * Turns touch movement at the top of a list into a pull-to-refresh gesture shown in a header view.
 * dispatchTouchEvent measures how far the finger has moved below the point where it started at the
 * top, and passes each step to setState, which stores the state and moves the header by its top
 * padding. Letting go past the header's height calls the listener. The state then stays
 * REFRESHING, with the gesture ignoring touches, until the owner calls onRefreshComplete.
 */
package com.easy.cn.weight;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selrerex.daijia.user.R;

/**
 * A ListView with a pull-down header (layout head) as its list header, so rows start at position
 * 1. Pulled down from the top by at least the header's height and let go, it calls
 * OnRefreshListener.onRefresh() and shows the header until onRefreshComplete().
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * DONE hides the header, PULL and RELEASE show it partly or fully under the finger, and
	 * REFRESHING pins it fully open; only setState changes state.
	 */
	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
	private View head, arrow, progress;
	private TextView tips, lastUpdated;
	private int headHeight;
	/**
	 * -1 means no pull is in progress; every up or cancel resets it.
	 */
	private int startY = -1;
	private int state = DONE;
	private OnRefreshListener refreshListener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		head = LayoutInflater.from(context).inflate(R.layout.head, null);
		arrow = head.findViewById(R.id.head_arrowImageView);
		progress = head.findViewById(R.id.head_progressBar);
		tips = (TextView) head.findViewById(R.id.head_tipsTextView);
		lastUpdated = (TextView) head.findViewById(R.id.head_lastUpdatedTextView);
		// Two zero specs (UNSPECIFIED) give the header's natural height before layout, which both
		// the hide offset and the release threshold use.
		head.measure(0, 0);
		headHeight = head.getMeasuredHeight();
		setState(DONE, -headHeight);
		addHeaderView(head, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/** Hides the header again once the refreshed data is in. */
	public void onRefreshComplete() {
		lastUpdated.setText("最近更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		setState(DONE, -headHeight);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int y = (int) ev.getY();
		if (state != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = getFirstVisiblePosition() == 0 ? y : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					startY = y;
				}
				if (startY >= 0) {
					int d = y - startY;
					// With a 60 px header, d = 30 gives PULL and padding -30, so half the header
					// shows; d = 75 gives RELEASE and padding 15, so the whole header shows with
					// 15 px to spare; a finger above its start gives DONE and a hidden header.
					setState(d >= headHeight ? RELEASE : d > 0 ? PULL : DONE, Math.max(d, 0) - headHeight);
				}
				break;
			case MotionEvent.ACTION_UP:
			// A cancel while in RELEASE starts a refresh just as a lift does.
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				if (state == RELEASE) {
					setState(REFRESHING, 0);
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				} else {
					setState(DONE, -headHeight);
				}
				break;
			}
		}
		// The event always reaches the ListView as well, so the list keeps scrolling and taking
		// clicks while the header moves.
		return super.dispatchTouchEvent(ev);
	}

	private void setState(int newState, int top) {
		state = newState;
		head.setPadding(0, top, 0, 0);
		arrow.setVisibility(state == PULL || state == RELEASE ? VISIBLE : GONE);
		arrow.setRotation(state == RELEASE ? 180 : 0);
		progress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
		tips.setText(state == REFRESHING ? "正在刷新..." : state == RELEASE ? "松开刷新" : "下拉刷新");
	}
}
