/*
 * Handles taps on the zoomable drawing in Draw. In pick mode, the tapped color becomes the paint
 * color. Otherwise, a tap records an undo entry and starts a FloodFillTask that paints the tapped
 * region with the current paint color.
 */
package com.lanbedex.benocol;

import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

final class ColorPickListener implements PhotoViewAttacher.OnPhotoTapListener
{
	private Draw activity;
	
	ColorPickListener(Draw context)
	{
		activity = context;
	}
	
	@Override
	public final void onPhotoTap(View view, float ratioX, float ratioY)
	{
		try
		{
			// The tap ratios are scaled by the view size, which matches the bitmap because
			// ImageLoadTask creates the bitmap at the view's width and height.
			int x = (int) (activity.helper.getImageView().getWidth() * ratioX);
			int y = (int) (activity.helper.getImageView().getHeight() * ratioY);
			
			int previous = activity.paint.getColor();
			// A ratio of 1.0 gives x equal to the width, which getPixel rejects with
			// IllegalArgumentException; the catch below drops such taps.
			int color = activity.bitmap.getPixel(x, y);
			
			// Opaque colors compare here as their 24-bit RGB value, so pixels whose value is below
			// 0x333333, black among them, are never picked or filled.
			if(color >= Color.parseColor("#333333"))
			{
				if(activity.pickMode)
				{
					for(int j = 0; j < ((ViewGroup) activity.findViewById(R.id.colors)).getChildCount(); j++)
					{
						((ImageView) ((ViewGroup) activity.findViewById(R.id.colors)).getChildAt(j)).setImageDrawable(null);
					}
					
					activity.paint.setColor(color);
					
					activity.findViewById(R.id.btnPick).setAlpha(1f);
					
					activity.showToast(R.string.color_picked);
					
					activity.pickMode = false;
				}
				else
				{
					if(previous != color)
					{
						// Drops redo entries past historyIndex from the three parallel lists. With
						// 5 points and historyIndex 2, entries 4 and 3 are removed; the add then
						// makes 4 entries and historyIndex becomes 3.
						while(activity.points.size() - 1 > activity.historyIndex)
						{
							activity.points.remove(activity.points.size() - 1);
							activity.previousColors.remove(activity.previousColors.size() - 1);
							activity.nextColors.remove(activity.nextColors.size() - 1);
						}
						
						activity.previousColors.add(previous);
						activity.nextColors.add(color);
						
						activity.points.add(new Point(x, y));
						activity.historyIndex++;
						activity.updateUndoRedoButtons();
						
						// The tapped color is passed as the seed to replace, and the previous
						// paint color as the fill.
						activity.task = new FloodFillTask(activity, new Point(x, y), color, previous).execute();
					}
				}
			}
		}
		catch(IllegalArgumentException e)
		{
			
		}
	}
}
