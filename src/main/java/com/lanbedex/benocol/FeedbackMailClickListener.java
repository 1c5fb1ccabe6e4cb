/*
 * On click, opens a mail app with a new message addressed to R.string.mail, with R.string.subject
 * as the subject.
 */
package com.lanbedex.benocol;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class FeedbackMailClickListener implements DialogInterface.OnClickListener
{
	private Main activity;
	
	FeedbackMailClickListener(Main context)
	{
		activity = context;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Uri.encode keeps spaces and symbols in the subject valid inside the mailto query.
		activity.startActivity(new Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:" + activity.getString(R.string.mail) + "?subject=" + Uri.encode(activity.getString(R.string.subject)))));
	}
}
