/*
 * Advances the splash progress bar by one step per run. When progress reaches the integer in
 * R.string.splash_speed, Main starts and the splash closes; otherwise the activity's
 * launchMainRunnable is posted again after 10 ms.
 */
package com.lanbedex.benocol;

import android.content.Intent;
import android.widget.ProgressBar;

final class SplashProgressRunnable implements Runnable
{
	private Splash activity;
	
	SplashProgressRunnable(Splash context)
	{
		activity = context;
	}
	
	@Override
	public final void run()
	{
		activity.progress++;
		
		((ProgressBar) activity.findViewById(R.id.loader)).setProgress(activity.progress);
		
		// A limit of 300 needs at least 300 runs, roughly three seconds. The string must hold a
		// plain integer for parseInt.
		if(activity.progress >= Integer.parseInt(activity.getString(R.string.splash_speed)))
		{
			activity.startActivity(new Intent(activity, Main.class));
			
			activity.finish();
		}
		else
		{
			activity.handler.postDelayed(activity.launchMainRunnable, 10);
		}
	}
}
