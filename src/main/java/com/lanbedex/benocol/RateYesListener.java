package com.lanbedex.benocol;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class RateYesListener implements DialogInterface.OnClickListener
{
	private Main activity;
	
	RateYesListener(Main context)
	{
		activity = context;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Once "rate" exists, Main stops counting launches and the intro dialog never opens again.
		activity.prefs.edit().putInt("rate", 1).commit();
		
		// commit() has already stored "rate" before the store page opens, so leaving the app here
		// does not lose the flag.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
