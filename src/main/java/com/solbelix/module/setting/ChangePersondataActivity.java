/*
 * Shows and edits the signed-in user's profile along with the first kid's name, birthday and
 * classes. onCreate fills some views from UserDataHolder and sends a kid query and a user detail
 * query. onReceiveMessage fills the remaining views from the replies, asks for class info for each
 * of the kid's classes, and handles the save result. Text fields are edited in InputActivity and
 * come back through onActivityResult under request codes 1 to 4. The avatar is taken from the
 * camera or gallery, cropped and previewed from a local file. Saving with a new local avatar first
 * uploads it through TransferManager; the handler callback sets avatarUrl and then calls
 * saveProfile, while without a new avatar saveProfile runs directly.
 */
package com.solbelix.module.setting;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelix.BaseActivity;
import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.core.TransferManager;
import com.solbelix.protocol.GetMineInfoRequest;
import com.solbelix.protocol.GetMineInfoResponse;
import com.solbelix.protocol.MineKidInfo;
import com.solbelix.protocol.GetUserDetailInfoReq;
import com.solbelix.protocol.GetUserDetailInfoRes;
import com.solbelix.protocol.UserDetailInfo;
import com.solbelix.protocol.SetKidBirthdayReq;
import com.solbelix.protocol.GetClassInfoReq;
import com.solbelix.protocol.GetClassInfoRes;
import com.solbelix.protocol.ClassInfo;
import com.solbelix.protocol.EditPersonInfoReq;
import com.solbelix.protocol.EditPersonInfoRes;
import com.solbelix.common.activity.CommonViewPagerActivity;
import com.solbelix.common.utils.ImageLoadUtil;
import com.solbelix.common.utils.ImageLoadUtil.ImageStyle;
import com.solbelix.common.utils.PhotoUtil;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.common.utils.StringTools;
import com.solbelix.common.utils.TimeUtil;
import com.solbelix.common.utils.UIHelp;
import com.solbelix.common.utils.Utils;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人设置
 *
 */
public class ChangePersondataActivity extends BaseActivity {
	
	private ImageView avatarView;
	
	private TextView accountView;
	private TextView nameView;
	private TextView nicknameView;
	private TextView phoneView;
	private TextView emailView;
	private TextView kidNameView;
	private TextView birthdayView;
	
	private TextView kidRelationView;
	private TextView kidInfoView;
	
	/**
	 * This is where the camera app writes its photo. It is set just before capture starts and read
	 * back under request 102.
	 */
	File cameraFile = null;
	/**
	 * The file the crop step writes to. It is set under request 101 or 102 and decoded under 103
	 * or 104.
	 */
	private File tempPhotoFile = null;
	/**
	 * This stays null until a cropped photo decodes. Once set, it switches both the full-size
	 * viewer and the save path over to the local file.
	 */
	private String localAvatarPath;
	/**
	 * The avatar value sent by saveProfile and cached on success. It starts as the stored logo and
	 * is replaced once an upload succeeds.
	 */
	String avatarUrl;
	
	/**
	 * kidClassId holds the first kid's classId and marks which class reply fills the relation
	 * view. kidRecordId is the kid id sent with the birthday.
	 */
	private int kidClassId = 0;
	private int kidRecordId   = 0;
	
