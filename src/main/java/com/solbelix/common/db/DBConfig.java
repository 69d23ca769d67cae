/*
 * Holds the database file name, the schema version and the list of table operation classes for the
 * app's SQLite database.
 */
package com.solbelix.common.db;

/**
 * DBOPERATIONS lists twelve classes by fully qualified name taken from .class literals, so a
 * renamed or moved class keeps its entry in step.
 */
public class DBConfig {
	

	public final static String DB_NAME = "solbelix.db";
	public final static int DB_VERSION = 12;

	/**
	 * 数据库操作类的类名列表
	 */
	public static final String[] DBOPERATIONS = {
		com.solbelix.common.dao.BaseUserInfoDao.class.getName(),
		com.solbelix.module.ferry.database.FerryOperation.class.getName(),
		com.solbelix.common.dao.GroupCommentDao.class.getName(),
		com.solbelix.module.trends.db.TrendsDao.class.getName(),
		com.solbelix.module.chat.db.RecentContactDb.class.getName(),
		com.solbelix.module.chat.db.ContactorDb.class.getName(),
		com.solbelix.module.chat.db.ValidateMessageDao.class.getName(),
		com.solbelix.module.notice.dao.NoticeDao.class.getName(),
		com.solbelix.module.cookbook.dao.CookbookDao.class.getName(),
		com.solbelix.module.course.db.CourseDao.class.getName(),
		com.solbelix.module.article.dao.ArticleDao.class.getName(),
		com.solbelix.module.homework.dao.HomeworkDao.class.getName()
	
	};
}
