/*
 * Tests the catalog tab of the main screen while logged in as parent1. They check that its entries
 * open their module screens, that the article, recipe and course lists page through the seed and
 * open pictures in the viewer, and that the unread counts on each entry and on the tab follow what
 * the server holds and what has been opened. The static helpers read the screen: badges from the
 * texts of an entry's frame, item ids by reflection on the adapter's items, and shared list and
 * picture checks reused per module. Every test logs in afresh against the seed the application
 * loads.
 */
package com.solbelix.module.catalog;

import static com.solbelix.module.notice.NoticeTest.loaded;
import static com.solbelix.module.notice.NoticeTest.pullUp;
import static com.solbelix.module.notice.NoticeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbelix.MyApplication;
import com.solbelix.R;
import com.solbelix.common.activity.CommonViewPagerActivity;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.common.views.pulltorefresh.PullToRefreshBase;
import com.solbelix.host.Host;
import com.solbelix.host.TestApp;
import com.solbelix.module.article.ArticleMainActivity;
import com.solbelix.module.chat.db.UnreadCountDao;
import com.solbelix.module.cookbook.CookbookMainActivity;
import com.solbelix.module.course.CourseMainActivity;
import com.solbelix.module.home.HomeActivity;
import com.solbelix.module.homework.HomeworkActivity;
import com.solbelix.module.knowledge.KnowledgeMainActivity;
import com.solbelix.module.notice.NoticeMainActivity;
import com.solbelix.module.notice.NoticeTest;
import com.solbelix.module.setting.SettingActivity;
import com.solbelix.server.State;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

	/**
	 * Path on the file server for seed pictures; a picture URL is this plus a module name and a
	 * numbered suffix.
	 */
	static final String FILES = "/files/seed/";

	/** parent1's catalog tab, once home has the unread counts (the course count comes last). */
	static CatalogMainActivity catalog(Activity boss) {
		// Polls the database rather than the screen; the result of the wait is not checked, and
		// the tab is switched either way.
		Host.waitFor(() -> UnreadCountDao.getInstance().getUnreadCount(1001, 2) > 0, 10000);
		return (CatalogMainActivity) Host.tab(boss, 4);
	}

	/** The screen an entry opens. */
	static Activity open(CatalogMainActivity catalog, int icon) {
		catalog.findViewById(icon).performClick();
		// The click's start is looked up on the catalog or its application, and the new screen is
		// built through setup().
		return Host.follow(catalog);
	}

	/** The count an entry shows, "" for none. */
	static String badge(Activity catalog, int frame) {
		List<String> texts = Host.texts(catalog.findViewById(frame));
		// Only a second visible text counts as the badge; with one text or none, the entry shows
		// no count.
		return texts.size() > 1 ? texts.get(1) : "";
	}

	/** The count the catalog tab shows, "" for none. */
	static String tabBadge(Activity boss) {
		TextView badge = (TextView) boss.findViewById(R.id.badge_catalog);
		// A hidden badge reads as empty even when it still holds text.
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
	}

	/** The sum of the counts the entries show, as the tab shows it ("" for none). */
	static String total(Activity catalog) {
		int sum = 0;
		// Only these five entries are summed; setting and knowledge are not.
		for (int frame : new int[] { R.id.frame_icon_notice, R.id.frame_icon_homework, R.id.frame_icon_cookbook,
				R.id.frame_icon_course, R.id.frame_icon_article })
			sum += badge(catalog, frame).isEmpty() ? 0 : Integer.parseInt(badge(catalog, frame));
		// Zero gives "", matching tabBadge's reading of a hidden badge; badges "11", "", "11", "",
		// "" give "22".
		return sum == 0 ? "" : String.valueOf(sum);
	}

	/** The list of a module's screen. */
	static ListView list(Activity screen, int id) {
		// The id names the pull-to-refresh wrapper; the ListView inside it holds the adapter.
		return (ListView) ((PullToRefreshBase) screen.findViewById(id)).getRefreshableView();
	}

	/** The ids of the items the list shows. */
	static List<Integer> ids(ListView list) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			ids.add((Integer) ReflectionHelpers.callInstanceMethod(list.getAdapter().getItem(i), "getId"));
		return ids;
	}

	/**
	 * A module's list: the ten newest items first (ids first .. first - 9), the newest with its
	 * picture, the next with a grid of two; pulled up, the oldest (first - 10) is added, then none.
	 */
	static void listsAndPages(Activity screen, int listId, int first, int picture, int grid, String none) {
		PullToRefreshBase view = (PullToRefreshBase) screen.findViewById(listId);
		ListView list = list(screen, listId);
		// Waits for the first page of ten before checking the order.
		assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == 10, 10000));
		List<Integer> expected = new ArrayList<Integer>();
		// With first 411 this expects 411 down to 402.
		for (int id = first; id > first - 10; id--)
			expected.add(id);
		assertEquals(expected, ids(list));
		ImageView image = (ImageView) row(list, 0).findViewById(picture);
		// Waits until the first row's picture has loaded.
		assertTrue(Host.waitFor(() -> loaded(image), 10000));
		assertEquals(2, ((GridView) row(list, 1).findViewById(grid)).getAdapter().getCount());

		// The first pull adds exactly one item, first - 10, which is 401 for articles. The second
		// pull adds none, shows the module's toast, and the count stays 11.
		pullUp(view);
		assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == 11, 10000));
		assertEquals(first - 10, (int) ids(list).get(10));
		pullUp(view);
		assertTrue(Host.waitFor(() -> none.equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(11, list.getAdapter().getCount());
	}

	/** The newest item's picture and the next one's second grid picture open the viewer. */
	static void picturesOpenTheViewer(Activity screen, int listId, int picture, int grid, String name) {
		ListView list = list(screen, listId);
		assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == 10, 10000));
		// Viewer URLs are the file server, FILES and the module name with _1.png or _2.png, e.g.
		// ".../files/seed/article_1.png".
		String server = SharedPreferenceConstants.getFileServer() + FILES + name;
		row(list, 0).findViewById(picture).performClick();
		// Taken from the module screen's own shadow and launched by hand below to read the
		// viewer's page counter.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(CommonViewPagerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(List.of(server + "_1.png"), intent.getStringArrayListExtra("urls"));
		// A single picture opens the viewer at 1 of 1.
		assertTrue(Host.texts(Host.launch(intent)).contains("1/1"));

		GridView pictures = (GridView) row(list, 1).findViewById(grid);
		// Clicking grid position 1 opens the viewer at the second of the row's two pictures, so
		// the URLs keep their order and the counter reads 2/2.
		pictures.performItemClick(pictures.getAdapter().getView(1, null, pictures), 1, 1);
		intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(List.of(server + "_1.png", server + "_2.png"), intent.getStringArrayListExtra("urls"));
		assertTrue(Host.texts(Host.launch(intent)).contains("2/2"));
	}

	@Test
	public void eachEntryOpensItsScreen() {
		Activity boss = Host.login("parent1", "123456");
		// No wait for counts here; only navigation is checked.
		CatalogMainActivity catalog = (CatalogMainActivity) Host.tab(boss, 4);
		int[] icons = { R.id.icon_cookbook, R.id.icon_notice, R.id.icon_course, R.id.icon_setting,
				R.id.icon_knowlege, R.id.icon_homework, R.id.icon_article };
		Class<?>[] screens = { CookbookMainActivity.class, NoticeMainActivity.class, CourseMainActivity.class,
				SettingActivity.class, KnowledgeMainActivity.class, HomeworkActivity.class, ArticleMainActivity.class };
		for (int i = 0; i < icons.length; i++) {
			Activity screen = open(catalog, icons[i]);
			assertEquals(screens[i], screen.getClass());
			// Finished after each check so the next click starts from the catalog again.
			screen.finish();
		}
		int[] tabs = { R.id.icon_home, R.id.icon_ferry, R.id.icon_trends, R.id.icon_chat };
		for (int i = 0; i < tabs.length; i++) {
			// The catalog page's bottom icons switch to tabs 0 to 3 in this order.
			catalog.findViewById(tabs[i]).performClick();
			assertEquals(i, MyApplication.tabHost.getCurrentTab());
		}
	}

	@Test
	public void articlesListNewestFirstWithPicturesAndLoadOlderWhenPulledUp() {
		Activity articles = open(catalog(Host.login("parent1", "123456")), R.id.icon_article);
		listsAndPages(articles, R.id.refresh_listView, 411, R.id.imageView, R.id.imageGrid, "没有更多育儿资讯哦");
	}

	@Test
	public void recipesListNewestFirstWithPicturesAndLoadOlderWhenPulledUp() {
		Activity recipes = open(catalog(Host.login("parent1", "123456")), R.id.icon_cookbook);
		listsAndPages(recipes, R.id.mPullRefreshListView, 611, R.id.cookbook_pics_image, R.id.cookbook_pics_gv,
				"没有更多食谱哦");
	}

	@Test
	public void coursesListNewestFirstWithPicturesAndLoadOlderWhenPulledUp() {
		Activity courses = open(catalog(Host.login("parent1", "123456")), R.id.icon_course);
		listsAndPages(courses, R.id.course_main_listview, 711, R.id.course_main_list_pic, R.id.course_main_list_pics,
				"没有更多课程哦");
	}

	@Test
	public void aPictureOpensTheViewer() {
		CatalogMainActivity catalog = catalog(Host.login("parent1", "123456"));
		picturesOpenTheViewer(open(catalog, R.id.icon_article), R.id.refresh_listView, R.id.imageView, R.id.imageGrid,
				"article");
		picturesOpenTheViewer(open(catalog, R.id.icon_cookbook), R.id.mPullRefreshListView, R.id.cookbook_pics_image,
				R.id.cookbook_pics_gv, "recipe");
		picturesOpenTheViewer(open(catalog, R.id.icon_course), R.id.course_main_listview, R.id.course_main_list_pic,
				R.id.course_main_list_pics, "course");
	}

	@Test
	public void openingAModuleClearsItsBadge() {
		Activity boss = Host.login("parent1", "123456");
		CatalogMainActivity catalog = catalog(boss);
		int[] icons = { R.id.icon_article, R.id.icon_cookbook, R.id.icon_course };
		int[] frames = { R.id.frame_icon_article, R.id.frame_icon_cookbook, R.id.frame_icon_course };
		// Unread count types for article, recipe and course, in the order of icons; 4 and 5 below
		// are notices and homework.
		int[] types = { 6, 7, 2 };
		assertEquals(total(catalog), tabBadge(boss));
		for (int i = 0; i < icons.length; i++) {
			int frame = frames[i];
			// Each of the three starts at 11 unread, the eleven items that its list holds after
			// one pull.
			assertEquals("11", badge(catalog, frame));
			open(catalog, icons[i]).finish();
			// Opening the screen is enough to clear the count, checked on screen and in the
			// database.
			assertTrue(Host.waitFor(() -> "".equals(badge(catalog, frame)), 10000));
			assertEquals(0, UnreadCountDao.getInstance().getUnreadCount(1001, types[i]));
			assertEquals(total(catalog), tabBadge(boss));
		}
		// Leaving the tab and coming back makes the catalog read the counts again, and the cleared
		// badges must stay empty.
		Host.tab(boss, 0);
		Host.tab(boss, 4);
		for (int frame : frames)
			assertEquals("", badge(catalog, frame));
		// the tab keeps the counts of the modules not opened: notices and homework
		UnreadCountDao counts = UnreadCountDao.getInstance();
		assertEquals(String.valueOf(counts.getUnreadCount(1001, 4) + counts.getUnreadCount(1001, 5)), tabBadge(boss));
	}

	@Test
	public void theKnowledgeScreenOpens() {
		Activity knowledge = open((CatalogMainActivity) Host.tab(Host.login("parent1", "123456"), 4), R.id.icon_knowlege);
		assertEquals(List.of("育儿智库"), Host.texts(knowledge.findViewById(R.id.layout_header)));
	}

	@Test
	public void newItemsShowTheirCountOnTheEntryAndTheTab() {
		Activity boss = Host.login("parent1", "123456");
		CatalogMainActivity catalog = catalog(boss);
		assertEquals("11", badge(catalog, R.id.frame_icon_notice));
		assertEquals("11", badge(catalog, R.id.frame_icon_cookbook));

		Activity notices = open(catalog, R.id.icon_notice);
		// Waiting for the first page makes sure the notices were loaded before the screen is left.
		assertTrue(Host.waitFor(() -> list(notices, R.id.appInfoList).getAdapter().getCount() == 10, 10000));
		notices.finish();
		assertEquals("", badge(catalog, R.id.frame_icon_notice));
		// One new notice posted on the server side must raise the client's type 4 count to exactly
		// 1.
		NoticeTest.postNotice313();
		assertTrue(Host.waitFor(() -> UnreadCountDao.getInstance().getUnreadCount(1001, 4) == 1, 10000));
		// Switching to tab 0 and back makes the catalog read the new count.
		Host.tab(boss, 0);
		Host.tab(boss, 4);
		assertEquals("1", badge(catalog, R.id.frame_icon_notice));
		assertEquals(total(catalog), tabBadge(boss));
	}

	@Test
	public void theUnreadSeqKeepsTheNewestIdOfThePages() {
		Activity boss = Host.login("parent1", "123456");
		CatalogMainActivity catalog = catalog(boss);
		Activity recipes = open(catalog, R.id.icon_cookbook);
		ListView list = list(recipes, R.id.mPullRefreshListView);
		assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == 10, 10000));
		pullUp((PullToRefreshBase) recipes.findViewById(R.id.mPullRefreshListView));
		assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == 11, 10000));
		// After the older page the stored max seq stays 611, the newest id, not 601, the oldest
		// one loaded.
		assertEquals(611, UnreadCountDao.getInstance().getMaxSeq(1001, 7));
		recipes.finish();

		// A recipe with id 612, newer than the stored max seq, is inserted straight into the
		// server state; refreshing home then reports one unread recipe.
		TestApp.server.state.insert("recipes", new State.Row().set("id", 612).set("class", 101).set("title", "第12周食谱")
				.set("content", "第12周食谱：早餐、午餐、午点和晚餐。").set("author", 2001).set("timestamp", 1718200000));
		HomeActivity home = (HomeActivity) Host.tab(boss, 0);
		home.findViewById(R.id.home_refresh).performClick();
		assertTrue(Host.waitFor(() -> UnreadCountDao.getInstance().getUnreadCount(1001, 7) == 1, 10000));
		Host.tab(boss, 4);
		assertEquals("1", badge(catalog, R.id.frame_icon_cookbook));
	}
}
