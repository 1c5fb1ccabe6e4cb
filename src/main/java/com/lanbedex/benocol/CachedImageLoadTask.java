/*
 * Decodes one picture off the UI thread for BookPagerAdapter and adds it to the shared bitmap
 * cache. execute takes the ImageView, the cache key, a target width and a target height. Keys
 * starting with "saved" are read at full size from the app's files dir. Other keys are read from
 * assets, shrunk by a power-of-two sample size when a target is set. On the UI thread the result
 * is shown with a fade-in.
 */
package com.lanbedex.benocol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

final class CachedImageLoadTask extends AsyncTask
{
	private Main activity;
	private ImageView imageView;
	private String imagePath;
	
	CachedImageLoadTask(Main context)
	{
		super();
		activity = context;
	}
	
	@Override
	protected final Object doInBackground(Object[] params)
	{
		return loadBitmap(params);
	}
	
	@Override
	protected final void onPostExecute(Object result)
	{
		Bitmap img = (Bitmap) result;
		
		if(img != null)
		{
			// Another task may have cached the same key in the meantime; the cached copy is shown
			// and this newly decoded duplicate is recycled.
			if(activity.bitmapCache.containsKey(imagePath))
			{
				imageView.setImageBitmap(activity.bitmapCache.get(imagePath));

				img.recycle();
			}
			else
			{				
				imageView.setImageBitmap(img);
				
				activity.bitmapCache.put(imagePath, img);
			}

			imageView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.in_alpha));
		}
	}
	
	private Bitmap loadBitmap(Object... params)
	{
		Bitmap out = null;
		
		imageView = (ImageView) params[0];
		imagePath = String.valueOf(params[1]);
		
		// Files with the saved prefix ignore the target size.
		if(imagePath.startsWith("saved"))
		{
			out = BitmapFactory.decodeFile(activity.getFilesDir().getPath() + File.separator + imagePath);
		}
		else
		{
			int width = Integer.parseInt(params[2].toString());
			int height = Integer.parseInt(params[3].toString());
			
			try
			{
				// A target of zero for both sides decodes the asset at full size.
				if(width == 0 && height == 0)
				{
					InputStream in = activity.getAssets().open(imagePath);
					out = BitmapFactory.decodeStream(in);
					in.close();
				}
				else
				{
					int scale = 1;
					
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The first pass reads only the dimensions and consumes the stream, so the
					// stream is reopened for the real decode.
					options.inJustDecodeBounds = true;
					InputStream in = activity.getAssets().open(imagePath);
					BitmapFactory.decodeStream(in, null, options);
					in.close();
					
					if(options.outHeight > height || options.outWidth > width)
					{
						final int widthHalf = options.outWidth / 2;
						final int heightHalf = options.outHeight / 2;
						 
						// Doubles the sample size while both halved sides, divided by it, still
						// exceed the target. A 2000x1600 asset with a 300x300 target goes from 1
						// to 2 to 4 and stops, because 800/4 = 200, giving a 500x400 bitmap.
						while((heightHalf / scale) > height && (widthHalf / scale) > width)
						{
							scale *= 2;
						}
					}
					
					options.inSampleSize = scale;
					options.inJustDecodeBounds = false;
					
					in = activity.getAssets().open(imagePath);
					out = BitmapFactory.decodeStream(in, null, options);
					in.close();
				}
			}
			catch(IOException e)
			{
				
			}
		}
		
		// The result is null when decoding fails or an asset cannot be opened; onPostExecute then
		// leaves the view unchanged.
		return out;
	}
}
