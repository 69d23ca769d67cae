/*
 * Application used in tests. onCreate first clears the app's static singletons, then starts a
 * BackendServer from the seed file and writes its address into the server setting. It makes the
 * MessageService and DownloadService instances by hand and registers their binders before
 * super.onCreate, so the app's binds reach them. MessageService's own onCreate runs only after the
 * application is set up. After each test, the service's connection is closed, the server is
 * stopped and the previous uncaught exception handler is put back.
 */
package com.solbelix.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.solbelix.ActivityStack;
import com.solbelix.MyApplication;
import com.solbelix.UserDataHolder;
import com.solbelix.common.db.SQLiteOperation;
import com.solbelix.common.utils.SharedPreferenceUtil;
import com.solbelix.common.updataDownload.DownloadService;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.core.MessageService;
import com.solbelix.server.BackendServer;

import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's part, what Android does and Robolectric does not: MessageService is
 * created and its binder (and DownloadService's) registered before the application binds, and the server setting points
 * at a fresh replacement server on loopback.
 */
public class TestApp extends MyApplication implements TestLifecycleApplication {

	/** The seed the next server loads; each application gets a fresh server. */
	public static String seed = "stubs/server/seed.json";
	/**
	 * Static so tests can reach the running server and its state; each application's onCreate
	 * replaces it.
	 */
	public static BackendServer server;

	/**
	 * Built in onCreate and created only after super.onCreate; service() returns its instance.
	 */
	private ServiceController<MessageService> serviceController;
	/**
	 * The handler in place before the application's onCreate, restored after each test so anything
	 * the application sets does not outlive the test.
	 */
	private Thread.UncaughtExceptionHandler deviceHandler;

	@Override
	public void onCreate() {
		// Runs first, before the server and services are made, so nothing built here finds the
		// previous test's instances.
		freshInstall();
		SharedPreferenceConstants.buildSharedPreferenceConstants(this);
		try {
			// A failed start aborts the application's creation: the error is rethrown unchecked.
			server = BackendServer.startLocal(Paths.get(seed));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		SharedPreferenceConstants.setServer(server.host(), server.tcpPort(), server.fileServer());
		serviceController = Robolectric.buildService(MessageService.class);
		// onBind is called on an instance whose onCreate has not run yet; its binder is what a
		// bind during super.onCreate gets back.
		bind(MessageService.class, serviceController.get().onBind(null));
		// DownloadService, unlike MessageService, is created before its binder is taken.
		bind(DownloadService.class, Robolectric.buildService(DownloadService.class).create().get().onBind(null));
		deviceHandler = Thread.getDefaultUncaughtExceptionHandler();
		super.onCreate();
		// onCreate runs on the same instance whose binder was already handed out.
		serviceController.create();
	}

	/**
	 * Each test is a fresh install on a device: the process-wide singletons of the previous test's
	 * application (its screens too) are dropped, external storage is mounted and the default
	 * notification sound plays.
	 */
	private static void freshInstall() {
		// Static fields are nulled by reflection so none of them still points at the previous
		// test's application or database.
		ReflectionHelpers.setStaticField(ActivityStack.class, "activities", null);
		ReflectionHelpers.setStaticField(UserDataHolder.class, "userInfo", null);
		ReflectionHelpers.setStaticField(UserDataHolder.class, "userSetting", null);
		ReflectionHelpers.setStaticField(SharedPreferenceUtil.class, "sharedPreferenceUtil", null);
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
		ReflectionHelpers.setStaticField(SQLiteOperation.class, "helper", null);
		((Set<?>) ReflectionHelpers.getStaticField(SQLiteOperation.class, "prepared")).clear();
		// Each test gets its own player instance.
		ReflectionHelpers.setStaticField(MessageService.class, "ringtonePlayer", new MediaPlayer());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers media info for the default notification sound's URI so a player given that URI
		// can prepare; the two numbers are its duration and its preparation delay in milliseconds.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Settings.System.DEFAULT_NOTIFICATION_URI.toString()),
				new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	private void bind(Class<?> service, IBinder binder) {
		// Makes bindService with an intent naming this service deliver the given binder and
		// component name.
		shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(new Intent(this, service),
				new ComponentName(this, service), binder);
	}

	public MessageService service() {
		return serviceController.get();
	}

	@Override
	public void beforeTest(Method method) {
	}

	@Override
	public void prepareTest(Object test) {
	}

	@Override
	public void afterTest(Method method) {
		// Robolectric has dropped the test's receivers by now, so onDestroy's unregister would
		// fail: the connection is closed as onDestroy closes it.
		ReflectionHelpers.callInstanceMethod(service(), "disconnect", ClassParameter.from(boolean.class, false),
				ClassParameter.from(boolean.class, false));
		// Stopped after the client side has disconnected above.
		server.stop();
		Thread.setDefaultUncaughtExceptionHandler(deviceHandler);
	}
}
