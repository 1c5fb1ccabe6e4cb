/*
 * Pages through the book data in Main.pages, a JSON array of page objects, plus one closing page
 * after the last entry. Each content page shows four pictures. A picture comes from
 * Main.bitmapCache when that cache holds its key; otherwise a CachedImageLoadTask loads it and
 * fills the cache. The same key string is also stored as the tag of the picture's block view.
 * Pages are plain views, so the object the adapter returns for a position is the view it added to
 * the container.
 */
package com.lanbedex.benocol;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class BookPagerAdapter extends PagerAdapter
{
	private Main activity;
	
	BookPagerAdapter(Main context)
	{
		super();
		activity = context;
	}
	
	@Override
	public final void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}
	
	@Override
	public final int getCount()
	{
		// One more than the JSON page count, for the extra closing page; for example, 12 pages
		// give 13 items.
		return activity.pages.length() + 1;
	}
	
	@Override
	public final Object instantiateItem(ViewGroup container, int position)
	{
		View layout;
		
		// The position just past the last JSON page builds the closing layout with a pulsing fav2
		// view.
		if(position == activity.pages.length())
		{
			layout = activity.getLayoutInflater().inflate(R.layout.last, null, false);
			
			List<Animator> animators = new ArrayList<Animator>();
			
			// Scales fav2 to 1.1 in x and y and back, forever; the set's 500 ms duration applies
			// to each direction.
			ObjectAnimator scale = ObjectAnimator.ofFloat(layout.findViewById(R.id.fav2), "scaleX", 1.1f);
			scale.setRepeatCount(ValueAnimator.INFINITE);
			scale.setRepeatMode(ValueAnimator.REVERSE);
			animators.add(scale);
			
	        scale = ObjectAnimator.ofFloat(layout.findViewById(R.id.fav2), "scaleY", 1.1f);
			scale.setRepeatCount(ValueAnimator.INFINITE);
			scale.setRepeatMode(ValueAnimator.REVERSE);
	        animators.add(scale);

	    	final AnimatorSet animatorSet = new AnimatorSet();
	    	animatorSet.playTogether(animators);
	    	animatorSet.setDuration(500);
	    	animatorSet.start();
		}
		else
		{
			layout = activity.getLayoutInflater().inflate(R.layout.page, null, false);
			
			// The page layout must define img1..img4, imgBlock1..imgBlock4 and marker1..marker4,
			// which are looked up by name below. Each imageN entry is an array whose item 0 is a
			// type and item 1 a file name.
			for(int j = 1; j <= 4; j++)
			{
				// A file named "saved" plus the image name in the app's files dir wins over the
				// asset, and the key then carries the "saved" prefix so the loader reads from
				// storage; for example, "p1.png" becomes "savedp1.png" once that file exists.
				String key = (new File(activity.getFilesDir().getPath() + File.separator + "saved" + activity.pages.optJSONObject(position).optJSONArray("image" + j).optString(1)).exists() ? "saved" : "") + activity.pages.optJSONObject(position).optJSONArray("image" + j).optString(1);
				
				if(activity.bitmapCache.containsKey(key))
				{
					((ImageView) layout.findViewById(activity.getResources().getIdentifier("img" + j, "id", activity.getPackageName()))).setImageBitmap(activity.bitmapCache.get(key));
				}
				else
				{
					// Passes the view, the key and the compress integer as both target width and
					// height; the task is kept in asyncTasks.
					activity.asyncTasks.add(new CachedImageLoadTask(activity).execute(layout.findViewById(activity.getResources().getIdentifier("img" + j, "id", activity.getPackageName())), key, activity.getResources().getInteger(R.integer.compress), activity.getResources().getInteger(R.integer.compress)));
				}
				
				layout.findViewById(activity.getResources().getIdentifier("imgBlock" + j, "id", activity.getPackageName())).setTag(key);
				// The marker is visible only when item 0 of the image array equals "market".
				layout.findViewById(activity.getResources().getIdentifier("marker" + j, "id", activity.getPackageName())).setVisibility(activity.pages.optJSONObject(position).optJSONArray("image" + j).optString(0).equals("market") ? View.VISIBLE : View.GONE);
			}
			
			// With lock_pages on and no "unlock" preference, the last two JSON pages get the lock
			// overlay; with 10 pages, that is positions 8 and 9.
			if(activity.getResources().getBoolean(R.bool.lock_pages) && position >= activity.pages.length() - 2 && !activity.prefs.contains("unlock"))
			{
				layout.findViewById(R.id.lock).setVisibility(View.VISIBLE);
			}
		}
		
		container.addView(layout);
		
		return layout;
	}
	
	@Override
	public final boolean isViewFromObject(View view, Object object)
	{
		// instantiateItem returns the page view itself, so matching a view to its object is plain
		// equality.
		return view.equals(object);
	}
}
