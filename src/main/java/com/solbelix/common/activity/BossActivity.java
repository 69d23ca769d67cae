/*
 * Hosts the main tabbed screen and keeps the tab bar, badges and module switches in step; it also
 * routes notification taps to the right tab. onCreate builds five tabs in a fixed order, and
 * changeTab, onClick and handleAction all share those indices 0 to 4; it then publishes the
 * TabHost and icons through MyApplication. The static handler updates badges held in static fields
 * and runs on the main looper, so it does nothing while no BossActivity is live. Module switches
 * come first from the saved user info and later from ModuleReceiver, both through setModules into
 * AppConfigFlags, and QuitReceiver sends the user back to a login screen.
 */
package com.solbelix.common.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.solbelix.AppConfigFlags;
import com.solbelix.MyApplication;
import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.common.cbo.UserInfo;
import com.solbelix.common.utils.StringTools;
import com.solbelix.common.utils.UIHelp;
import com.solbelix.module.catalog.CatalogMainActivity;
import com.solbelix.module.chat.ChatMainActivity;
import com.solbelix.module.chat.ChatSingleActivity;
import com.solbelix.module.chat.db.UnreadCountDao;
import com.solbelix.module.ferry.FerryMainActivity;
import com.solbelix.module.home.HomeActivity;
import com.solbelix.module.notice.NoticeMainActivity;
import com.solbelix.module.trends.TrendsListActivity;
import com.solbelix.protocol.GetClassInfoResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主界面:首页、接送、动态、聊天、目录五个Tab。
 * handler接收81(动态)、86(聊天)、87(目录)未读数并显示在Tab上;
 * 收到"android.intent.action.p.QUITCURRENTACCOUNT"广播时回到登录页面。
 */
public class BossActivity extends TabActivity implements View.OnClickListener {
	/** 未读数消息,obj为Integer */
	public static Handler handler = new BossHandler();

	/**
	 * These are static so the static BossHandler can reach them. They are set in onCreate and
	 * nulled in onDestroy only by the instance that still owns MyApplication.tabHost.
	 */
	static TextView trendsBadge;
	static TextView chatBadge;
	static TextView catalogBadge;

