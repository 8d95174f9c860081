/*
 * Wraps the activity's layout in a SlidingMenu held in mSlidingMenu. initSlidingMenu builds the
 * menu, gives it the left and right menu layouts and places one fragment in each. initView then
 * moves the layout set by setContentView into the menu and puts the menu in its place. The
 * interface methods delegate to mSlidingMenu, so none of them may run before initSlidingMenu.
 */
package com.easy.cn.slidingmenu;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.selrerex.daijia.user.R;

/**
 * A FragmentActivity whose content lies above a left menu (LeftFragment) and a right menu
 * (RightFragment). Call setContentView, then initSlidingMenu(), then initView().
 */
public class BaseSlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {

	public SlidingMenu mSlidingMenu;

	/**
	 * Builds the menu and puts LeftFragment in the left menu and RightFragment in the right one.
	 */
	public void initSlidingMenu() {
		mSlidingMenu = new SlidingMenu(this);
		mSlidingMenu.setId(R.id.slidingmenumain);
		setBehindContentView(R.layout.left_menu);
		mSlidingMenu.setSecondaryMenu(getLayoutInflater().inflate(R.layout.right_menu, mSlidingMenu, false));
		// commit only schedules the transaction, so the containers are looked up later, after
		// initView has attached the menu in the same pass.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.left_menu_fragment, new LeftFragment())
				.replace(R.id.right_menu_fragment, new RightFragment()).commit();
	}

	/**
	 * Moves the view given to setContentView above the menus and puts the menu in its place.
	 */
	public void initView() {
		ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
		// Child 0 is the view given to setContentView.
		View content = root.getChildAt(0);
		root.removeView(content);
		mSlidingMenu.setContent(content);
		root.addView(mSlidingMenu);
	}

	public SlidingMenu getSlideMenu() {
		return mSlidingMenu;
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public void showContent() {
		mSlidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	@Override
	public void showSecondaryMenu() {
		mSlidingMenu.showSecondaryMenu();
	}

	@Override
	public void toggle() {
		mSlidingMenu.toggle();
	}

	/** There is no action bar (the screens have no title), so nothing slides with the menu. */
	@Override
	public void setSlidingActionBarEnabled(boolean enableSliding) {
	}

	/** The menu sets the width of its views itself, so the layout params are not used. */
	@Override
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		setBehindContentView(view);
	}

	@Override
	public void setBehindContentView(View view) {
		mSlidingMenu.setMenu(view);
	}

	@Override
	public void setBehindContentView(int id) {
		// Inflated against the menu for its layout params but not attached; setMenu adds it.
		setBehindContentView(getLayoutInflater().inflate(id, mSlidingMenu, false));
	}
}
