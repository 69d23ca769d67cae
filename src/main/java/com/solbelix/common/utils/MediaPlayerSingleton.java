/*
 * Keeps one shared media player for the whole process: newInstance creates it on first use, wires
 * its completion, error and prepared callbacks to a static listener, and notes whether the
 * requested source equals the last one. playOrStop uses that note: the same source toggles between
 * stopping and replaying, while a new source resets the player and prepares it asynchronously, and
 * playback starts once preparation finishes. The source and listener are static and shared, so
 * newInstance must be called before playOrStop.
 */
package com.solbelix.common.utils;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.solbelix.MyApplication;

/**
 * @des MediaPlayer工具类，全局共用一个播放器实例
 * @see #newInstance
 */
public class MediaPlayerSingleton extends MediaPlayer {

	/**
	 * Set only by newInstance, since the constructor is private, so every method here can rely on
	 * it.
	 */
	static MediaPlayerSingleton instance;
	/**
	 * True when the latest newInstance call passed a source equal to the stored one; playOrStop
	 * reads it.
	 */
	private static boolean isReplay;
	private static Object src;
	/**
	 * Replaced only together with src, so a repeat request for the same source keeps the earlier
	 * listener.
	 */
	static OnMediaPlayerListener listener;

	private MediaPlayerSingleton() {
	}

	private static boolean compareSrc(Object source) {
		// A null source never counts as a repeat, so it always stops the player and replaces the
		// listener.
		if (instance == null || source == null || src == null) {
			return false;
		} else {
			return source.equals(src);
		}
	}

	public static MediaPlayerSingleton newInstance(
			OnMediaPlayerListener listener,Object source) {
		if (instance == null) {
			instance = new MediaPlayerSingleton();
			instance.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// The static field is read when the event fires, so the callback reaches
					// whichever listener is current then.
					if (MediaPlayerSingleton.listener != null) {
						MediaPlayerSingleton.listener.onStop();
					}
				}
			});
			instance.setOnErrorListener(new OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Only MEDIA_ERROR_SYSTEM in extra shows the toast and asks for a redownload;
					// other errors just stop and reset.
					if (extra == MediaPlayer.MEDIA_ERROR_SYSTEM) {
						Log.w("文件不存在");
						Toast.makeText(MyApplication.getInstance(), "播放出错",
								Toast.LENGTH_SHORT).show();
						if (MediaPlayerSingleton.listener != null) {
							MediaPlayerSingleton.listener.redownloadFile();
						}
					}
					instance.stop();
					// The reset returns the player to idle so the next playOrStop can set a data
					// source; returning false makes the platform also call the completion
					// listener.
					instance.reset();
					return false;
				}
			});
			instance.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// Goes through the overridden start, so the listener gets onStart before
					// onPrepared.
					instance.start();
					if (MediaPlayerSingleton.listener != null) {
						MediaPlayerSingleton.listener.onPrepared(instance);
					}
				}
			});
		}
		isReplay = compareSrc(source);
		if (!isReplay) {
			src = source;
			// Stopping before the listener is swapped sends onStop to the previous listener, not
			// the new one.
			instance.stop();
			MediaPlayerSingleton.listener = listener;
		}
		return instance;

	}

	/**
	 * Activity停止时停止播放
	 */
	public static void onActivityStop() {
		if (instance != null) {
			instance.stop();
		}
	}

	public int getDurationSec() {
		// Milliseconds become whole seconds, rounded down: 2500 ms gives 2.
		return instance.getDuration() / 1000;
	}

	public Object getSrc() {
		return src;
	}

	public void playOrStop(String dataSource) {
		try {
			if (isReplay) {
				if (instance.isPlaying()) {
					instance.stop();
				} else {
					if(listener!=null)
					listener.showLoading();
					// Reset is needed before setDataSource; playback itself starts later in the
					// prepared callback.
					instance.reset();
					instance.setDataSource(dataSource);
					instance.prepareAsync();
				}
			} else {
				if(listener!=null)
				listener.showLoading();
				instance.reset();
				instance.setDataSource(dataSource);
				instance.prepareAsync();
			}
		} catch (Exception e) {
			Log.e(e);
			Toast.makeText(MyApplication.getInstance(), "播放出错",
					Toast.LENGTH_SHORT).show();
			instance.stop();
			instance.reset();
			if(listener!=null)
			listener.redownloadFile();
		}
	}

	@Override
	public void start() {
		try {
			super.start();
			if (listener != null) {
				listener.onStart();
			}
		} catch (Exception e) {
			Log.e(e);
			Toast.makeText(MyApplication.getInstance(), "播放出错",
					Toast.LENGTH_SHORT).show();
			instance.stop();
		}
	}

	@Override
	public void stop() {
		if (instance.isPlaying())
			super.stop();
		// onStop fires even when nothing was playing, so callers are notified on every stop
		// request.
		if (listener != null) {
			listener.onStop();
		}
	}

	public interface OnMediaPlayerListener {

		public void onStop();

		public void onStart();

		public void onPrepared(MediaPlayerSingleton mediaplayer);

		public void redownloadFile();

		public void showLoading();

	}

}
