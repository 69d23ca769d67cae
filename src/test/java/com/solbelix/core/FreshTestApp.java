package com.solbelix.core;

import android.media.MediaPlayer;
import android.provider.Settings;

import com.solbelix.UserDataHolder;
import com.solbelix.host.TestApp;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host with a fresh install for each test (no user of an earlier test is logged in again when
 * the service starts) and a device's default notification sound, which the service plays, not playing yet.
 */
public class FreshTestApp extends TestApp {

	@Override
	public void onCreate() {
		ReflectionHelpers.setStaticField(UserDataHolder.class, "userInfo", null);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Settings.System.DEFAULT_NOTIFICATION_URI.toString()),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		((MediaPlayer) ReflectionHelpers.getStaticField(MessageService.class, "ringtonePlayer")).reset();
		super.onCreate();
	}
}
