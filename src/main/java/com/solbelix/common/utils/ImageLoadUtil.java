/*
 * Wraps the Universal-Image-Loader singleton. configuration must run once before any load, and
 * every load goes through toUri and the shared options builder. The style picks the placeholder
 * image, while the rounded and circle displayers change only how the bitmap is drawn.
 */
package com.solbelix.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solbelix.R;

/**
 * 图片加载（Universal-Image-Loader）。本地路径按文件加载。
 */
public class ImageLoadUtil {

	/**
	 * 图片类型：内容图片、用户头像
	 */
	public enum ImageStyle {
		PHOTO, USER_MEMBER
	}

	/**
	 * 在 Application 创建时初始化
	 */
	public static void configuration(Context context) {
		// Uses three loader threads and keeps only one cached size per image in memory, rather
		// than one size per view.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context.getApplicationContext()).threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory().build();
		ImageLoader.getInstance().init(config);
	}

	public static void loadImage(ImageView imageView, String url, ImageStyle style) {
		// USER_MEMBER gets the person placeholder; PHOTO, and any other style, gets the photo
		// placeholder.
		int defaultRes = style == ImageStyle.USER_MEMBER ? R.drawable.ic_person_default
				: R.drawable.icon_default_photo;
		loadImage(imageView, url, defaultRes);
	}

	public static void loadImage(ImageView imageView, String url, int defaultRes) {
		ImageLoader.getInstance().displayImage(toUri(url), imageView,
				options(defaultRes).build());
	}

	/**
	 * 圆角图片
	 */
	public static void loadRoundImage(ImageView imageView, String url, int defaultRes) {
		// Draws the image with a corner radius of 10 pixels.
		ImageLoader.getInstance().displayImage(toUri(url), imageView,
				options(defaultRes).displayer(new RoundedBitmapDisplayer(10)).build());
	}

	/**
	 * 圆形头像，borderColor 为边框颜色值
	 */
	public static void loadCircleImage(ImageView imageView, String url, int borderColor) {
		// Draws a circle with a 2-pixel border in borderColor.
		ImageLoader.getInstance().displayImage(toUri(url), imageView,
				options(R.drawable.ic_person_default).displayer(
						new CircleBitmapDisplayer(borderColor, 2f)).build());
	}

	private static DisplayImageOptions.Builder options(int defaultRes) {
		// The same placeholder shows while loading, for a null or empty address, and on failure.
		// Loaded images are cached both in memory and on disk.
		return new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes)
				.cacheInMemory(true).cacheOnDisk(true);
	}

	/**
	 * 以 / 开头的本地路径转为 file:// 地址
	 */
	private static String toUri(String url) {
		if (url != null && url.startsWith("/")) {
			return "file://" + url;
		}
		return url;
	}
}
