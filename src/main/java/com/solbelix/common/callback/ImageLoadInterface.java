/*
 * Groups three one-method callbacks: one receives a loaded Bitmap, one receives the file path of a
 * chosen image, and one reports whether an image exists.
 */
package com.solbelix.common.callback;

import android.graphics.Bitmap;

/**
 * 图片加载接口
 */

public interface ImageLoadInterface {
	// 图片下载回调
	public interface ImageLoadCallBack {
		public void callBack(Bitmap bm);
	}
	//头像选择回调
	public interface ChooseImageCallBack {
		public void clallBack(String filePath);
	}
	// 检查图片是否存在
	public interface ImageAvailableCallBack {
		public void clallBack(boolean exist);
	}
}
