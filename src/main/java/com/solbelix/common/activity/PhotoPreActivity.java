/*
 * Full-screen preview of an image file whose path is passed through launcher() and started for a
 * result. onCreate decodes the file scaled to the screen's pixel size, shows it with
 * PhotoViewAttacher zoom support, and labels its size in KB. Send returns result code 4 and closes
 * the screen; cancel just closes it. When the extras are missing, a toast is shown and send is
 * made unclickable.
 */
package com.solbelix.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelix.ActivityStack;
import com.solbelix.BaseActivity;
import com.solbelix.R;
import com.solbelix.common.utils.PhotoUtil;

import java.io.File;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPreActivity extends BaseActivity {
	private static final String PHOTO = "photo";
	private static final String FILE_PATH = "filePath";

	private TextView textView;
	private Bitmap bitmap = null;
	private ImageView imageView;
	private Button bt_send, bt_cancel, bt_action;
	private String filePath;
	private PhotoViewAttacher mAttacher;
	private void initView() {
		textView = (TextView) findViewById(R.id.file_length);
		bt_send = (Button) findViewById(R.id.send);
		bt_cancel = (Button) findViewById(R.id.cancel);
		bt_action = (Button) findViewById(R.id.action);
		bt_action.setVisibility(View.GONE);
		imageView = (ImageView) findViewById(R.id.photo);
		
		
		// Attaches to the ImageView found just above; onDestroy releases it through cleanup().
		mAttacher = new PhotoViewAttacher(imageView);
	}

	/**
	 * @param activity
	 * @param photo
	 *            是否是照片
	 * @param filePath
	 *            文件路径
	 * @param requestCode
	 *            The request code identifying your request. RETURN-CODE =
	 *            SEND:4 !
	 * */
	public static void launcher(Activity activity, boolean photo,
			String filePath, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(activity, PhotoPreActivity.class);
		intent.putExtra(PHOTO, photo);
		intent.putExtra(FILE_PATH, filePath);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send:
			ActivityStack.getInstance();
			// Takes this activity out of ActivityStack's shared list before finishing.
			ActivityStack.getActivities().remove(this);
			// 4 is the send code documented on launcher() for callers' onActivityResult.
			setResult(4);
			finish();
			break;
		case R.id.cancel:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFullScreen();
		setContentView(R.layout.photo_pre);
		initView();

		// Both extras must be present, as launcher() always puts them.
		if (getIntent().hasExtra(PHOTO) && getIntent().hasExtra(FILE_PATH)) {
			filePath = getIntent().getStringExtra(FILE_PATH);
			bitmap = PhotoUtil.decodeFile(this, filePath, getResources().getDisplayMetrics().widthPixels,
					getResources().getDisplayMetrics().heightPixels);
			imageView.setImageBitmap(bitmap);
			
			// Integer division truncates, so a 1,500,000-byte file shows as 1464K.
			textView.setText("图片大小：" + new File(filePath).length() / 1024 + "K");
			bt_cancel.setOnClickListener(this);
			bt_send.setOnClickListener(this);
		} else {
			showToast("加载图片失败");
			// No click listeners are attached in this branch, so neither button responds.
			bt_send.setClickable(false);
			bt_send.setFocusable(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAttacher.cleanup();
	}
}
