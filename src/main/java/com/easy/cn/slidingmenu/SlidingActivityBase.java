package com.easy.cn.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

/**
 * The interface that wraps Activity methods that are overriden with extra
 * functionality in SlidingActivityBase.
 */
public interface SlidingActivityBase {

	/**
	 * Closes the SlidingMenu and returns to the Above View.
	 */
	public void showContent();

	/**
	 * Opens the SlidingMenu and shows the Menu View.  Will
	 * default to showing the Above View if the Above View is already showing.
	 */
	public void showMenu();

	/**
	 * Opens the SlidingMenu and shows the Secondary (right) Menu View. Will
	 * default to showing the Above View if the Above View is already showing.
	 */
	public void showSecondaryMenu();

	/**
	 * Toggle the SlidingMenu. If it is open, it will be closed, and vice
	 * versa.
	 */
	public void toggle();

	/**
	 * Controls whether the ActionBar slides along or not when in SLIDING mode.
	 * 
	 * @param enableSliding true to slide; false to not slide.
	 */
	public void setSlidingActionBarEnabled(boolean enableSliding);

	/**
	 * Gets the SlidingMenu associated with this activity.
	 * @return the SlidingMenu associated with this activity.
	 */
	public SlidingMenu getSlidingMenu();
	
	/**
	 * Set the content view to an explicit view.  This view is placed directly
	 * into the SlidingMenu as the content
	 * 
	 * @param view The desired content to display.
	 * @param layoutParams Layout parameters for the view.
	 */
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	/**
	 * Set the content view to an explicit view.  This view is placed directly
	 * into the SlidingMenu as the content.
	 * 
	 * @param view The desired content to display.
	 */
	public void setBehindContentView(View view);

	/**
	 * Set the content view. Behind the SlidingMenu.
	 * @param id the resource ID of the content view
	 */
	public void setBehindContentView(int id);

}
