package com.solbelix.module.catalog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.solbelix.BaseActivity;
import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.common.views.BadgeView;
import com.solbelix.module.article.ArticleMainActivity;
import com.solbelix.module.chat.db.UnreadCountDao;
import com.solbelix.module.cookbook.CookbookMainActivity;
import com.solbelix.module.course.CourseMainActivity;
import com.solbelix.module.homework.HomeworkActivity;
import com.solbelix.module.knowledge.KnowledgeMainActivity;
import com.solbelix.module.notice.NoticeMainActivity;
import com.solbelix.module.setting.SettingActivity;

/**
 * 目录: BossActivity's last tab. Each entry opens its module; home, ferry, trends and chat switch
 * to their tabs. The modules with unread items show their count on their entry.
 */
public class CatalogMainActivity extends BaseActivity {

	/**
	 * Made when the class loads, on the main looper, so the module screens can post to it before
	 * the catalog screen exists.
	 */
	public static final Handler messageHandler = new CatalogHandler();

	/** The catalog screen that is alive, or null. */
	static CatalogMainActivity current;

	/** Message codes of the badges: 88 通知, 89 亲子功课, 90 食谱, 91 课程, 92 资讯. */
	static final int[] MESSAGES = {88, 89, 90, 91, 92};
	/** UnreadCountDao types in the same order: 4 通知, 5 亲子功课, 7 食谱, 2 课程, 6 资讯. */
	public static final int[] TYPES = {4, 5, 7, 2, 6};
	private static final int[] FRAMES = {R.id.frame_icon_notice, R.id.frame_icon_homework,
			R.id.frame_icon_cookbook, R.id.frame_icon_course, R.id.frame_icon_article};
	private static final int[] ICONS = {R.id.icon_cookbook, R.id.icon_notice, R.id.icon_course,
			R.id.icon_setting, R.id.icon_ferry, R.id.icon_home, R.id.icon_knowlege, R.id.icon_trends,
			R.id.icon_chat, R.id.icon_homework, R.id.icon_article};

	private BadgeView[] badges = new BadgeView[FRAMES.length];

	static int indexOf(int what) {
		for (int i = 0; i < MESSAGES.length; i++) {
			if (MESSAGES[i] == what)
				return i;
		}
		return -1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_catalog_main);
		setHeadView("目录");
		for (int i = 0; i < FRAMES.length; i++) {
			badges[i] = new BadgeView(this, findViewById(FRAMES[i]));
		}
		for (int id : ICONS) {
			findViewById(id).setOnClickListener(this);
		}
		current = this;
		initNetSituation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		int uid = UserDataHolder.getUserInfo().getUid();
		for (int i = 0; i < TYPES.length; i++) {
			showBadge(i, UnreadCountDao.getInstance().getUnreadCount(uid, TYPES[i]));
		}
	}

	@Override
	protected void onDestroy() {
		if (current == this)
			current = null;
		super.onDestroy();
	}

	final void showBadge(int index, int count) {
		if (count > 0) {
			badges[index].setText(count + "");
			badges[index].show();
		} else {
			badges[index].hide();
		}
	}

	@Override
	public void onReceiveMessage(Intent intent) {
		super.onReceiveMessage(intent);
		setNetSituation(intent.getIntExtra("status", -1));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_cookbook:
			startActivity(CookbookMainActivity.class);
			break;
		case R.id.icon_notice:
			startActivity(NoticeMainActivity.class);
			break;
		case R.id.icon_course:
			startActivity(CourseMainActivity.class);
			break;
		case R.id.icon_setting:
			startActivity(SettingActivity.class);
			break;
		case R.id.icon_knowlege:
			startActivity(KnowledgeMainActivity.class);
			break;
		case R.id.icon_homework:
			startActivity(HomeworkActivity.class);
			break;
		case R.id.icon_article:
			startActivity(ArticleMainActivity.class);
			break;
		// BossActivity's tabs: 0 首页, 1 接送, 2 动态, 3 聊天
		case R.id.icon_home:
			changeTab(0, true);
			break;
		case R.id.icon_ferry:
			changeTab(1, true);
			break;
		case R.id.icon_trends:
			changeTab(2, true);
			break;
		case R.id.icon_chat:
			changeTab(3, true);
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
