/*
 * Ad callback for the Draw screen whose c() override passes the shared adRequest to
 * activity.interstitialAd.a() again, but only while the system reports an active network.
 */
package com.lanbedex.benocol;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.gms.ads.a_2;

final class AdRetryListener extends a_2
{
	private Draw activity;
	
	AdRetryListener(Draw context)
	{
		super();
		activity = context;
	}
	
	@Override
	public final void c()
	{
		if(((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
										.getActiveNetworkInfo() != null)
		{
			activity.interstitialAd.a(activity.adRequest);
		}
	}
}
