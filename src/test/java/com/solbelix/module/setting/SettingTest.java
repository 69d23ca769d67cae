/*
 * Robolectric tests of parent1's settings and person-data screens against the test server:
 * password change, nickname, phone, email, avatar, the kid's birthday, notification switches and
 * logout. Each test starts from the @Before login and reaches a screen through Host.tab and
 * Host.follow. The private helpers perform user steps that Robolectric won't run by itself. input
 * drives an InputActivity and hands its result back, pickAvatar feeds a picture through the album
 * and crop results, and changePassword fills and submits the form. Outcomes are checked three
 * ways: on screen, in UserDataHolder, and in server state for users row 1001 or kids row 501.
 */
package com.solbelix.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.common.activity.BossActivity;
import com.solbelix.common.activity.LoginActivity;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.common.utils.SharedPreferenceUtil;
import com.solbelix.host.Host;
import com.solbelix.host.TestApp;
import com.solbelix.server.State;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Change password, person data (avatar, kid's birthday), notification switches, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	/**
	 * The activity the login returns. openSettings and openPersonData start from its tabs, so
	 * logIn has to run first.
	 */
	private Activity boss;

	/** A fresh install (no stored user, notifications with sound and vibration), then parent1 logs in. */
	@Before
	public void logIn() {
		// Clearing the stored user and forcing both switches on means the switch test always
		// starts from checked boxes, whatever earlier runs stored.
		UserDataHolder.clearUserInfo();
		SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
		prefs.putBoolean(SharedPreferenceConstants.SETTING_VOICE_NOTIFI, true);
		prefs.putBoolean(SharedPreferenceConstants.SETTING_SHAKE_NOTIFI, true);
		boss = Host.login("parent1", "123456");
		assertTrue(boss instanceof BossActivity);
	}

	/** The catalog tab's setting entry. */
	private Activity openSettings() {
		Activity catalog = Host.tab(boss, 4);
		// The setting entry sits on tab 4, the catalog.
		catalog.findViewById(R.id.icon_setting).performClick();
		return Host.follow(catalog);
	}

	/** Home's avatar, once the person data are shown (12289 and 18433 have arrived). */
	private Activity openPersonData() {
		Activity home = Host.tab(boss, 0);
		home.findViewById(R.id.head_button).performClick();
		Activity data = Host.follow(home);
		// waitFor's result is asserted, so a screen that never fills fails here rather than in a
		// later edit.
		assertTrue(Host.waitFor(() -> text(data, R.id.birthday_text).length() > 0
				&& text(data, R.id.email_text).length() > 0, 10000));
		return data;
	}

	private static String text(Activity activity, int id) {
		// Throws ClassCastException if the view isn't a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The row's InputActivity: the user types the value (or picks the date) and confirms it. */
	private static void input(Activity from, int row, String value) {
		from.findViewById(row).performClick();
		// Robolectric only records the started activity, so the intent is launched by hand here.
		IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		Activity input = Host.launch(started.intent);
		// Mode 1 is the date path, where the value is "yyyy-MM-dd". DatePicker months are
		// zero-based, so "2016-03-08" becomes updateDate(2016, 2, 8).
		if (started.intent.getIntExtra("mode", 0) == 1) {
			input.findViewById(R.id.etInput).performClick();
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			String[] ymd = value.split("-");
			picker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Waits up to 2 seconds for the field to show exactly the typed value. The result
			// isn't asserted.
			Host.waitFor(() -> text(input, R.id.etInput).equals(value), 2000);
		} else {
			((EditText) input.findViewById(R.id.etInput)).setText(value);
		}
		// The confirm button must finish the input. Its result code and intent are then delivered
		// to the caller by hand, as the system would deliver them.
		input.findViewById(R.id.head_right_img).performClick();
		assertTrue(input.isFinishing());
		shadowOf(from).receiveResult(started.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
	}

	/** Types the three passwords into the change-password screen and taps 完成. */
	private Activity changePassword(String old, String newPassword, String confirmation) {
		Activity settings = openSettings();
		settings.findViewById(R.id.setting_password).performClick();
		Activity change = Host.follow(settings);
		assertTrue(change instanceof ChangePasswordActivity);
		((EditText) change.findViewById(R.id.old_password)).setText(old);
		((EditText) change.findViewById(R.id.new_password)).setText(newPassword);
		((EditText) change.findViewById(R.id.new_password_confirm)).setText(confirmation);
		change.findViewById(R.id.head_right_img).performClick();
		return change;
	}

	private static String storedHash() {
		// Reads the password hash that the server stores for user 1001.
		return TestApp.server.state.get("users", 1001).s("passwordHash");
	}

	@Test
	public void changeThePasswordThenLogInWithTheNewOne() {
		changePassword("123456", "abc123", "abc123");
		// A successful change is reported in an alert dialog, not a toast.
		assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "密码修改成功!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 10000));
		assertEquals("abc123", UserDataHolder.getUserInfo().getPassword());
		// The server keeps the MD5 of the MD5 of the plain password. The login below proves the
		// new password is accepted.
		assertEquals(State.md5(State.md5("abc123")), storedHash());
		assertTrue(Host.login("parent1", "abc123") instanceof BossActivity);
	}

	@Test
	public void aWrongOldPasswordIsRefused() {
		changePassword("111111", "abc123", "abc123");
		// A wrong old password leaves both the server hash and the locally kept password at
		// 123456.
		assertTrue(Host.waitFor(() -> "修改失败, 旧密码无效!".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(State.md5(State.md5("123456")), storedHash());
		assertEquals("123456", UserDataHolder.getUserInfo().getPassword());
	}

	@Test
	public void aNewPasswordTheScreenRefusesIsTold() {
		changePassword("123456", "abc123", "abc124");
		// Read right after the tap with no wait, so the mismatch is refused on the screen itself.
		// A second attempt with an empty new password gives a different toast.
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		changePassword("123456", "", "");
		assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
		// A one-second pause whose condition never holds, so any request that did go out would
		// have reached the server before the hash is compared.
		Host.waitFor(() -> false, 1000);
		assertEquals(State.md5(State.md5("123456")), storedHash());
	}

	@Test
	public void editedNicknamePhoneAndEmailAreShownAfterReload() {
		Activity data = openPersonData();
		// Each field takes its own round through an InputActivity. Nothing reaches the server
		// until head_right_img saves all three together.
		input(data, R.id.nickname_layout, "明明妈");
		input(data, R.id.phone_layout, "13911112222");
		input(data, R.id.email_layout, "mama@example.com");
		data.findViewById(R.id.head_right_img).performClick();
		assertTrue(Host.waitFor(data::isFinishing, 10000));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		Activity again = openPersonData();
		// The reopened screen loads from the server again, so the wait is on the phone field
		// before the others are compared.
		assertTrue(Host.waitFor(() -> text(again, R.id.phone_text).equals("13911112222"), 10000));
		assertEquals("mama@example.com", text(again, R.id.email_text));
		assertEquals("明明妈", text(again, R.id.nickname_text));
	}

	/** The user picks a picture from the album as the new avatar and the crop screen returns it; its bytes. */
	private static byte[] pickAvatar(Activity data) throws Exception {
		data.findViewById(R.id.change_user_icon).performClick();
		// Item 1 of the chooser dialog is the album entry.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从手机相册选择
		IntentForResult pick = shadowOf(data).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The picked bytes go into the cache dir and come back as a file Uri, the way an album
		// pick would return them.
		File picked = new File(data.getCacheDir(), "picked.png");
		byte[] picture = Files.readAllBytes(Paths.get("stubs/server/files/seed/avatar_1002.png"));
		Files.write(picked.toPath(), picture);
		shadowOf(data).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// The crop screen writes its result where it was asked to.
		IntentForResult crop = shadowOf(data).getNextStartedActivityForResult();
		// The crop intent's EXTRA_OUTPUT names the file to write. Writing the picked bytes there
		// makes the uploaded file equal in length to the original.
		Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(Paths.get(output.getPath()), picture);
		shadowOf(data).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		return picture;
	}

	@Test
	public void anUploadedAvatarIsSavedAndServed() throws Exception {
		Activity data = openPersonData();
		byte[] picture = pickAvatar(data);
		data.findViewById(R.id.head_right_img).performClick();
		assertTrue(Host.waitFor(data::isFinishing, 10000));
		String logo = UserDataHolder.getUserInfo().getLogo();
		// The upload's path must start with /upload/ and be stored as the user's avatar. Fetching
		// it from the file server must return the same number of bytes.
		assertTrue(logo, logo.startsWith("/upload/"));
		assertEquals(logo, TestApp.server.state.get("users", 1001).s("avatar"));
		try (InputStream in = new URL(SharedPreferenceConstants.getFileServer() + logo).openStream()) {
			assertEquals(picture.length, in.readAllBytes().length);
		}
	}

	@Test
	public void aFailedAvatarUploadClosesTheLoadingAndSaysSo() throws Exception {
		Activity data = openPersonData();
		pickAvatar(data);
		int closed;
		// Binding port 0 gets a free port, and closing the socket at once leaves that port most
		// likely with no listener.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		// the file server can't be reached
		SharedPreferenceConstants.setServer(TestApp.server.host(), TestApp.server.tcpPort(), "http://127.0.0.1:" + closed);
		data.findViewById(R.id.head_right_img).performClick();
		assertTrue(Host.waitFor(() -> "头像上传失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// After the failure the loading dialog must be closed and the screen still open.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(data.isFinishing());
	}

	@Test
	public void theKidsBirthdayIsSet() throws Exception {
		Activity data = openPersonData();
		input(data, R.id.birthday_layout, "2016-03-08");
		assertEquals("2016-03-08", text(data, R.id.birthday_text));
		data.findViewById(R.id.head_right_img).performClick();
		// Seconds since the epoch of midnight on 2016-03-08 in the test's default time zone: the
		// parsed milliseconds divided by 1000.
		long expected = new SimpleDateFormat("yyyy-MM-dd").parse("2016-03-08").getTime() / 1000;
		assertTrue(Host.waitFor(() -> TestApp.server.state.get("kids", 501).i("birthDate") == expected, 10000));

		Activity again = openPersonData();
		assertEquals("2016-03-08", text(again, R.id.birthday_text));
	}

	@Test
	public void soundAndVibrationSwitchOffAndStaySo() {
		Activity settings = openSettings();
		CheckBox voice = (CheckBox) settings.findViewById(R.id.setting_voice_notifi);
		CheckBox shake = (CheckBox) settings.findViewById(R.id.setting_shake_notifi);
		assertTrue(voice.isChecked() && shake.isChecked());
		// Clicking toggles each box, and UserDataHolder is read right away without a wait.
		voice.performClick();
		shake.performClick();
		assertFalse(UserDataHolder.getUserSetting().isMusic());
		assertFalse(UserDataHolder.getUserSetting().isShake());

		// A fresh settings screen has to read the stored switches back as unchecked.
		Activity again = openSettings();
		assertFalse(((CheckBox) again.findViewById(R.id.setting_voice_notifi)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.setting_shake_notifi)).isChecked());
	}

	@Test
	public void logoutReturnsToTheLoginScreenAndForgetsThePassword() {
		Activity settings = openSettings();
		settings.findViewById(R.id.setting_exit).performClick();
		// Confirms the logout dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Host.waitFor(() -> Host.peek(boss), 10000));
		assertTrue(Host.follow(boss) instanceof LoginActivity);
		// After logout the kept password is empty, and the server must see user 1001 go offline.
		assertEquals("", UserDataHolder.getUserInfo().getPassword());
		assertTrue(Host.waitFor(() -> !TestApp.server.isOnline(1001), 10000));
	}
}
