/*
 * Shows one page per string in imageArray inside a ViewPager, and Glide loads each string into the
 * page's image view. instantiateItem inflates the page, adds it to the container and returns the
 * view itself as the page key. destroyItem removes that same view, and isViewFromObject matches
 * pages by identity. The close button on any page finishes the hosting activity.
 */
package com.draravio.myscn.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.draravio.myscn.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
	Activity activity;
	ArrayList<String> imageArray;

	public ViewPagerAdapter(Activity act, ArrayList<String> imageArray) {
		this.imageArray = imageArray;
		activity = act;
	}

	@Override
	public int getCount() {
		return imageArray.size();
	}

	@Override
	public Object instantiateItem(View container, final int position) {

		// convertView starts as null, so each call inflates a new page and builds a new holder.
		View convertView = null;
		ViewHolder objHolder;
		if (convertView == null) {
			objHolder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.gallery_image, null);
			objHolder.imageView = (ImageView) convertView.findViewById(R.id.img);
			objHolder.iBtnClose = (ImageButton) convertView
					.findViewById(R.id.ibtn_close);

			convertView.setTag(objHolder);
		} else {
			objHolder = (ViewHolder) convertView.getTag();
		}
		
		Glide.with(activity)
		.load(imageArray.get(position))
		.into(objHolder.imageView);
		
		objHolder.iBtnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});

		((ViewPager) container).addView(convertView, 0);
		// The page view doubles as the key object that isViewFromObject compares against.
		return convertView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Returns no saved state, so pages are rebuilt from imageArray.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

	class ViewHolder {
		ImageView imageView;
		ImageButton iBtnClose;
	}

}
