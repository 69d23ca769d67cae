/*
 * Keeps the user's account, profile and child details in fields backed by a private
 * SharedPreferences file. Each getter returns its cached field and reads the stored value only
 * while the field is empty or not positive. Each setter updates the field and writes through with
 * a synchronous commit. The preferences object is opened lazily from the Context given to the
 * constructor. setLogo also records, through SharedPreferenceConstants, whether the current uid
 * has an avatar.
 */
package com.solbelix.common.cbo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.solbelix.common.utils.Log;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.common.utils.StringTools;
import com.solbelix.protocol.MineKidInfo;

public class UserInfo {
	/**
	 * Name of the preferences file; changing it hides every value already stored.
	 */
	public static final String SHAREDPREFERENCES_KC_USERINFO = "kc_userinfo_p";
	/**
	 * Created on first use by getSharedPreferences; read it only through that method.
	 */
	private SharedPreferences sharedPreferences;

	private int uid;
	private String uname;
	private String logo;
	private String relationship;
	private String module;
	private String key;
	private String accout;
	private String password;
	private int kid;
	private String kid_name;
	
	/**
	 * Public fields skip their setters, so assigning them directly changes only this object and is
	 * never saved.
	 */
	public int class_id; //宝贝班级的id
	public int kindergartenId; //所在园id
	private int parentChat;

	private Context context;

	/**
	 * The Context is kept for the life of this object, and the preferences are opened only on the
	 * first getter or setter call.
	 */
	public UserInfo(Context context) {
		this.context = context;
	}

	private SharedPreferences getSharedPreferences() {
		if (sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences(
					SHAREDPREFERENCES_KC_USERINFO, Context.MODE_PRIVATE);
		}
		return sharedPreferences;
	}

	public String getAccout() {
		if (StringTools.isEmpty(accout)) {
			accout = getSharedPreferences().getString("userinfo_accout", "");
		}
		return accout;
	}

	/**
	 * Not cached, so every call reads the preferences file.
	 */
	public String getForumName() {
		return getSharedPreferences().getString("userinfo_forum_name", "");
	}

	public String getKey() {
		if (StringTools.isEmpty(key)) {
			key = getSharedPreferences().getString("userinfo_key", "");
		}
		
		return key;
	}

	/**
	 * Example: class_id starts at 0, so the first call reads "userinfo_kid_classid". If nothing is
	 * stored it gets -1, which is still <= 0, so every later call reads again until a positive id
	 * is saved.
	 */
	public int getKidClassId() {
		if (class_id <= 0) {
			class_id = getSharedPreferences().getInt("userinfo_kid_classid", -1);
		}
		return class_id;
	}
	
	public int getKidId() {
		if (kid <= 0) {
			// The default here is 0, not the -1 the other int getters use.
			kid = getSharedPreferences().getInt("kid_id", 0);
		}
		return kid;
	}
	
	public String getKidName() {
		if (StringTools.isEmpty(kid_name)) {
			kid_name = getSharedPreferences().getString("kid_name", "");
		}
		return kid_name;
	}
	
	public int getKindergartenId() {
		if(kindergartenId <= 0) {
			kindergartenId = getSharedPreferences().getInt("userinfo_kid_kindergartenid", -1);
		}
		return kindergartenId;
	}

	public String getLogo() {
		if (StringTools.isEmpty(logo)) {
			logo = getSharedPreferences().getString("userinfo_logo", "");
		}
		return logo;
	}

	public String getModule() {
		if (StringTools.isEmpty(module)) {
			module = getSharedPreferences().getString("userinfo_modulelist", "");
		}
		return module;
	}
	
	/**
	 * A stored 0 is never cached, so it is read again on every call.
	 */
	public int getParentChat() {
		if(parentChat <= 0) {
			parentChat = getSharedPreferences().getInt("userinfo_parentchat", -1);
		}
		return parentChat;
	}

	public String getPassword() {
		if (StringTools.isEmpty(password)) {
			password = getSharedPreferences().getString("userinfo_password", "");
		}
		return password;
	}