	/**
	 * Filled from the uri 18433 reply. saveProfile copies its sex only if that reply has already
	 * arrived.
	 */
	private UserDetailInfo guardian;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onAvatarUploaded(msg);
		}
	};
	/**
	 * Field initializers run in textual order, so handler already exists when the TransferManager
	 * is built around it.
	 */
	private TransferManager uploader = new TransferManager(handler);
	
	/**
	 * Set by any activity result that returns RESULT_OK, including the text editors, and read only
	 * by exitOrConfirm. Nothing resets it.
	 */
	private boolean hasChanges = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_persondata);
		
		// 头部设置
		setHeadView(1, "返回", "个人设置", 1, "保存");
		
		avatarView = (ImageView) findViewById(R.id.shelf_second_user_icon);
		
		accountView = (TextView) findViewById(R.id.account_text);
		nameView = (TextView) findViewById(R.id.name_text);
		nicknameView = (TextView) findViewById(R.id.nickname_text);
		phoneView = (TextView) findViewById(R.id.phone_text);
		emailView = (TextView) findViewById(R.id.email_text);
		
		kidNameView = (TextView) findViewById(R.id.kid_name_text);
		birthdayView = (TextView) findViewById(R.id.birthday_text);
		
		kidRelationView = (TextView) findViewById(R.id.click_add_kid_text);
		kidInfoView = (TextView) findViewById(R.id.more_kid_text);
		
		accountView.setText(UserDataHolder.getUserInfo().getAccout());
		nameView.setText(UserDataHolder.getUserInfo().getUname());
		nicknameView.setText(UserDataHolder.getUserInfo().getForumName());
		// The image is loaded from the file server address plus the logo, while avatarUrl keeps
		// the bare logo value.
		ImageLoadUtil.loadImage(avatarView, SharedPreferenceConstants.getFileServer() + UserDataHolder.getUserInfo().getLogo(), ImageStyle.USER_MEMBER);
		avatarUrl = UserDataHolder.getUserInfo().getLogo();
		
		// 绑定控件点击事件
		findViewById(R.id.shelf_second_user_icon).setOnClickListener(this);
		findViewById(R.id.change_user_icon).setOnClickListener(this);
		findViewById(R.id.nickname_layout).setOnClickListener(this);
		findViewById(R.id.phone_layout).setOnClickListener(this);
		findViewById(R.id.email_layout).setOnClickListener(this);
		findViewById(R.id.birthday_layout).setOnClickListener(this);
		
		// 发送查询幼儿信息请求
		GetMineInfoRequest kidReq = new GetMineInfoRequest();
		kidReq.uid = UserDataHolder.getUserInfo().getUid();
		kidReq.userType = 1;
		app.sendMessage(kidReq, 4612);
		
		// 发送查询用户信息请求
		GetUserDetailInfoReq userReq = new GetUserDetailInfoReq();
		userReq.operatorId = UserDataHolder.getUserInfo().getUid();
		// operatorId and objectId are both the user's own uid, so the query is about the user
		// themself.
		userReq.objectId = UserDataHolder.getUserInfo().getUid();
		app.sendMessage(userReq, 8196);
	}
	
	private void requestClassInfo(int classId) {
		// Each call sends its own request. The replies all come back under uri 5633, and the only
		// thing that tells them apart is their classId.
		GetClassInfoReq req = new GetClassInfoReq();
		req.uid = UserDataHolder.getUserInfo().getUid();
		req.classId = classId;
		app.sendMessage(req, 12036);
	}
	
	// 头像上传完成后，解析返回的地址并保存资料
	private void onAvatarUploaded(Message msg) {
		try {
			// String.valueOf turns a null msg.obj into the text null, which fails to parse as an
			// object and leads to the failure toast.
			JSONObject result = new JSONObject(String.valueOf(msg.obj));
			if (result.optInt("status") == 0) {
				JSONArray urls = result.optJSONArray("urls");
				if (urls != null && urls.length() > 0) {
					JSONObject first = urls.optJSONObject(0);
					// thumbnail_url and url are joined with a question mark, so t.jpg and o.jpg
					// give t.jpg?o.jpg. A missing key gives an empty string from optString.
					avatarUrl = first.optString("thumbnail_url") + "?" + first.optString("url");
					saveProfile();
					// Returning here skips the failure branch, and the loading dialog stays open
					// until the save reply arrives.
					return;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A failed upload saves nothing, so the loading dialog shown by the save closes here.
		UIHelp.closeLoading();
		showToast("头像上传失败");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shelf_second_user_icon:
			// 查看大图
			if (localAvatarPath != null) {
				ArrayList<String> list = new ArrayList<String>();
				list.add(localAvatarPath);
				CommonViewPagerActivity.launcher(this, list, 1);
			} else {
				CommonViewPagerActivity.launcher(this, StringTools.urlReplaceThumb(new String[]{avatarUrl}), 1);
			}
			break;
		case R.id.change_user_icon:
			// 修改头像
			changePhoto();
			break;
		case R.id.head_left_img:
			exitOrConfirm();
			break;
		case R.id.head_right_img:
			UIHelp.showLoading(this);
			// A new local avatar is uploaded first, and saveProfile then runs from the upload
			// callback. The loading dialog shown here is closed when uri 20993 arrives or the upload
			// fails.
			if (localAvatarPath != null) {
				File file = new File(localAvatarPath);
				Utils.uploadFile(uploader, file, 1);
			} else {
				saveProfile();
			}
			break;
		case R.id.nickname_layout:
			// The sixth argument matches the onActivityResult case that stores the result: 1 here,
			// then 2, 3 and 4 for the fields below.
			InputActivity.launch(this, "论坛昵称", nicknameView.getText().toString(), 16, -1, 1, 0);
			break;
		case R.id.phone_layout:
			// 设置手机号
			InputActivity.launch(this, "手机", phoneView.getText().toString(), 11, 1, 2, 0);
			break;
		case R.id.email_layout:
			// 设置邮箱
			InputActivity.launch(this, "邮箱", emailView.getText().toString(), 30, 0, 3, 0);
			break;
		case R.id.birthday_layout:
			// 设置生日
			InputActivity.launch(this, "生日", birthdayView.getText().toString(), 30, 2, 4, 1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the profile edit built from whatever the views show right now, followed by a birthday
	 * request for kidRecordId. If the birthday text does not parse as yyyy-MM-dd, the method
	 * returns after the profile request and no birthday is sent.
	 */
	final void saveProfile() {
		EditPersonInfoReq req = new EditPersonInfoReq();
		req.uid = UserDataHolder.getUserInfo().getUid();
		req.loginName = UserDataHolder.getUserInfo().getAccout();
		req.userName = UserDataHolder.getUserInfo().getUname();
		req.avatar = avatarUrl;
		req.email = (String) emailView.getText();
		req.contact = (String) phoneView.getText();
		req.forumName = (String) nicknameView.getText();
		if (guardian != null) {
			// Without the user detail reply, sex is left at the request's default value.
			req.sex = guardian.sex;
		}
		app.sendMessage(req, 10756);
		
		SetKidBirthdayReq birthdayReq=new SetKidBirthdayReq();
		birthdayReq.uid=UserDataHolder.getUserInfo().getUid();
		birthdayReq.kidId =kidRecordId;
		// SimpleDateFormat parses in the device's default time zone, and the milliseconds are
		// divided into whole seconds. Under UTC, 1970-01-02 gives 86400.
		DateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date birthday=sdf.parse((String)birthdayView.getText());
			birthdayReq.birthday=(int) (birthday.getTime()/1000);
			
		} catch (ParseException e) {
			e.printStackTrace();
			
			return;
		}
		app.sendMessage(birthdayReq, 11780);
	}
	
	@Override
	public void onReceiveMessage(Intent intent) {
		super.onReceiveMessage(intent);
		int uri = intent.getIntExtra("uri", 0);
		// Only the first kid is shown. Its class and each entry of interestClzIds are requested,
		// and the replies are handled under uri 5633.
		if (uri == 12289) {
			GetMineInfoResponse rsp = (GetMineInfoResponse) intent.getSerializableExtra(uri + "");
			Log.v(">>>res kidinfo:", rsp.toString());
			// A reply with no kids leaves the kid, name, phone and avatar views unchanged and
			// sends no class requests.
			ArrayList kidlist = rsp.uinfos;
			if (kidlist.size() > 0) {
				MineKidInfo kid = (MineKidInfo) kidlist.get(0);
				kidNameView.setText(kid.name);
				// The birthday is formatted as yyyy-MM-dd, the same pattern saveProfile parses, so
				// an unchanged birthday can be sent back.
				birthdayView.setText(TimeUtil.formateDate(kid.birthDate, "yyyy-MM-dd"));
				nameView.setText(rsp.name);
				phoneView.setText(rsp.contact);
				// The uri 18433 reply also sets phone and avatar, so whichever reply arrives later
				// decides what is shown.
				ImageLoadUtil.loadImage(avatarView, SharedPreferenceConstants.getFileServer() + rsp.avatar, ImageStyle.USER_MEMBER);
				
				// kidClassId has to be set before the class requests go out, so that the 5633
				// handler can recognise the kid's own class.
				this.kidClassId=kid.clzId;
				kidRecordId		  =kid.kidId;
				requestClassInfo(kidClassId);
				for (int i = 0; i < kid.interestClzIds.length; i++) {
					requestClassInfo((int) kid.interestClzIds[i]);
				}
			}
		} else if (uri == 20993) {
			EditPersonInfoRes rsp = (EditPersonInfoRes) intent.getSerializableExtra(uri + "");
			// The loading dialog is closed before the status check, so it closes on both success
			// and failure.
			UIHelp.closeLoading();
			if (rsp.statusCode == 0) {
				showToast("修改成功");
				// Only the nickname and avatar are written back to UserDataHolder. Phone, email
				// and birthday are not copied there.
				UserDataHolder.getUserInfo().setForumName(nicknameView.getText().toString());
				UserDataHolder.getUserInfo().setLogo(avatarUrl);
				setResult(RESULT_OK);
				finish();
			} else {
				showToast("修改失败");
			}
		} else if (uri == 18433) {
			GetUserDetailInfoRes rsp = (GetUserDetailInfoRes) intent.getSerializableExtra(uri + "");
			ArrayList infoList = rsp.userInfos;
			// An empty list leaves guardian null and the email view unfilled.
			if (infoList.size() > 0) {
				guardian = (UserDetailInfo) infoList.get(0);
				emailView.setText(guardian.mail);
				phoneView.setText(guardian.contact);
				ImageLoadUtil.loadImage(avatarView, SharedPreferenceConstants.getFileServer() + guardian.avatar, ImageStyle.USER_MEMBER);
			}
		} else if (uri == 5633) {
			GetClassInfoRes rsp = (GetClassInfoRes) intent.getSerializableExtra(uri + "");
			// The reply whose class matches kidClassId fills the relation view. Every other
			// class name is appended after a space in arrival order, so one extra class "A" gives
			// " A".
			if (rsp.statusCode == 0 && rsp.uinfos.size() > 0) {
				// Only the first class in each reply is used.
				ClassInfo classInfo = (ClassInfo) rsp.uinfos.get(0);
				if (classInfo.classId==this.kidClassId) {
					this.kidRelationView.setText(classInfo.strName);
					
				}else{
					String gradeName=kidInfoView.getText().toString()+" "+classInfo.strName;
					kidInfoView.setText(gradeName);
				}
			}
		}
	}
	
	private void changePhoto() {
		UIHelp.showVerticalMenuDialog(this, "", "拍照", "从手机相册选择", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					// 拍照
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
					// 将拍摄的照片保存到指定的文件中
					if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						// 没有SD卡
						return;
					}
					// The file name is fixed, so each capture replaces the previous one in the
					// app's external cache directory.
					cameraFile = new File(getExternalCacheDir(), "avatar_icon.jpg");
					Uri tempUri = Uri.fromFile(cameraFile);
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
					startActivityForResult(cameraIntent, 102); 
				} else {
					// 从手机相册选择
					Intent picIntent = new Intent(Intent.ACTION_PICK);
					picIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.CONTENT_TYPE);
					startActivityForResult(picIntent, 101);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code counts, so picking or shooting a photo marks the form as changed even
		// if cropping later fails.
		if (resultCode == RESULT_OK) {
			hasChanges = true;
		}
		String result = null;
		if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
            	// Only the text editors return a result extra. For the photo steps, result stays
            	// null and is ignored.
            	result = bundle.getString("result");
            }
        }
		switch (requestCode) {
		case 101: // 本地相册
			if (data != null && data.getData() != null) {
				Uri uri = data.getData();
				// The cropped output comes back under 103, and the crop target file is kept in
				// tempPhotoFile.
				tempPhotoFile = PhotoUtil.cropPhotoIntent4HD(this, uri, 103);
			}
			break;
		case 102: // 摄像头
			// resultCode is checked because cameraFile is already set even when the user backs out
			// of the camera.
			if (cameraFile != null && resultCode != RESULT_CANCELED) {
				Uri cameraUri = Uri.fromFile(cameraFile);
				tempPhotoFile = PhotoUtil.cropPhotoIntent4HD(this, cameraUri, 104);
			}
			break;
		case 103: // 本地相册
		case 104: // 摄像头
			// 从裁剪后的临时文件读取头像，读取失败则删除该文件
			if (tempPhotoFile != null) {
				Bitmap bitmap = BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath());
				if (bitmap != null) {
					// localAvatarPath changes only when the crop decodes, so a failed crop keeps
					// any earlier local avatar.
					localAvatarPath = tempPhotoFile.getAbsolutePath();
					avatarView.setImageBitmap(bitmap);
				} else {
					PhotoUtil.deleteTempFile(tempPhotoFile);
				}
			}
			break;
			
		case 1:
			// If data is present but has no result extra, result is null and the field receives
			// that null.
			if (data != null) nicknameView.setText(result);
			break;
		case 2:
			if (data != null) phoneView.setText(result);
			break;
		case 3:
			if (data != null) emailView.setText(result);
			break;
		case 4:
			if (data != null) birthdayView.setText(result);
			break;
		default:
			break;
		}
	}
	
	private void exitOrConfirm() {
		// The prompt depends only on hasChanges and not on the field contents, so editing a field
		// back to its old value still asks.
		if (hasChanges) {
			UIHelp.showConfirmDialog(this, "您的修改尚未提交，是否放弃修改", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		} else {
			finish();
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {		
		boolean result = true;
		// The back key's down event still goes to super. Only the up event is consumed here, and
		// it leads to exitOrConfirm.
		if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			exitOrConfirm();
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
}
