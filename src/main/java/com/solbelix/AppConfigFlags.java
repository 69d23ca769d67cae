/*
 * All switches default to 0 and are rewritten together by BossActivity.setModules. noticeMode and
 * appType only mirror noticeEnabled and appMode.
 */
package com.solbelix;

/**
 * 幼儿园开通的功能模块，由模块信息的应答设置；1 为开通
 */
public class AppConfigFlags {

	public static int appMode = 0;
	public static int appType = 0;
	public static int noticeMode = 0;
	public static int chatEnabled = 0;
	public static int ferryEnabled = 0;
	public static int noticeEnabled = 0;
	public static int homeworkEnabled = 0;
	public static int articleEnabled = 0;
}
