/*
 * Dialog button listener that closes the Main activity by calling finish when clicked.
 */
package com.lanbedex.benocol;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener
{
	private Main activity;
	
	ExitClickListener(Main context)
	{
		activity = context;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}
