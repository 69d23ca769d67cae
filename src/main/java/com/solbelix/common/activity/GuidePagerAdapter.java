/*
 * Supplies GuideActivity's ViewPager with one inflated page per image, taking the count and
 * drawables from the activity's package-private guideNum and guideImage. Each page's start button
 * gets the activity as its click listener and is then hidden.
 */
package com.solbelix.common.activity;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.solbelix.R;

class GuidePagerAdapter extends PagerAdapter {
	final GuideActivity activity;

	GuidePagerAdapter(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return activity.guideNum;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(activity).inflate(R.layout.guide_item,
				container, false);
		ImageView guideImg = (ImageView) view.findViewById(R.id.guide_item_img);
		Button start = (Button) view.findViewById(R.id.guidePage_start);
		start.setOnClickListener(activity);
		guideImg.setImageResource(activity.guideImage[position]);
		// The returned view is itself the page key: destroyItem removes that same object, and
		// isViewFromObject compares by identity.
		container.addView(view, 0);
		start.setVisibility(View.GONE);
		return view;

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