	public String getRelationship() {
		if (StringTools.isEmpty(relationship)) {
			relationship = getSharedPreferences().getString(
					"userinfo_relationship", "");
		}
		return relationship;
	}

	public int getUid() {
		if (uid <= 0) {
			// Returns -1 when no uid has been stored.
			uid = getSharedPreferences().getInt("userinfo_uid", -1);
		}
		return uid;
	}

	public String getUname() {
		if (StringTools.isEmpty(uname)) {
			uname = getSharedPreferences().getString("userinfo_name", "");
		}
		return uname;
	}

	public void setAccout(String accout) {
		this.accout = accout;
		Editor editor = getSharedPreferences().edit();
		editor.putString("userinfo_accout", accout);
		// commit() writes synchronously on the calling thread; its boolean result is ignored, so a
		// failed write goes unnoticed.
		editor.commit();
	}

	public void setForumName(String value) {
		Editor editor = getSharedPreferences().edit();
		editor.putString("userinfo_forum_name", value);
		editor.commit();
	}

	public void setKey(String key) {
		this.key = key;
		Editor editor = getSharedPreferences().edit();
		editor.putString("userinfo_key", key);
		editor.commit();
	}

	public void setKidClassId(int classId) {
		this.class_id = classId;
		Editor editor = getSharedPreferences().edit();
		editor.putInt("userinfo_kid_classid", classId);
		editor.commit();
	}
	
	/**
	 * kidInfo must not be null. Both keys go into one commit, so the id and the name are saved
	 * together.
	 */
	public void setKidInfo(MineKidInfo kidInfo) {
		this.kid = kidInfo.kidId;
		this.kid_name = kidInfo.name;
		Editor editor = getSharedPreferences().edit();
		editor.putInt("kid_id", kidInfo.kidId);
		editor.putString("kid_name", kidInfo.name);
		editor.commit();
	}
	
	public void setKindergartenId(int id) {
		this.kindergartenId = id;
		Editor editor = getSharedPreferences().edit();
		editor.putInt("userinfo_kid_kindergartenid", id);
		editor.commit();
	}

	public void setLogo(String logo) {
		//新logo和已存的logo只要有一个非""就认为存在头像
		Log.d("===判断头像是否存在, setLogo===");
		// getLogo() runs before this.logo is replaced, so it reflects the previous logo. Example:
		// a new logo of "" with a stored "a.jpg" still sets the flag to true. The flag is false
		// only when both are empty. getUid() may be -1 if no uid is stored.
		if (StringTools.isEmpty(logo) && StringTools.isEmpty(getLogo())){
			SharedPreferenceConstants.setUserAvatarExist( getUid(), false);
		}else{
			SharedPreferenceConstants.setUserAvatarExist( getUid(), true);
		}
		// This assignment must stay after the check above, or the check would compare the new logo
		// with itself.
		this.logo = logo;
		Editor editor = getSharedPreferences().edit();
		editor.putString("userinfo_logo", logo);
		editor.commit();
	}

	public void setModule(String modulelist) {
		this.module = modulelist;
		Editor editor = getSharedPreferences().edit();
		editor.putString("userinfo_modulelist", modulelist);
		editor.commit();
	}
	
	public void setParentChat(int isOpen) {
		// The given value is stored as is; getParentChat caches it only if it is positive.
		this.parentChat = isOpen;
		Editor editor = getSharedPreferences().edit();
		editor.putInt("userinfo_parentchat", isOpen);
		editor.commit();
	}

	public void setPassword(String password) {
		this.password = password;
		Editor editor = getSharedPreferences().edit();
		editor.putString("userinfo_password", password);
		editor.commit();
	}

	public void setRelationship(String relationship) {
		this.relationship = relationship;
		Editor editor = getSharedPreferences().edit();
		editor.putString("userinfo_relationship", relationship);
		editor.commit();
	}

	public void setUid(int uid) {
		this.uid = uid;
		Editor editor = getSharedPreferences().edit();
		editor.putInt("userinfo_uid", uid);
		editor.commit();
	}

	public void setUname(String uname) {
		this.uname = uname;
		Editor editor = getSharedPreferences().edit();
		editor.putString("userinfo_name", uname);
		editor.commit();
	}
}
