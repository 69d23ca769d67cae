/*
 * Holds process-wide UserSetting and UserInfo objects, each built from the application instance on
 * the first call to its getter and returned again after that. The user info can also be dropped
 * together with its private preferences file.
 */
package com.solbelix;

import android.content.Context;
import android.content.SharedPreferences;

import com.solbelix.common.cbo.UserInfo;
import com.solbelix.common.cbo.UserSetting;

public final class UserDataHolder {

    private static UserSetting userSetting;
    private static UserInfo userInfo;

    public static UserSetting getUserSetting() {
        if (userSetting == null) {
            userSetting = new UserSetting(MyApplication.getInstance());
        }
        return userSetting;
    }

    public static UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = new UserInfo(MyApplication.getInstance());
        }
        return userInfo;
    }

    public static void clearUserInfo() {
        if (userInfo != null) {
            userInfo = null;
        }
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("kc_userinfo_p", Context.MODE_PRIVATE);
        // commit() writes the cleared file before returning; with userInfo now null, the next
        // getUserInfo() call builds a new object.
        preferences.edit().clear().commit();

    }
}
