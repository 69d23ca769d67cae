/*
 * Process-wide application object. onCreate stores the singleton, starts and binds MessageService
 * and DownloadService, configures image loading and shared preferences, and installs CrashHandler
 * as the default uncaught exception handler. Outgoing traffic goes through sendMessage, which
 * forwards to the bound MessageService and returns false while messageService is null. Static
 * fields hold UI state shared by activities (tab host, icons, typeface, open chat) and a map of
 * pending chat sends keyed by request id, which BaseActivity drains on send errors.
 */
package com.solbelix;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TabHost;

import com.solbelix.common.updataDownload.DownloadService;
import com.solbelix.common.updataDownload.DownloadService.DownloadBinder;
import com.solbelix.common.utils.ImageLoadUtil;
import com.solbelix.common.utils.Log;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.common.utils.StringTools;
import com.solbelix.core.MessageService;
import com.solbelix.module.chat.IndexPair;
import com.solbelix.protocol.LoginReq;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MyApplication extends Application {
    public static int loginCount = 0;
    public static int retryCount = 0;
    public static TabHost tabHost = null;
    public static List<ImageView> tabIcons = null;
    public static Typeface typeface = null;
    public static int tabIndex = 0;
    /**
     * 当前打开的单聊对象，0 表示没有
     */
    public static int currentChatUserId = 0;
    /**
     * Starts at 1 and nextSequence pre-increments, so the first id handed out is 2. The counter
     * wraps to negative after Integer.MAX_VALUE.
     */
    private static AtomicInteger sequence = new AtomicInteger(1);
    public static boolean firstLaunch = true;
    
    private static MyApplication instance;
    /**
     * A ConcurrentHashMap rejects null values, so addPendingMessage with a null request throws.
     * Reusing a request id overwrites the earlier pair.
     */
    private static ConcurrentHashMap<Integer, IndexPair> pendingMessages = new ConcurrentHashMap<Integer, IndexPair>();

    /**
     * call this method after won't use this request.
     *
     * @param pendingUri PendingMessager unique uri.
     * @return IndexPair instance contains contact id and message serialize id,
     *         or null if there is none.
     */
    public static IndexPair removePendingMessage(int pendingUri) {
        return pendingMessages.remove(pendingUri);
    }
    
    /**
     * call this method before sending request.
     * 
     * @param requestId request sequence number.
     * @param request IndexPair instance contains contact id and message serialize id.
     */
    public static void addPendingMessage(int requestId, IndexPair request) {
        pendingMessages.put(requestId, request);
    }

    public static int nextSequence() {
        return sequence.addAndGet(1);
    }

    public static MyApplication getInstance() {
        return instance;
    }
    
    public static boolean isAppInBackground() {
    	// instance is set in onCreate. With no running task of this app it is in the background.
    	ActivityManager am = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
    	// Only the frontmost task is checked; the package of its top activity decides the answer.
    	List<RunningTaskInfo> runningTasks = am.getRunningTasks(1);
    	if (runningTasks.isEmpty()) {
    		return true;
    	}
    	RunningTaskInfo task = runningTasks.get(0);
    	String top = task.topActivity.getPackageName();
    	if (top.equals(instance.getPackageName())) {
    		return false;
		}
        return true;
    }

    /**
     * 发送登录请求。
     *
     * @param request 登录请求
     */
    public final synchronized void sendLogin(LoginReq request) {
        // The login is dropped silently while MessageService is unbound. Unlike sendMessage, this
        // method is synchronized.
        if (messageService != null) {
            messageService.sendMessage(request, 2818);
        }
    }

    /**
     * 发送Handler事件到消息服务进行处理。
     *
     * @param message 需要发送的消息内容
     * @param uri         需发送的Uri
     * @return 返回是否已经发送
     */
    public final boolean sendMessage(Object message, int uri) {
        // False covers both an unbound service and a send that MessageService reports as failed.
        boolean sent = false;
        if (messageService != null) {
            sent = messageService.sendMessage(message, uri);
        }
        return sent;
    }

    public final boolean sendRequest(Object message, int uri) {
        // sendRequest and send are plain aliases of sendMessage.
        return sendMessage(message, uri);
    }

    public final boolean send(Object message, int uri) {
        return sendMessage(message, uri);
    }

    /**
     * Null until the service connection supplies it, and cleared again in onTerminate. It is
     * package-visible.
     */
    MessageService messageService;

    private ServiceConnection messageConnection = new CoreServiceConnection(this);

    private ServiceConnection downloadConnection = new DownloadServiceConnection(this);

    public DownloadBinder downloadBinder;
    public String versionName;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because getInstance and isAppInBackground read it.
        instance = this;
        Log.i("开机启动之后。。。。。。");
        Intent intent = new Intent(this, MessageService.class);
        // Starting the service as well as binding keeps it running after an unbind.
        startService(intent);
        bindService(intent, messageConnection, Context.BIND_AUTO_CREATE);
        startDownloadService();//启动Service

        //Init image loader
        ImageLoadUtil.configuration(getApplicationContext());
        SharedPreferenceConstants.buildSharedPreferenceConstants(this);

        // Installed last; CrashHandler keeps the handler that is the default at this moment as its
        // fallback.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.create());
    }

    public final String getVersionName() {
        // Computed once and cached. An empty result is recomputed on the next call.
        if (StringTools.isEmpty(this.versionName))
            this.versionName = StringTools.getVersionName(this);
        return this.versionName;
    }
    
    public final void startDownloadService() {
        Intent intent = new Intent(this, DownloadService.class);
        startService(intent); // 启动服务
        bindService(intent, downloadConnection, BIND_AUTO_CREATE); // 绑定服务
    }
    
    public final void stopDownloadService(){
    	Intent intent = new Intent(MyApplication.this, DownloadService.class);
    	// While downloadConnection stays bound with BIND_AUTO_CREATE, stopService alone does not
    	// destroy the service.
    	stopService(intent);
    }
    
    public final PackageInfo getAppPackageInfo() {
    	PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        // Never returns null. On a failed lookup the caller gets an empty PackageInfo with a null
        // versionName and a versionCode of 0.
        if (packageInfo == null)
            packageInfo = new PackageInfo();
        return packageInfo;
    }
    
    public final boolean isOnline() {
        // Online means the service is bound and reports a live connection.
        return messageService != null && messageService.isConnected();
    }
    
	@Override
	public void onTerminate() {
		// The platform calls onTerminate only in emulated processes, never on production devices,
		// so this cleanup cannot be relied on at shutdown.
		unbindService(messageConnection);
		messageService = null;
		android.util.Log.d("APP", "***onTerminate()***");
		super.onTerminate();
	}
}
