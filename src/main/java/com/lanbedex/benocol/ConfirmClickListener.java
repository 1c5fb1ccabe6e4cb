/*
 * Dialog button listener that opens Main's mail dialog through showMailDialog when clicked.
 */
package com.lanbedex.benocol;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener
{
	private Main activity;
	
	ConfirmClickListener(Main context)
	{
		activity = context;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		activity.showMailDialog();
	}
}
