/*
 * Fills the connected area around a tapped point on Draw's bitmap with a new color, working in the
 * background behind the shared progress dialog. It first stores tolerance bounds on the activity,
 * derived from the seed color. It then scans rows outward from queued points and repaints every
 * reached pixel at once. When done, the image view is given the changed bitmap again so it
 * redraws.
 */
package com.lanbedex.benocol;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

final class FloodFillTask extends AsyncTask
{
	private Draw activity;
	private Point startPoint;
	/**
	 * Color of the tapped pixel; pixels within the tolerance around it are filled.
	 */
	private int seedColor;
	/**
	 * Color written over the filled area.
	 */
	private int fillColor;

	public FloodFillTask(Draw context, Point point, int oldColor, int newColor)
	{
		super();
		activity = context;
		seedColor = oldColor;
		fillColor = newColor;
		startPoint = new Point(point.x, point.y);
	}
	
	@Override
	protected final Object doInBackground(Object[] params)
	{
		// Runs on the worker thread and changes activity.bitmap in place.
		floodFillScanlineStack(activity.bitmap, startPoint, seedColor, fillColor);
		
		return null;
	}
	
	@Override
	protected final void onPostExecute(Object result)
	{
		// Dismisses the dialog only if it is still showing.
		if(activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
		
		((ImageView) activity.findViewById(R.id.img)).setImageBitmap(activity.bitmap);
	}
	
	@Override
	protected final void onPreExecute()
	{
		activity.progressDialog.show();
		activity.progressDialog.setContentView(new ProgressBar(activity));
	}
	
	private Bitmap floodFillScanlineStack(Bitmap bmp, Point pt, int oldColor, int newColor)
	{
		// Each channel bound is the seed channel plus or minus 20 (255 * 0.08 truncated), clamped
		// to 0..255, with red and green shifted to their places in a packed color. For example, a
		// seed red of 10 gives minRed 0 and maxRed 30 << 16.
		activity.minRed = (oldColor >> 16 & 255) - (int) (255 * 0.08f);
		
		if(activity.minRed < 0)
		{
			activity.minRed = 0;
		}
		else
		{
			activity.minRed = activity.minRed << 16;
		}
		
		activity.maxRed = (oldColor >> 16 & 255) + (int) (255 * 0.08f);
		
		if(activity.maxRed > 255)
		{
			activity.maxRed = 255 << 16;
		}
		else
		{
			activity.maxRed = activity.maxRed << 16;
		}
		
		activity.minGreen = (oldColor >> 8 & 255) - (int) (255 * 0.08f);
		
		if(activity.minGreen < 0)
		{
			activity.minGreen = 0;
		}
		else
		{
			activity.minGreen = activity.minGreen << 8;
		}
		
		activity.maxGreen = (oldColor >> 8 & 255) + (int) (255 * 0.08f);
		
		if(activity.maxGreen > 255)
		{
			activity.maxGreen = 255 << 8;
		}
		else
		{
			activity.maxGreen = activity.maxGreen << 8;
		}
		
		activity.minBlue = (oldColor & 255) - (int) (255 * 0.08f);
		
		if(activity.minBlue < 0)
		{
			activity.minBlue = 0;
		}
		
		activity.maxBlue = (oldColor & 255) + (int) (255 * 0.08f);
		
		if(activity.maxBlue > 255)
		{
			activity.maxBlue = 255;
		}
		
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		
		List<Integer> index = new ArrayList<Integer>();
		
		// Works on a copy of all pixels and writes them back in one call at the end instead of
		// touching the bitmap per pixel.
		int[] pixels = new int[width * height];
		
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		
		Queue<Point> pointsQueue = new LinkedList<Point>();
		
		pointsQueue.add(pt);
		
		while(pointsQueue.size() > 0)
		{
			Point p = pointsQueue.poll();
			
			// A point can be queued more than once; this check skips any point already filled.
			if(activity.isColorInRange(pixels[p.y * width + p.x]))
			{
				// Starting point of the rightward scan, taken before the leftward scan moves p.x.
				Point wPt = new Point(p.x + 1, p.y);
				
				while(p.x >= 0 && activity.isColorInRange(pixels[p.y * width + p.x]))
				{
					// Zero marks a pixel as done, so neighbor checks and later scans skip it as
					// long as isColorInRange rejects 0; the real color is written only after the
					// search.
					pixels[p.y * width + p.x] = 0;
					
					index.add(p.y * width + p.x);
					
					// Queues the pixels above and below while they still match, so each row
					// segment seeds the rows next to it.
					if(p.y > 0 && activity.isColorInRange(pixels[(p.y - 1) * width + p.x]))
					{
						pointsQueue.add(new Point(p.x, p.y - 1));
					}
					
					if(p.y < height - 1 && activity.isColorInRange(pixels[(p.y + 1) * width + p.x]))
					{
						pointsQueue.add(new Point(p.x, p.y + 1));
					}
					
					p.x--;
				}
				
				while(wPt.x < width && activity.isColorInRange(pixels[wPt.y * width + wPt.x]))
				{
					pixels[wPt.y * width + wPt.x] = 0;
					
					index.add(wPt.y * width + wPt.x);
					
					if(wPt.y > 0 && activity.isColorInRange(pixels[(wPt.y - 1) * width + wPt.x]))
					{
						pointsQueue.add(new Point(wPt.x, wPt.y - 1));
					}
					
					if(wPt.y < height - 1 && activity.isColorInRange(pixels[(wPt.y + 1) * width + wPt.x]))
					{
						pointsQueue.add(new Point(wPt.x, wPt.y + 1));
					}
					
					wPt.x++;
				}
			}
		}
		
		// Paints every recorded pixel with the fill color, which also replaces the zero marks.
		for(int i = 0; i < index.size(); i++)
		{
			pixels[index.get(i)] = newColor;
		}
		
		bmp.setPixels(pixels, 0, width, 0, 0, width, height);
		
		return bmp;
	}
}
