/*
 * Starts the picker, camera and crop screens, each returning a new file name under the app's photo
 * directory, and then normalises a picture on disk. fixPhoto decodes with power-of-two sampling
 * while both sides stay at least 1280, rotates by the EXIF orientation, and rewrites the same file
 * as JPEG at quality 80 before calling the listener. The Uri variant first copies a picked image
 * to a local path and then runs the same steps.
 */
package com.solbelix.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 拍照、相册选图、裁剪、压缩
 */
public class PhotoUtil {

	/** 处理后图片的最大边长 */
	private static final int MAX_SIZE = 1280;

	/**
	 * 图片处理完成的回调
	 */
	public interface PhotoFixCallbackListener {
		void onFixed();
	}

	/**
	 * 打开相册选图，返回处理后图片要保存的文件
	 */
	public static File choosePhotoIntent(Activity activity, int requestCode) {
		// The file is not created here, and the picker does not write to it. The picker returns a
		// content Uri, which the Uri form of fixPhoto can copy into this path.
		File file = newPhotoFile(activity);
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
		return file;
	}

	/**
	 * 打开相机拍照，照片写入返回的文件
	 */
	public static File takePhotoIntent(Activity activity, int requestCode) {
		File file = newPhotoFile(activity);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes its photo to this file through EXTRA_OUTPUT, rather than returning it
		// in the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, requestCode);
		return file;
	}

	/**
	 * 裁剪图片，结果写入返回的临时文件
	 */
	public static File cropPhotoIntent4HD(Activity activity, Uri uri, int requestCode) {
		File file = newPhotoFile(activity);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// Crops to a square and scales it to 640 by 640 pixels. return-data false sends the result
		// to the output file instead of the intent extras.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 640);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, requestCode);
		return file;
	}

	public static void deleteTempFile(File file) {
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	/**
	 * 旋正、缩小、压缩 path 处的图片并写回原文件
	 */
	public static void fixPhoto(Activity activity, String path, PhotoFixCallbackListener listener) {
		// A null path or one that is not a file yields null, so nothing is written, but the
		// listener still runs.
		Bitmap bitmap = decodeFile(activity, path, MAX_SIZE, MAX_SIZE);
		if (bitmap != null) {
			int degree = readDegree(path);
			if (degree != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(degree);
				// createBitmap with the matrix returns a rotated copy; width and height swap for
				// 90 and 270 degrees.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
			}
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(path);
				// Bitmap.compress writes no EXIF orientation, so running fixPhoto again on the
				// rewritten file does not rotate it a second time.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			} catch (IOException e) {
				Log.e(e);
			} finally {
				closeQuietly(out);
			}
		}
		// The listener runs on every path, including a failed decode or write, and on the calling
		// thread.
		if (listener != null) {
			listener.onFixed();
		}
	}

	/**
	 * 把相册图片 src 复制到 destPath 再处理
	 */
	public static void fixPhoto(Activity activity, Uri src, String destPath,
			PhotoFixCallbackListener listener) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = activity.getContentResolver().openInputStream(src);
			out = new FileOutputStream(destPath);
			// Copies in 8 KB chunks until read returns -1. Copy errors are logged, and processing
			// then continues with whatever destPath holds.
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			Log.e(e);
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
		fixPhoto(activity, destPath, listener);
	}

	/**
	 * 按要求的尺寸采样解码本地图片；path 不是本地文件时返回 null
	 */
	public static Bitmap decodeFile(Context context, String path, int reqWidth, int reqHeight) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample size while both halved dimensions stay at or above the request. For a
		// 4000x3000 image with a 1280x1280 request, it settles on 2 (2000x1500), because 4 would
		// bring the height to 750.
		while (options.outWidth / (sampleSize * 2) >= reqWidth
				&& options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	private static int readDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// Only the three plain rotations are mapped. Mirrored orientations and unreadable
			// files give 0.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			Log.e(e);
			return 0;
		}
	}

	private static File newPhotoFile(Context context) {
		// Falls back to internal storage when getExternalFilesDir returns null. mkdirs does
		// nothing if the directory already exists.
		File dir = context.getExternalFilesDir("photo");
		if (dir == null) {
			dir = context.getFilesDir();
		}
		dir.mkdirs();
		// Each call names a file by the current time in milliseconds; the file itself is not
		// created here.
		return new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
	}

	/**
	 * Close errors are logged rather than thrown, so a failure closing the input stream does not
	 * stop the output stream from closing.
	 */
	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				Log.e(e);
			}
		}
	}
}
