/*
 * Starts loading the Draw screen's picture named by the "src" intent extra, sized to the img
 * view's current width and height.
 */
package com.lanbedex.benocol;

final class ImageLoadRunnable implements Runnable
{
	private Draw activity;
	
	ImageLoadRunnable(Draw context)
	{
		activity = context;
	}
	
	@Override
	public final void run()
	{
		// The view must be laid out first, since a zero width or height makes Bitmap.createBitmap
		// throw.
		activity.task = new ImageLoadTask(activity)
										.execute(activity.getIntent().getStringExtra("src"), 
												 activity.findViewById(R.id.img).getWidth(), 
												 activity.findViewById(R.id.img).getHeight());
	}
}
