/*
 * Turns bracketed face codes in text into inline images. FaceInit must run first: it fills a
 * static map from each face name in a string-array resource to the drawable smiley_<index>, and
 * until then no lookup succeeds and text stays unchanged. dealExpression scans a SpannableString,
 * skips matches before a start offset or without a known face, and covers each remaining match
 * with an ImageSpan whose bitmap is decoded once and shared through a soft-reference cache. The
 * two getExpressionString methods wrap this for a whole string, one at natural size and one scaled
 * down.
 */
package com.solbelix.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.solbelix.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionUtil  {
	/**
	 * Replaced by the resource array in FaceInit; an entry's index is also the number in its
	 * drawable name.
	 */
	private static String[] faces = new String[105];
	private static Map facemap = new HashMap();
	private static HashMap imageCache = new HashMap();
	/**
	 * Matches square brackets around a run of characters from the given CJK range plus N, O and K,
	 * in either case; the whole match, brackets included, is the key looked up in facemap.
	 */
	static Pattern facePattern = Pattern.compile("\\[[一-龥NOK]*\\]",
			Pattern.CASE_INSENSITIVE);
	
	private static boolean isFaceInited = false;
	
	public static void FaceInit(Context context) {
		if(!isFaceInited) {
			// string array of face names
			faces = context.getResources().getStringArray(
					R.array.qq_face);
			Resources res = context.getResources();
			for(int i = 0; i < faces.length; i++) {
				int imgId = res.getIdentifier(
						context.getPackageName() + ":drawable/smiley_" + i,
						null, null);
				// getIdentifier returns 0 when no such drawable exists, so faces without an image
				// stay out of the map and their codes remain plain text.
				if(imgId > 0) {
					facemap.put(faces[i], imgId);
				}
			}
			isFaceInited = true;
		}
	}
	
	public static void dealExpression(Context context,
			SpannableString spannableString, Pattern pattern, int start) {
		Matcher matcher = pattern.matcher(spannableString);
		while(matcher.find()) {
			String strKey = matcher.group();
			int iImgId = 0;
			if(facemap.get(strKey) instanceof Integer) {
				iImgId = (Integer)facemap.get(strKey);
			}
			if(matcher.start() < start) {
				continue;
			}
			if(iImgId != 0) {
				Bitmap bitmap = null;
				// The collector may have cleared a cached SoftReference, in which case get returns
				// null and the bitmap is decoded again below.
				if(imageCache.containsKey(iImgId)) {
					bitmap = (Bitmap)((SoftReference)imageCache.get(
							iImgId)).get();
				}
				if(bitmap == null) {
					bitmap = BitmapFactory.decodeResource(
							context.getResources(), iImgId);
					float dips = context.getResources().getDisplayMetrics(
							).density;
					// On screens of density 2 or more the bitmap is enlarged by density / 1.5,
					// e.g. 3.0 gives 2x and 2.0 gives about 1.33x; lower densities use it as
					// decoded.
					if(dips >= 2) {
						float fscale = dips / 1.5f;
						Matrix matrix = new Matrix();
						matrix.postScale(fscale, fscale);
						bitmap =  Bitmap.createBitmap(bitmap, 0, 0, 
								bitmap.getWidth(), bitmap.getHeight(), 
								matrix, true);
					}
					imageCache.put(iImgId, new SoftReference(bitmap));
				}
				ImageSpan span = new ImageSpan(bitmap);
				int iEdIndex = matcher.start() + strKey.length();
				spannableString.setSpan(span, matcher.start(), iEdIndex, 
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				// Stops once a span reaches the end of the text, since no further match can start
				// there.
				if(iEdIndex < spannableString.length()) {
					continue;
				} else {
					break;
				}
			}
		}
	}
	
	public static void dealExpression(Context context,
			SpannableString spannableString, Pattern pattern, int start, 
			float sc) {
		Matcher matcher = pattern.matcher(spannableString);
		while(matcher.find()) {
			String strKey = matcher.group();
			int iImgId = 0;
			if(facemap.get(strKey) instanceof Integer) {
				iImgId = (Integer)facemap.get(strKey);
			}
			if(matcher.start() < start) {
				continue;
			}
			if(iImgId != 0) {
				Bitmap bitmap = null;
				if(imageCache.containsKey(iImgId)) {
					bitmap = (Bitmap)((SoftReference)imageCache.get(
							iImgId)).get();
				}
				if(bitmap == null) {
					bitmap = BitmapFactory.decodeResource(
							context.getResources(), iImgId);
					float dips = context.getResources().getDisplayMetrics(
							).density;
					if(dips >= 2) {
						float fscale = dips / 1.5f;
						Matrix matrix = new Matrix();
						matrix.postScale(fscale, fscale);
						bitmap =  Bitmap.createBitmap(bitmap, 0, 0, 
								bitmap.getWidth(), bitmap.getHeight(), 
								matrix, true);
					}
					imageCache.put(iImgId, new SoftReference(bitmap));
				}
				// This extra scale is applied after caching, so the cache keeps the density-scaled
				// bitmap and each call with sc other than 1 makes a new copy; 0.65 turns a
				// 40-pixel face into 26 pixels.
				if(sc != 1.0f) {
					Matrix matrix = new Matrix();
					matrix.postScale(sc, sc);
					bitmap =  Bitmap.createBitmap(bitmap, 0, 0, 
							bitmap.getWidth(), bitmap.getHeight(), 
							matrix, true);
				}
				ImageSpan span = new ImageSpan(bitmap);
				int iEdIndex = matcher.start() + strKey.length();
				spannableString.setSpan(span, matcher.start(), iEdIndex, 
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				if(iEdIndex < spannableString.length()) {
					continue;
				} else {
					break;
				}
			}
		}
	}
	
	public static SpannableString getExpressionString(Context context,
			String str) {
		SpannableString spannableString = new SpannableString(str);
		try {
			// Any exception during replacement is logged and the string is returned with whatever
			// spans were set before it.
			dealExpression(context, spannableString, facePattern, 0);
		} catch (Exception e) {
			Log.e(e);
		}
		return spannableString;
	}
	
	public static SpannableString getExpressionString4TrendsComment(
			Context context, String str) {
		SpannableString spannableString = new SpannableString(str);
		try {
			dealExpression(context, spannableString, facePattern,0, 0.65f);	
		} catch (Exception e) {
			Log.e(e);
		}
		return spannableString;
	}
}
