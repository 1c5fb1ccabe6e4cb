/*
 * Dialog button listener whose onClick is empty; the constructor ignores its Main argument.
 */
package com.lanbedex.benocol;

import android.content.DialogInterface;

final class NeutralClickListener implements DialogInterface.OnClickListener
{
	NeutralClickListener(Main context)
	{
		
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		
	}
}
