/*
 * Lets the signed-in user change the password using three input fields capped in length. onClick
 * checks the entries in a fixed order and then sends an EditPasswordReq holding the double MD5 of
 * the old and new passwords. onReceiveMessage handles the uri 5121 reply. When a regist code is
 * stored for the user, the old password field is filled from UserDataHolder and hidden. In that
 * case a successful change also clears the code and the cached password, sends a SeqReq and
 * broadcasts a quit-account intent. The back key and the left header button both go through
 * confirmExit, which asks before discarding any typed text.
 */
package com.solbelix.module.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.solbelix.BaseActivity;
import com.solbelix.MyApplication;
import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.protocol.EditPasswordReq;
import com.solbelix.protocol.EditPasswordRes;
import com.solbelix.protocol.SeqReq;
import com.solbelix.common.utils.Log;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.common.utils.StringTools;
import com.solbelix.common.utils.UIHelp;

/**
 * 修改密码
 *
 */
public class ChangePasswordActivity extends BaseActivity {
	
	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;

	private MyApplication myApp;
	
	private String registCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFullScreen();
		setContentView(R.layout.activity_changepassword);
		setHeadView(1, "返回", "密码设置", 1, "完成");
		
		oldPasswordEdit = (EditText) findViewById(R.id.old_password);
		newPasswordEdit = (EditText) findViewById(R.id.new_password);
		confirmPasswordEdit = (EditText) findViewById(R.id.new_password_confirm);
		
		// One filter array is shared by all three fields, capping each field at 16 characters.
		InputFilter[] filters = {new InputFilter.LengthFilter(16)};
		oldPasswordEdit.setFilters(filters);
		newPasswordEdit.setFilters(filters);
		confirmPasswordEdit.setFilters(filters);
		
		// registCode is read once here and then reused in onReceiveMessage to pick the success
		// path.
		registCode=SharedPreferenceConstants.getRegistCode(UserDataHolder.getUserInfo().getUid());
		if (!StringTools.isEmpty(registCode)) {
			// The hidden old field still holds the stored password, so the empty check and the
			// request in onClick see a value the user never typed.
			oldPasswordEdit.setText(UserDataHolder.getUserInfo().getPassword());
			findViewById(R.id.password_line).setVisibility(View.VISIBLE);
			findViewById(R.id.old_password_layout).setVisibility(View.GONE);
			
			findViewById(R.id.new_password_layout).setBackgroundResource(R.drawable.bg_middle_focus);
		}
		
		findViewById(R.id.old_password_layout).setOnClickListener(this);
		findViewById(R.id.new_password_layout).setOnClickListener(this);
		findViewById(R.id.new_password_confirm_layout).setOnClickListener(this);
		
		myApp = (MyApplication) getApplication();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.old_password_layout:
			focusField(oldPasswordEdit);
			break;
		case R.id.new_password_layout:
			focusField(newPasswordEdit);
			break;
		case R.id.new_password_confirm_layout:
			focusField(confirmPasswordEdit);
			break;
		case R.id.head_left_img:
			confirmExit();
			break;
		case R.id.head_right_img:
			// The checks run in this order and each failure leaves the switch through break. For
			// old abc123 and new abc123, the same-password dialog shows before the confirmation
			// field is ever looked at.
			String old = oldPasswordEdit.getText().toString().trim();
			String newPwd = newPasswordEdit.getText().toString().trim();
			String confirmation = confirmPasswordEdit.getText().toString().trim();
			if (StringTools.isEmpty(old)) {
				showToast("请输入旧密码");
				break;
			}
			if (StringTools.isEmpty(newPwd)) {
				showToast("请输入新密码");
				break;
			}
			if (newPwd.length() < 6) {
				showToast("新密码长度不低于6位");
				break;
			}
			if (newPwd.length() > 16) {
				showToast("新密码长度超过16位");
				break;
			}
			if (old.equals(newPwd)) {
				showDialog("新旧密码不能相同");
				break;
			}
			if (StringTools.isEmpty(confirmation)) {
				showToast("请重复输入新密码");
				break;
			}
			if (!newPwd.equals(confirmation)) {
				showToast("两次密码不一致");
				break;
			}
			EditPasswordReq req = new EditPasswordReq();
			req.operatorId = UserDataHolder.getUserInfo().getUid();
			// Both passwords are hashed twice with MD5, so the plain text entered never goes into
			// the request.
			req.oldPassword = StringTools.md5(StringTools.md5(old));
			req.newPassword = StringTools.md5(StringTools.md5(newPwd));
			myApp.sendMessage(req, 11012);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onReceiveMessage(Intent intent) {
		super.onReceiveMessage(intent);
		int uri = intent.getIntExtra("uri", 0);
		if (uri == 5121) {
			// The reply object is stored under the uri number written as a string, so 5121 becomes
			// the key "5121".
			EditPasswordRes rsp = (EditPasswordRes) intent.getSerializableExtra(uri + "");
			Log.i("修改密码. rsp:" + rsp);
			if (rsp.statusCode == 0) {
				// The cached password is taken from the confirmation field, which onClick required
				// to equal the new password. If the fields change between sending and the reply,
				// the cache gets the edited text.
				UserDataHolder.getUserInfo().setPassword(confirmPasswordEdit.getText().toString().trim());
				if (!StringTools.isEmpty(registCode)) {
					// In the regist-code case, the cached password set just above is cleared
					// again. The logout request is sent, and finish is called before the quit
					// broadcast goes out.
					SharedPreferenceConstants.setRegistCode(UserDataHolder.getUserInfo().getUid(),"");
					UserDataHolder.getUserInfo().setPassword("");
					showToast("恭喜您, 密码修改成功!");
					
					SeqReq logoutReq=new SeqReq();
					logoutReq.value=UserDataHolder.getUserInfo().getUid();
					myApp.sendMessage(logoutReq, 4610);
					Intent quit=new Intent("android.intent.action.p.QUITCURRENTACCOUNT");
					finish();
					sendBroadcast(quit);
				} else {
					UIHelp.showAlertDialog(this, "恭喜您！", "密码修改成功!", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
					// The fields are cleared while the dialog is still open, so a later
					// confirmExit finds them empty and finishes without asking.
					oldPasswordEdit.setText("");
					newPasswordEdit.setText("");
					confirmPasswordEdit.setText("");
				}
			} else if (rsp.statusCode == 3) {
				showToast("修改失败, 用户ID无效!");
			} else if (rsp.statusCode == 4) {
				showToast("修改失败, 旧密码无效!");
			} else {
				showToast("修改失败, 请稍候再试!");
			}
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {		
		boolean result = false;
		// 处理返回键
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			result = true;
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
	
	private void confirmExit() {
		String old = oldPasswordEdit.getText().toString().trim();
		String newPwd = newPasswordEdit.getText().toString().trim();
		String confirmation = confirmPasswordEdit.getText().toString().trim();
		
		// Because the text is trimmed first, fields holding only spaces count as empty and the
		// activity closes without a prompt.
		if (StringTools.isEmpty(old) && StringTools.isEmpty(newPwd) && StringTools.isEmpty(confirmation)) {
			finish();
		} else {
			UIHelp.showConfirmDialog(ChangePasswordActivity.this, "您的修改尚未提交，是否放弃修改", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		}
	}
	
	private void focusField(EditText edit) {
		// Both focus flags are set before requestFocus. manager, inherited from BaseActivity, then
		// opens the keyboard for the field.
		edit.setFocusable(true);
		edit.setFocusableInTouchMode(true);
		edit.requestFocus();
		manager.showSoftInput(edit, 0);
	}
	
}
