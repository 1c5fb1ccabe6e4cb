/*
 * Saves each newly selected page index under "position" in the preferences, then has Main refresh
 * its markers.
 */
package com.lanbedex.benocol;

import android.support.v4.view.ViewPager;

final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener
{
	private Main activity;
	
	PageChangeListener(Main context)
	{
		activity = context;
	}
	
	@Override
	public final void onPageSelected(int pos)
	{
		// RewardAdListener reads this value to return to the same page.
		activity.prefs.edit().putInt("position", pos).commit();
		
		activity.updateMarkers();
	}
}
