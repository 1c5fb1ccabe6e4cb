/*
 * Builds the drawing surface for Draw in the background: a white bitmap the size of the image view
 * with the picture drawn onto it. The bitmap is kept in activity.bitmap, with activity.canvas
 * bound to it. On success, the view shows that bitmap, gains zoom through PhotoViewAttacher and
 * sends taps to ColorPickListener; on failure, an error toast appears. The shared progress dialog
 * is shown before loading and dismissed after.
 */
package com.lanbedex.benocol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import uk.co.senab.photoview.PhotoViewAttacher;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

final class ImageLoadTask extends AsyncTask
{
	private Draw activity;
	private String imagePath;
	
	ImageLoadTask(Draw context)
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

		if(activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
		
		if(img != null)
		{
			((ImageView) activity.findViewById(R.id.img)).setImageBitmap(activity.bitmap);
			
			activity.helper = new PhotoViewAttacher((ImageView) activity.findViewById(R.id.img));
			
			activity.helper.setOnPhotoTapListener(new ColorPickListener(activity));
			
			activity.findViewById(R.id.img).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.in_alpha));
		}
		else
		{
			activity.showToast(R.string.error_image);
		}
	}
	
	@Override
	protected final void onPreExecute()
	{
		activity.progressDialog.show();
		activity.progressDialog.setContentView(new ProgressBar(activity));
	}
	
	private Bitmap loadBitmap(Object... params)
	{
		// The parameters are the image path, then the target width and height as values whose
		// string form is an integer.
		imagePath = String.valueOf(params[0]);
		
		int width = Integer.parseInt(params[1].toString());
		int height = Integer.parseInt(params[2].toString());
		
		try
		{
			// A "saved" path names a file in the app's files dir, drawn unscaled at the top-left
			// corner.
			if(imagePath.startsWith("saved"))
			{
				Bitmap template = BitmapFactory.decodeFile(activity.getFilesDir().getPath() 
															+ File.separator 
															+ imagePath);

				activity.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				
				activity.canvas.setBitmap(activity.bitmap);
				
				// Areas the picture does not cover stay white.
				activity.canvas.drawColor(Color.parseColor("#FFFFFF"));
				
				activity.canvas.drawBitmap(template, 0, 0, activity.paint);
				
				template.recycle();
			}
			else
			{
				InputStream in = activity.getAssets().open(imagePath);
				Bitmap template = BitmapFactory.decodeStream(in);
				in.close();

				activity.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

				activity.canvas.setBitmap(activity.bitmap);
	
				// Fits the asset inside the target while keeping its shape. A 1080x1500 view and
				// an 800x1000 asset give factors 1.35 and 1.5, so the scale is 1.35 and a
				// 1080x1350 copy is placed at (0, 75).
				float dw = width / (float) template.getWidth();
				float dh = height / (float) template.getHeight();
	
				float scale = Math.min(dw, dh);
	
				int sw = Math.round(template.getWidth() * scale);
				int sh = Math.round(template.getHeight() * scale);
	
				float cx = (width - sw) * 0.5f; // center x
				float cy = (height - sh) * 0.5f; // center y
	
				activity.canvas.drawColor(Color.parseColor("#FFFFFF"));
				
				activity.canvas.drawBitmap(Bitmap.createScaledBitmap(template, sw, sh, true), cx, cy, activity.paint);
				
				template.recycle();
			}
		}
		catch(IOException e)
		{
			
		}
		
		// Returns activity.bitmap even when an asset cannot be opened, so the bitmap from a
		// previous load, or null on the first load, reaches onPostExecute.
		return activity.bitmap;
	}
}
