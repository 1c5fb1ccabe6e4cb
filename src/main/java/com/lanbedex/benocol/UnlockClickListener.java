/*
 * Dialog button listener for Main. If the rewarded ad object exists and its b() returns true, its
 * a() is called. Otherwise, when a network is active, the object is given the reward unit id and
 * the adRequest through its two-argument a(), and a centered error_lock toast is shown.
 */
package com.lanbedex.benocol;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

final class UnlockClickListener implements DialogInterface.OnClickListener
{
	private Main activity;
	
	UnlockClickListener(Main context)
	{
		activity = context;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if(activity.rewardedAd != null && activity.rewardedAd.b())
		{
			activity.rewardedAd.a();
		}
		else
		{
			if(activity.rewardedAd != null && ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo() != null)
			{
				activity.rewardedAd.a(activity.getString(R.string.adMob_reward), activity.adRequest);
			}
			
			// Cancels any earlier toast so that repeated clicks replace it instead of queueing.
			if(activity.toast != null) activity.toast.cancel();
	    	
	    	activity.toast = Toast.makeText(activity, activity.getString(R.string.error_lock), Toast.LENGTH_SHORT);
	    	
	    	((TextView) activity.toast.getView().findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
	    	
	    	activity.toast.show();
		}
	}
}
