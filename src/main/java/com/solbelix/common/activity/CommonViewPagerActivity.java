/*
 * Shows a list of image addresses in a swipeable full-screen pager with an "n/total" counter.
 * launcher packs the list and the start index into the intent, and onCreate reads them back and
 * clamps the index. onCreate then builds one PhotoView per page, which loads its image and closes
 * the screen on tap.
 */
package com.solbelix.common.activity;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.solbelix.R;
import com.solbelix.common.utils.ImageLoadUtil;
import com.solbelix.common.utils.ImageLoadUtil.ImageStyle;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 全屏查看图片，可左右滑动、缩放，点击关闭。图片为网络地址或本地路径。
 */
public class CommonViewPagerActivity extends Activity {

	private static final String EXTRA_URLS = "urls";
	private static final String EXTRA_POSITION = "position";

	private ArrayList<String> urls;
	private TextView indexText;

	/**
	 * @param urls 图片地址
	 * @param position 先显示的一张，超出范围时取最近的一张
	 */
	public static void launcher(Context context, ArrayList urls, int position) {
		Intent intent = new Intent(context, CommonViewPagerActivity.class);
		// The raw list is copied into a typed ArrayList<String>, as putStringArrayListExtra
		// expects.
		intent.putStringArrayListExtra(EXTRA_URLS, new ArrayList<String>(urls));
		intent.putExtra(EXTRA_POSITION, position);
		// A non-activity context, such as the application, needs NEW_TASK before it can start an
		// activity.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_common_view_pager);
		urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
		// Clamps the index into 0 to size-1. With 5 images, 7 becomes 4 and -2 becomes 0; with an
		// empty list the upper bound is -1, and max raises it to 0.
		position = Math.max(0, Math.min(position, urls.size() - 1));

		indexText = (TextView) findViewById(R.id.image_index);
		ViewPager viewPager = (ViewPager) findViewById(R.id.myImageViewPager);
		viewPager.setAdapter(new ImagePagerAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		viewPager.setCurrentItem(position);
		// When the start page is 0 the current item does not change, so no page-selected callback
		// would set the counter; it is set directly here.
		showIndex(position);
	}

	private void showIndex(int position) {
		// Converts the zero-based page to one-based, so page 2 of 5 shows "3/5".
		indexText.setText((position + 1) + "/" + urls.size());
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page object is the PhotoView itself, because instantiateItem returns the view.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					finish();
				}
			});
			// ImageLoadUtil turns paths starting with / into file addresses, so local paths and
			// network addresses both load.
			ImageLoadUtil.loadImage(photoView, urls.get(position), ImageStyle.PHOTO);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view here keeps only the pages the pager retains in the container.
			container.removeView((View) object);
		}
	}
}
