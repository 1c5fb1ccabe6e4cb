/*
 * Callback for Main's rewarded ad object with two methods. a() passes the reward unit id and the
 * shared adRequest to rewardedAd.a() while a network is active. b() stores the unlock preference
 * and rebuilds the pager.
 */
package com.lanbedex.benocol;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.gms.ads.e.c;

final class RewardAdListener implements c
{
	private Main activity;
	
	RewardAdListener(Main context)
	{
		activity = context;
	}

	@Override
	public final void a()
	{
		if(((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo() != null)
		{
			activity.rewardedAd.a(activity.getString(R.string.adMob_reward), activity.adRequest);
		}
	}

	@Override
	public final void b()
	{
		activity.prefs.edit().putInt("unlock", 1).commit();
		
		// Setting the adapter again rebuilds the pages, so instantiateItem now finds "unlock" and
		// skips the lock overlay; the saved position is then restored.
		activity.pager.setAdapter(activity.pagerAdapter);
		
		activity.pager.setCurrentItem(activity.prefs.getInt("position", 0));
	}
}
