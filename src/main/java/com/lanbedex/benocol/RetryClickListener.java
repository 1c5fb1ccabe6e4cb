/*
 * Dialog button listener that opens Main's rate dialog through showRateDialog when clicked.
 */
package com.lanbedex.benocol;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener
{
	private Main activity;
	
	RetryClickListener(Main context)
	{
		activity = context;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		activity.showRateDialog();
	}
}