	private TabHost tabHost;
	private List<ImageView> tabIcons;
	private QuitReceiver quitReceiver;
	private ModuleReceiver moduleReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_boss);

		// The order here fixes the indices: 0 home, 1 ferry, 2 trends, 3 chat, 4 catalog. tabIcons
		// below must be added in the same order, or changeTab highlights the wrong icon.
		tabHost = getTabHost();
		addTab("home", HomeActivity.class);
		addTab("ferry", FerryMainActivity.class);
		addTab("trends", TrendsListActivity.class);
		addTab("chat", ChatMainActivity.class);
		addTab("catalog", CatalogMainActivity.class);

		tabIcons = new ArrayList<ImageView>();
		tabIcons.add((ImageView) findViewById(R.id.img_home));
		tabIcons.add((ImageView) findViewById(R.id.img_ferry));
		tabIcons.add((ImageView) findViewById(R.id.img_trends));
		tabIcons.add((ImageView) findViewById(R.id.img_chat));
		tabIcons.add((ImageView) findViewById(R.id.img_catalog));
		findViewById(R.id.frame_img_home).setOnClickListener(this);
		findViewById(R.id.frame_img_ferry).setOnClickListener(this);
		findViewById(R.id.frame_img_trends).setOnClickListener(this);
		findViewById(R.id.frame_img_chat).setOnClickListener(this);
		findViewById(R.id.frame_img_catalog).setOnClickListener(this);
		trendsBadge = (TextView) findViewById(R.id.badge_trends);
		chatBadge = (TextView) findViewById(R.id.badge_chat);
		catalogBadge = (TextView) findViewById(R.id.badge_catalog);

		// Published through MyApplication so other code can read them. onDestroy clears them only
		// if they still point at this instance.
		MyApplication.tabHost = tabHost;
		MyApplication.tabIcons = tabIcons;
		changeTab(0);

		// 上次保存的园区模块,在新的回复到达前使用
		UserInfo userInfo = UserDataHolder.getUserInfo();
		// An empty saved module string leaves AppConfigFlags at its current values instead of
		// turning every module off.
		if (!StringTools.isEmpty(userInfo.getModule())) {
			setModules(userInfo.getModule(), userInfo.getParentChat());
		}

		quitReceiver = new QuitReceiver();
		// The quit action is received as an ordinary broadcast, while module replies arrive as
		// in-process local broadcasts. onDestroy unregisters both receivers.
		registerReceiver(quitReceiver, new IntentFilter("android.intent.action.p.QUITCURRENTACCOUNT"));
		moduleReceiver = new ModuleReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(moduleReceiver,
				new IntentFilter("com.solbelix.messageservice"));

		// Handles a notification launch when the activity is first created. onNewIntent covers
		// later launches that reuse this instance.
		handleAction(getIntent());
	}

	/**
	 * Each tab runs its activity as tab content, and the tag doubles as the plain-text indicator.
	 */
	private void addTab(String tag, Class<?> cls) {
		TextView indicator = new TextView(this);
		indicator.setText(tag);
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator)
				.setContent(new Intent(this, cls)));
	}

	// 切换Tab并置亮当前选中项
	private void changeTab(int tabIndex) {
		// The index is stored in MyApplication before the switch. It must be 0 to 4, because
		// tabIcons.get throws for any other value.
		MyApplication.tabIndex = tabIndex;
		tabHost.setCurrentTab(tabIndex);
		for (ImageView tabIcon : tabIcons) {
			tabIcon.setSelected(false);
		}
		tabIcons.get(tabIndex).setSelected(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_img_home:
			changeTab(0);
			break;
		case R.id.frame_img_ferry:
			changeTab(1);
			break;
		case R.id.frame_img_trends:
			changeTab(2);
			break;
		case R.id.frame_img_chat:
			changeTab(3);
			break;
		case R.id.frame_img_catalog:
			changeTab(4);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent keeps getIntent consistent with the action just handled.
		setIntent(intent);
		handleAction(intent);
	}

	/**
	 * 通知栏点击进入时,按"action"打开对应页面
	 */
	private void handleAction(Intent intent) {
		// Only intents that carry an action extra are routed; ordinary launches return here.
		String action = intent.getStringExtra("action");
		if (action == null) {
			return;
		}
		if (ChatSingleActivity.class.getName().equals(action)) {
			changeTab(3);
			// A missing or zero to_user_id only switches to the chat tab and opens no
			// conversation.
			int toUserId = intent.getIntExtra("to_user_id", 0);
			if (toUserId != 0) {
				Intent chatIntent = new Intent(this, ChatSingleActivity.class);
				chatIntent.putExtra("to_user_id", toUserId);
				startActivity(chatIntent);
			}
		} else if (NoticeMainActivity.class.getName().equals(action)) {
			changeTab(4);
			startActivity(new Intent(this, NoticeMainActivity.class));
		} else if ("PCS_PushPickupMsg".equals(action)) {
			changeTab(1);
			String pickupInfo = intent.getStringExtra("pickupInfo");
			if (!StringTools.isEmpty(pickupInfo)) {
				UIHelp.showAlertDialog(this, pickupInfo);
			}
		}
		// Clears the action from this Intent object, so any later handleAction call on the same
		// object does nothing.
		intent.removeExtra("action");
	}

	/**
	 * 园区开通的模块:moduleList为逗号分隔的模块名(ferry,notice,homework,chat,article),
	 * parentChat为1时开通家长之间的聊天。
	 */
	static void setModules(String moduleList, int parentChat) {
		// Each entry is trimmed, so " chat" still matches; matching is exact and case-sensitive.
		// For example, "ferry, chat" with parentChat 1 gives ferryEnabled 1 and chatEnabled 1, the
		// other modules 0, and appMode and appType 1. An empty string turns every module off, and
		// a null list throws.
		List<String> modules = new ArrayList<String>();
		for (String module : Arrays.asList(moduleList.split(","))) {
			modules.add(module.trim());
		}
		AppConfigFlags.ferryEnabled = modules.contains("ferry") ? 1 : 0;
		AppConfigFlags.noticeEnabled = modules.contains("notice") ? 1 : 0;
		AppConfigFlags.homeworkEnabled = modules.contains("homework") ? 1 : 0;
		AppConfigFlags.chatEnabled = modules.contains("chat") ? 1 : 0;
		AppConfigFlags.articleEnabled = modules.contains("article") ? 1 : 0;
		// Any parentChat value other than 1 counts as off.
		AppConfigFlags.noticeMode = AppConfigFlags.noticeEnabled;
		AppConfigFlags.appMode = parentChat == 1 ? 1 : 0;
		AppConfigFlags.appType = AppConfigFlags.appMode;
	}

	/**
	 * 回到登录页面:记得账号和姓名时只需输入密码
	 */
	void backToLogin(Intent quitIntent) {
		UserInfo userInfo = UserDataHolder.getUserInfo();
		// Clears the password held in the user info, so the next login needs it typed again.
		userInfo.setPassword("");
		Intent intent = new Intent();
		// The password-only screen is used only when both the account and the name are known. If
		// either is missing, the full login screen opens.
		if (!StringTools.isEmpty(userInfo.getAccout()) && !StringTools.isEmpty(userInfo.getUname())) {
			intent.setClass(this, LoginAgainActivity.class);
		} else {
			intent.setClass(this, LoginActivity.class);
		}
		// Forwards the quit reason so the login screen can show it; Dialog defaults to false.
		intent.putExtra("Dialog", quitIntent.getBooleanExtra("Dialog", false));
		intent.putExtra("DialogInfo", quitIntent.getStringExtra("DialogInfo"));
		// NEW_TASK with CLEAR_TASK finishes every activity in the task, so Back cannot return to
		// the tabs.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(quitReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(moduleReceiver);
		// 新的BossActivity可能已经创建,只清除自己设置的
		if (MyApplication.tabHost == tabHost) {
			MyApplication.tabHost = null;
			MyApplication.tabIcons = null;
			trendsBadge = null;
			chatBadge = null;
			catalogBadge = null;
		}
		super.onDestroy();
	}

	/**
	 * A count of zero or less hides the badge. A null badge, meaning no live BossActivity, is
	 * ignored.
	 */
	static void showBadge(TextView badge, int count) {
		if (badge == null) {
			return;
		}
		if (count > 0) {
			badge.setText(String.valueOf(count));
			badge.setVisibility(View.VISIBLE);
		} else {
			badge.setVisibility(View.GONE);
		}
	}

	/**
	 * 81:动态未读数,86:聊天未读数,87:目录模块未读数(Tab显示已保存的各模块未读数之和)
	 */
	static final class BossHandler extends Handler {
		BossHandler() {
			// Bound to the main looper, so badge views are always touched on the UI thread,
			// whichever thread sends the message.
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			// A missing or non-Integer obj counts as 0, which hides the badge.
			int count = msg.obj instanceof Integer ? (Integer) msg.obj : 0;
			switch (msg.what) {
			case 81:
				showBadge(trendsBadge, count);
				break;
			case 86:
				showBadge(chatBadge, count);
				break;
			case 87:
				// Ignores obj and instead sums the stored unread counts of the current user over
				// CatalogMainActivity.TYPES. For example, counts of 2, 0 and 3 show 5.
				int total = 0;
				for (int type : CatalogMainActivity.TYPES) {
					total += UnreadCountDao.getInstance().getUnreadCount(UserDataHolder.getUserInfo().getUid(), type);
				}
				showBadge(catalogBadge, total);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * 退出当前账号(被踢下线、注销、资料错误)
	 */
	final class QuitReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			backToLogin(intent);
		}
	}

	/**
	 * 园区模块回复24321:保存模块和家长聊天开关
	 */
	static final class ModuleReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int uri = intent.getIntExtra("uri", 0);
			// Acts only on replies with uri 24321 whose NET_OP_RESULT is 0. The response object is
			// stored in the intent under the uri as its key.
			if (uri == 24321 && intent.getIntExtra("NET_OP_RESULT", 0) == 0) {
				GetClassInfoResponse rsp = (GetClassInfoResponse) intent.getSerializableExtra(uri + "");
				// A nonzero statusCode leaves the saved module info and the flags unchanged.
				if (rsp.statusCode == 0) {
					// The values are saved to user info before they are applied, so the next
					// onCreate can restore the same flags.
					UserDataHolder.getUserInfo().setModule(rsp.moduleList);
					UserDataHolder.getUserInfo().setParentChat(rsp.parentChat);
					setModules(rsp.moduleList, rsp.parentChat);
				}
			}
		}
	}
}
