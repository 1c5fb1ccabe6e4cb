/*
 * Dialog button listener whose click does nothing; the constructor ignores the activity it
 * receives.
 */
package com.lanbedex.benocol;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
	CancelClickListener(Main context)
	{
		
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		
	}
}
