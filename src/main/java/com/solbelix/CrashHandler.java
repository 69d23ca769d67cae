/*
 * Records uncaught exceptions. The handler asks ActivityStack for the current activity, and only
 * if there is one does it build a report. The report holds the account, app version, OS release
 * and model, and the full cause chain, and is appended under a timestamp header to
 * Solbelix/log/error.txt on external storage. In every case the throwable is then passed to
 * whichever handler was the default when create() was called.
 */
package com.solbelix;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;

/**
 * @ClassName: CrashHandler
 * @Description: UncaughtException处理类,当程序发生Uncaught异常的时候,由该类记录错误日志到文件.
 */
public final class CrashHandler extends Exception implements Thread.UncaughtExceptionHandler {
	/**
	 * Captured in the constructor, so the handler must be created before it replaces the default,
	 * as MyApplication.onCreate does.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	
	private CrashHandler() {
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}
	
	public static CrashHandler create() {
		return new CrashHandler();
	}
	
	@Override
	public final void uncaughtException(Thread thread, Throwable throwable) {
		if (throwable != null) {
			ActivityStack.prepare();
			// A report is written only when ActivityStack has a current activity.
			Context context = ActivityStack.current();
			if (context != null) {
				MyApplication app = (MyApplication)context.getApplicationContext();
		        // getAppPackageInfo never returns null. On lookup failure it gives an empty
		        // PackageInfo, so the version line shows null(0).
		        PackageInfo packageInfo = app.getAppPackageInfo();
		        StringBuffer buffer = new StringBuffer();
		        buffer.append("Account: " + UserDataHolder.getUserInfo().getAccout() + "\n");
		        buffer.append("Version: " + packageInfo.versionName + "(" + packageInfo.versionCode + ")\n");
		        buffer.append("Android: " + android.os.Build.VERSION.RELEASE + "(" + android.os.Build.MODEL + ")\n");
		        buffer.append("Exception: " + throwable.getMessage() + "\n");
		        // The throwable and each of its causes add their type, message and stack trace.
		        for (Throwable cause = throwable; cause != null; cause = cause.getCause()) {
		        	buffer.append(cause.toString() + "\n");
		        	for (StackTraceElement element : cause.getStackTrace()) {
						if (element != null)
							buffer.append(element.toString() + "\n");
					}
				}
		        
		        String errorMessage = buffer.toString();
				String errorpath = "";
				FileWriter fw = null;
				PrintWriter pw = null;
				// Write failures are only printed, so a logging error never stops the hand-off to
				// the default handler.
				try {
					// When external storage is not mounted, errorpath stays empty and nothing is
					// written. Otherwise entries are appended to Solbelix/log/error.txt.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						String photoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Solbelix/";
						String logPath = photoPath + "log/";
						File output = new File(logPath);
						if (!output.exists()) {
							output.mkdirs();
						}
						errorpath = logPath + "error.txt";
					}
					if (errorpath != "") {
						File file = new File(errorpath);
						if (!file.exists()) {
							file.createNewFile();
						}
						fw = new FileWriter(file, true);
						pw = new PrintWriter(fw);
						CharSequence dateformat = DateFormat.format("yyyy-MM-dd kk:mm:ss", Calendar.getInstance());
						pw.println("===" + dateformat + "===");
						pw.println(errorMessage);
						// Closed here on success. The finally block closes again for the failure
						// path, and a second close does no harm.
						pw.close();
						fw.close();
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if(pw != null)
						pw.close();
					if(fw != null) {
						try {
							fw.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}

		// Delegating keeps the platform's normal crash handling, which usually ends the process,
		// after the report is written.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, throwable);
		}
	}
}
