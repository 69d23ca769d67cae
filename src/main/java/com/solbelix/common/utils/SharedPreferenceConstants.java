/*
 * Typed accessors over the shared preference store, which buildSharedPreferenceConstants must set
 * up before any getter or setter runs. Per-user values append the user id to a key prefix, so
 * FIRST_LOGIN for user 42 is stored under "first_login42". The server getters check has first and
 * fall back to built-in defaults only when no value was ever stored, so a stored empty string is
 * returned unchanged. Defaults for missing boolean flags differ from getter to getter.
 */
package com.solbelix.common.utils;

import android.content.Context;

public class SharedPreferenceConstants {

	/**
	 * Null until buildSharedPreferenceConstants runs.
	 */
	private static SharedPreferenceUtil spUtil;

	public static void buildSharedPreferenceConstants(final Context context) {
		// The application context is passed so the store does not hold on to an activity.
		spUtil = SharedPreferenceUtil.getInstance(context
				.getApplicationContext());
	}

	public static final String FIRST_USE = "first_use";
	public static final String FIRST_LOGIN = "first_login";
	public static final String TREND_SHOW_LOCATION = "trend_show_location";
	public static final String USER_AVATAR = "user_avatar";
	public static final String IS_SHOW_SYSTEM_MSG = "is_show_system_msg";
	public static final String MAX_SEQ_SYSTEM_MSG = "max_seq_system_msg";
	public static final String LOGIN_BY_REGISTE = "login_by_registe";
	public static final String REGISTE_CODE = "registe_code";

	public static final String SETTING_NEW_NOTIFI = "setting_new_notifi";
	public static final String SETTING_SHAKE_NOTIFI = "setting_shake_notifi";
	public static final String SETTING_VOICE_NOTIFI = "setting_voice_notifi";
	public static final String SETTING_MSG_CONTENT_NOTIFI = "setting_msg_content_notifi";

	/**
	 * The backend's address: TCP host and port of the message service, and the base URL of the
	 * file server that avatars, pictures, voice and uploads are joined to.
	 */
	public static final String SERVER_HOST = "server_host";
	public static final String SERVER_PORT = "server_port";
	public static final String FILE_SERVER = "file_server";

	/**
	 * Each of the three values is committed separately, one write at a time.
	 */
	public static void setServer(String host, int port, String fileServer) {
		spUtil.putString(SERVER_HOST, host);
		spUtil.putInt(SERVER_PORT, port);
		spUtil.putString(FILE_SERVER, fileServer);
	}

	public static String getServerHost() {
		return spUtil.has(SERVER_HOST) ? spUtil.getString(SERVER_HOST) : "203.0.113.10";
	}

	public static int getServerPort() {
		// Needs the has check because getInt returns 0 for a missing key rather than a default.
		return spUtil.has(SERVER_PORT) ? spUtil.getInt(SERVER_PORT) : 5213;
	}

	public static String getFileServer() {
		return spUtil.has(FILE_SERVER) ? spUtil.getString(FILE_SERVER) : "http://203.0.113.10:8080";
	}

	public static void setRegistCode(int u_id, String code) {
		// For user 7 the key is "registe_code7"; getRegistCode returns "" until it is set.
		spUtil.putString(REGISTE_CODE + u_id, code);
	}

	public static String getRegistCode(int u_id) {
		return spUtil.getString(REGISTE_CODE + u_id);
	}

	public static void setLoginByRegiste(int userid, boolean loginbyregiste) {
		spUtil.putBoolean(LOGIN_BY_REGISTE + userid, loginbyregiste);

	}

	public static boolean isLoginByRegiste(int userid) {
		// A user never marked is treated as not having logged in by registration.
		return spUtil.getBoolean(LOGIN_BY_REGISTE + userid, false);
	}

	public static void setUserAvatarExist(int userid, boolean flag) {
		spUtil.putBoolean(USER_AVATAR + userid, flag);
	}

	public static boolean existUserAvatar(int userid) {
		// Defaults to true, so users with no stored flag are assumed to have an avatar.
		return spUtil.getBoolean(USER_AVATAR + userid, true);
	}

	public static void setFristUse(boolean isfirstuse) {
		System.out.println("====setFristUse====" + isfirstuse);
		spUtil.putBoolean(FIRST_USE, isfirstuse);
	}

	public static boolean getFristUse() {
		// True until setFristUse(false) is stored.
		return spUtil.getBoolean(FIRST_USE, true);
	}

	public static void setFirstLogin(int u_id, boolean isFirstLogin) {
		spUtil.putBoolean(FIRST_LOGIN + u_id, isFirstLogin);
	}

	public static boolean isFirstLogin(int u_id) {
		// Each user counts as logging in for the first time until the flag is stored as false.
		return spUtil.getBoolean(FIRST_LOGIN + u_id, true);
	}

	public static void setTrendShowLocation(int userid, boolean isShow) {
		spUtil.putBoolean(TREND_SHOW_LOCATION + userid, isShow);
	}

	public static boolean getTrendShowLocation(int userid) {
		// Location display stays on for a user until it is turned off.
		return spUtil.getBoolean(TREND_SHOW_LOCATION + userid, true);
	}

	public static void setIsShowSystemMsg4List(int u_id, boolean isShow) {
		spUtil.putBoolean(IS_SHOW_SYSTEM_MSG + u_id, isShow);
	}

	public static boolean getIsShowSystemMsg4List(int u_id) {
		// System messages stay hidden from the list until the flag is set.
		return spUtil.getBoolean(IS_SHOW_SYSTEM_MSG + u_id, false);
	}

	public static void setMaxSeq4SystemMsg(int u_id, int seq) {
		spUtil.putInt(MAX_SEQ_SYSTEM_MSG + u_id, seq);
	}

	public static int getMaxSeq4SystemMsg(int u_id) {
		// Returns 0 for a user whose sequence was never stored.
		return spUtil.getInt(MAX_SEQ_SYSTEM_MSG + u_id);
	}

}
