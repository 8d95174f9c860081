/*
 * Stacks two menus below a content view and moves only the content, by translationX. showMenu
 * shifts it right, showSecondaryMenu shifts it left and showContent puts it back at 0. slide()
 * keeps only the chosen menu visible and records it in showing. onTouchEvent reuses
 * onInterceptTouchEvent for gestures no child takes.
 */
package com.easy.cn.slidingmenu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a left menu, a right (secondary) menu and the content above them. Showing a menu makes it
 * visible and slides the content aside, leaving a strip of it (OFFSET_DP wide) in view; a tap on
 * that strip or showContent() slides the content back and hides both menus. A horizontal swipe
 * toward the left shows the right menu, toward the right the left one; the opposite swipe closes it.
 */
public class SlidingMenu extends FrameLayout {

	private static final int OFFSET_DP = 60;
	private View menu, secondaryMenu, content;
	/** The menu now showing, null when the content covers both. */
	private View showing;
	private int offset;
	private int touchSlop;
	private float downX, downY;
	/** Set once the current gesture has moved a menu, so that its further moves do nothing. */
	private boolean swiped;

	public SlidingMenu(Context context) {
		super(context);
		// Converts 60 dp to pixels: at density 2 the strip is 120 px.
		offset = (int) (OFFSET_DP * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenu(View view) {
		// The left menu's right margin ends it where the strip begins once the content moves
		// right.
		menu = addMenu(view, 0, offset);
	}

	public void setSecondaryMenu(View view) {
		secondaryMenu = addMenu(view, offset, 0);
	}

	/** Menus stay below the content, each leaving the strip free on the side the content moves to. */
	private View addMenu(View view, int left, int right) {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.leftMargin = left;
		lp.rightMargin = right;
		view.setVisibility(INVISIBLE);
		// Index 0 keeps each menu under the content, whatever order the setters are called in.
		addView(view, 0, lp);
		return view;
	}

	public void setContent(View view) {
		content = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public View getContent() {
		return content;
	}

	public void showMenu() {
		showMenu(true);
	}

	public void showMenu(boolean animate) {
		// With width 1080 and offset 120 the content moves to 960, leaving 120 px of it visible at
		// the right.
		slide(menu, getWidth() - offset, animate);
	}

	public void showSecondaryMenu() {
		slide(secondaryMenu, offset - getWidth(), true);
	}

	public void showContent() {
		slide(null, 0, false);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public boolean isMenuShowing() {
		return showing != null;
	}

	private void slide(View show, int x, boolean animate) {
		showing = show;
		if (menu != null) {
			menu.setVisibility(show == menu ? VISIBLE : INVISIBLE);
		}
		if (secondaryMenu != null) {
			secondaryMenu.setVisibility(show == secondaryMenu ? VISIBLE : INVISIBLE);
		}
		content.animate().cancel();
		if (animate) {
			content.animate().translationX(x).setDuration(250);
		} else {
			content.setTranslationX(x);
		}
	}

	/** A touch on the content strip while a menu shows closes the menu; a swipe moves the menus. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only meaningful for moves, because downX is updated below on a down event.
		float dx = ev.getX() - downX;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			// With the left menu showing, the strip is x at or beyond width minus offset; with the
			// right menu, x below offset. A touch there closes the menu and takes the whole
			// gesture.
			swiped = isMenuShowing() && (showing == menu ? ev.getX() >= getWidth() - offset : ev.getX() < offset);
			if (swiped) {
				showContent();
				return true;
			}
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !swiped && Math.abs(dx) > touchSlop
				&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
			swiped = true;
			if (isMenuShowing()) {
				// A left swipe on the left menu or a right swipe on the right menu closes it; the
				// other direction changes nothing, but the gesture is still taken.
				if ((showing == menu) == (dx < 0)) {
					showContent();
				}
			} else if (dx < 0) {
				showSecondaryMenu();
			} else {
				showMenu();
			}
			// Returning true takes the rest of the gesture from the children.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/** Takes the gestures that no child takes, so that a swipe anywhere moves the menus. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Answering true to a down event keeps the gesture's later events coming here.
		return onInterceptTouchEvent(ev) || ev.getAction() == MotionEvent.ACTION_DOWN;
	}
}
