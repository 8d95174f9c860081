/*
 * Inflates a top bar into this FrameLayout and sets it up from XML attributes: the title, whether
 * the left button shows, and whether that button opens the host's sliding menu or finishes the
 * activity. showMenu sets the flag and the button's label together, and onClick reads the flag to
 * choose the action.
 */
package com.easy.cn.weight;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.easy.cn.slidingmenu.BaseSlidingFragmentActivity;
import com.selrerex.daijia.user.R;

/**
 * Top bar (layout top_layout): a title and a left button that goes back (finishes the activity),
 * or opens the sliding menu after showMenu(true) when the host has one. Attributes (styleable
 * input): topTitle, isShowMenu, isLeftButton (false hides the button).
 */
public class TopLayout extends FrameLayout implements View.OnClickListener {

	private TextView title;
	private Button btn_back;
	private boolean isShowMenu;

	public TopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.top_layout, this, true);
		title = (TextView) findViewById(R.id.bar_title_id);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.input);
		setTopTitle(a.getString(R.styleable.input_topTitle));
		showMenu(a.getBoolean(R.styleable.input_isShowMenu, false));
		// The button shows unless the attribute is false; isShowMenu defaults to false.
		btn_back.setVisibility(a.getBoolean(R.styleable.input_isLeftButton, true) ? VISIBLE : GONE);
		a.recycle();
	}

	public void setTopTitle(String topTitle) {
		title.setText(topTitle);
	}

	/**
	 * true: the left button opens the sliding menu (only under a BaseSlidingFragmentActivity);
	 * false: it goes back.
	 */
	public void showMenu(boolean show) {
		// The flag is true only when it is asked for and the context is a
		// BaseSlidingFragmentActivity, so the cast in onClick matches. Otherwise the label falls
		// back to 返回.
		isShowMenu = show && getContext() instanceof BaseSlidingFragmentActivity;
		btn_back.setText(isShowMenu ? "菜单" : "返回");
	}

	@Override
	public void onClick(View v) {
		// The back branch casts the context to Activity, so the bar must be inflated with an
		// activity context.
		if (isShowMenu) {
			((BaseSlidingFragmentActivity) getContext()).showMenu();
		} else {
			((Activity) getContext()).finish();
		}
	}
}
