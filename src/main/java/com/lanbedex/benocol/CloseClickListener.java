/*
 * Dialog button listener with an empty click handler; its constructor keeps no reference to Main.
 */
package com.lanbedex.benocol;

import android.content.DialogInterface;

final class CloseClickListener implements DialogInterface.OnClickListener
{
	CloseClickListener(Main context)
	{
		
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		
	}
}
