/*
 * Checks the DAO layer on Robolectric's SQLite in three ways: opening one DAO creates every table
 * on the shared database's list, a singleton DAO outside that list still gets its table on first
 * use, and a stored row reads back field by field. The expectations use only rows written by the
 * test itself plus unknown keys that must read as empty.
 */
package com.solbelix.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.solbelix.common.cbo.GroupComment;
import com.solbelix.common.dao.BaseUserInfoDao;
import com.solbelix.common.dao.GroupCommentDao;
import com.solbelix.module.chat.db.UnreadCountDao;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The DAO base every screen's cache rests on: one database, tables of listed and unlisted DAOs, rows mapped back. */
@RunWith(RobolectricTestRunner.class)
public class SQLiteOperationTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void openingAnyDaoCreatesTheTablesOfEveryListedDao() {
		BaseUserInfoDao dao = new BaseUserInfoDao(app);
		List<String> tables = new ArrayList<String>();
		// sqlite_master lists every table in the database file; the cursor is released through
		// dao.close.
		Cursor c = dao.getDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
		while (c.moveToNext())
			tables.add(c.getString(0));
		dao.close(c);
		// Only BaseUserInfoDao was opened, yet all twelve tables must exist, so table creation
		// cannot depend on which listed DAO is opened first.
		for (String table : new String[] { "bl_base_userinfo", "kid_ferry", "bl_group_comment", "bl_find_trends",
				"bl_recent_contact", "bl_contactor", "bl_validate_message", "bl_notice_info", "bl_cookbook_info", "bl_course_info",
				"bl_article_info", "bl_homework_info" })
			assertTrue(table, tables.contains(table));
	}

	@Test
	public void unlistedSingletonGetsItsTableAndKeepsTheNewestSeqOfAPage() {
		UnreadCountDao dao = UnreadCountDao.getInstance();
		// a page of recipes arrives newest first: 611 … 602
		for (int seq = 611; seq > 601; seq--)
			dao.updateMsgSeq(1001, 7, seq);
		assertEquals(611, dao.getMaxSeq(1001, 7));
		assertEquals(0, dao.getMaxSeq(1002, 7));
	}

	@Test
	public void rowsAreMappedBackByGetList() {
		GroupCommentDao dao = new GroupCommentDao(app);
		GroupComment comment = new GroupComment();
		comment.setId(7);
		comment.setForeignId(3012);
		comment.setCommentType(GroupComment.COMMENT_TYPE_TRENDS);
		comment.setContent("/upload/1.amr");
		comment.setContentType(2);
		comment.setCreateUserId(1001);
		comment.setCreateUserName("王小明妈妈");
		comment.setCreateTime(1797276496L);
		assertTrue(dao.addOrUpdate(comment));

		// queryList filters on both the foreign id and the comment type, so the same foreign id
		// 3012 with the homework type must return no rows.
		List<?> rows = dao.queryList(3012, GroupComment.COMMENT_TYPE_TRENDS);
		assertEquals(1, rows.size());
		GroupComment row = (GroupComment) rows.get(0);
		assertEquals("/upload/1.amr", row.getContent());
		assertEquals(2, row.getContentType());
		assertEquals("王小明妈妈", row.getCreateUserName());
		assertEquals(1797276496L, row.getCreateTime());
		assertEquals(0, dao.queryList(3012, GroupComment.COMMENT_TYPE_HOMEWORK).size());
	}
}
