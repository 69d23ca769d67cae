/*
 * A chat input bar that lets the user type text or hold a button to record voice, and can open an
 * emoji pager and an extra menu, handing each result to listeners. The constructor inflates
 * send_view, initView looks up the children and builds the emoji pages, and initListener wires the
 * buttons. Text goes from the send button to OnSendListener.sendText. For voice, a press starts a
 * MediaRecorder writing an AMR file, shows a level dialog refreshed every 300 ms, and the release
 * either sends or deletes the file depending on duration and finger position. A Timer started with
 * each recording warns at 50 s and ends the recording itself at 60 s. mFileName, the record times,
 * faces and facemap are static, so every instance shares them.
 */
package com.solbelix.common.views;

import com.solbelix.R;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.solbelix.common.utils.FileUtil;
import com.solbelix.common.utils.Log;
import com.solbelix.common.utils.StringTools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Compound input view; its children come from R.layout.send_view, so every id looked up below must
 * exist in that layout.
 */
public class MySendLayout extends LinearLayout {
	/**
	 * 输入文字还是语音，true 为文字，false为语音
	 */
	boolean isTextMode = true;

	// 输入文字
	EditText mTextEdit;

	// 按住说话
	TextView sendVoiceBt;
	// 发送
	TextView sendTextBt;
	//切换文字和按住说话
	ImageView voiceBt;
	// 切换下面的拓展视图是否显示
	private ImageView extendViewToggleBt;
	// 下面的拓展视图
	View extendView;
	/**
	 * Emoji panel (l_face) holding the pager; switching to voice, tapping the text field or
	 * toggling the menu hides it.
	 */
	View faceView;
	/**
	 * These three are looked up in the record dialog on each successful start and are null until
	 * the first recording.
	 */
	protected TextView tvCancelRecordHint;
	protected ImageView ivRecordingImage;
	protected ImageView ivCancelRecordIcon;


	// 发送图片
	private ImageButton pictureBt;
	// 表情
	private ImageButton expressionBt;
	// 拍摄
	private ImageButton photoBt;

	/**
	 * All three listeners are optional; every call site checks for null and only logs when one is
	 * missing.
	 */
	OnActionListener onActionListener;
	OnSendListener onSendListener;
	OnMenuIntentListener onMenuIntentListener;

	/**
	 * A new dialog is built on each successful startRecording and dismissed in stopRecording.
	 */
	private Dialog dialogRecorder;
	protected Dialog dialogRecording;


	/**
	 * Inflation must come first because initView finds the children, and initListener reads the
	 * fields initView sets.
	 */
	public MySendLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.send_view, this, true);

		initView();

		initListener();

	}
	/**
	 * 监听XML的控件的事件
	 */
	private void initListener() {
		// 语音和文字切换
		voiceBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag holds the current mode as a Boolean, with true meaning text. It is set
				// in initView, so the cast always sees a value. True here switches to voice.
				if ((Boolean) v.getTag()) {
					v.setBackgroundResource(R.drawable.keyboard);
					isTextMode = false;
					sendVoiceBt.setVisibility(View.VISIBLE);
					mTextEdit.setVisibility(View.INVISIBLE);
					sendTextBt.setVisibility(View.INVISIBLE);
					hideSoftInput();
				} else {
					v.setBackgroundResource(R.drawable.voice);
					isTextMode = true;
					sendVoiceBt.setVisibility(View.INVISIBLE);
					mTextEdit.setVisibility(View.VISIBLE);
					sendTextBt.setVisibility(View.VISIBLE);
				}
				// Storing the new mode back lets the next click flip it again.
				v.setTag(isTextMode);
				// Any mode switch closes both the menu and the emoji panel.
				if (extendView.getVisibility() != View.GONE)
					extendView.setVisibility(View.GONE);
				if (faceView.getVisibility() == View.VISIBLE)
					faceView.setVisibility(View.GONE);
			}
		});

		// 切换拓展图是否显示
		extendViewToggleBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Keyboard and emoji panel are closed first, so only the menu toggle decides what
				// is left open.
				hideSoftInput();
				hideFaceDialog();
				hideOrShowActionMenu();
			}
		});

		// Touching the field closes both panels so the keyboard gets the space, and asks the host
		// to scroll its list down.
		mTextEdit.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				hideActionMenu();
				hideFaceDialog();
				if (onActionListener != null) {
					onActionListener.scrollToBottom();
				}
				// Returning false lets the EditText still handle the touch for focus and cursor
				// placement.
				return false;
			}
		});

		// 发送消息
		sendTextBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming turns a message of only spaces into an empty string before the check.
				String content = mTextEdit.getText().toString().trim();

				if (!StringTools.isEmpty(content)) {
					// The field is cleared before the listener runs, and also when no listener is
					// set.
					mTextEdit.setText("");
					if (onSendListener != null)
						onSendListener.sendText(content);
					else
						Log.d("记得setOnSendListener");
				} else {
					Toast.makeText(getContext(), "不能发送空消息", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

		// 按住开始说话
		sendVoiceBt.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {


				// Every branch ends by returning false, so the button's own touch handling still
				// runs.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// 按下语音录制按钮时返回false执行父类OnTouch
						mFileName = getContext().getExternalCacheDir().getAbsolutePath();
						mFileName = mFileName + "/" + System.currentTimeMillis()
								+ ".amr";
						startRecording(mFileName);
						// longClicked means the finger is still on the button. ACTION_MOVE updates
						// it, and only a true value at release leads to sending.
						longClicked = true;
						// Reset for each press, so a timeout from the previous recording does not
						// block this one.
						isRecordingTimeOver = false;
						break;

					case MotionEvent.ACTION_CANCEL:
						// A gesture that a parent takes over ends the recording as a release off
						// the button does.
						longClicked = false;
					case MotionEvent.ACTION_UP:

						// After the 60 s timer has already stopped and sent the recording, the
						// later release does nothing.
						if (!isRecordingTimeOver) {

							// Only a recording that started is sent; after a failed start the
							// times are an earlier recording's.
							if (longClicked && mRecorder != null) {
								longClicked = false;
								stopRecording();

								// The duration is truncated to whole seconds. 999 ms gives 0 and
								// counts as too short. 60999 ms gives 60 and is sent. Only 61000
								// ms or more is rejected as too long.
								long second = (recordStopTime - recordStartTime) / 1000;

								if (second < 1) {

									Toast.makeText(getContext(), "录音时间太短",
											Toast.LENGTH_SHORT).show();
									FileUtil.deleteFile(new File(mFileName));

								} else if (second > 60) {
									Toast.makeText(getContext(), "录音时间不能大于60s",
											Toast.LENGTH_SHORT).show();
									FileUtil.deleteFile(new File(mFileName));
								} else {

									if (onSendListener != null)
										onSendListener.sendVoice(mFileName);
									else
										Log.d("记得setOnSendListener");
								}

							} else {
								// Reached when the finger slid away or the gesture was cancelled.
								// It stops whatever is running and removes the file at mFileName.
								longClicked = false;
								stopRecording();
								FileUtil.deleteFile(new File(mFileName));

							}
						}
						break;
					case MotionEvent.ACTION_MOVE:

						// eventFocusIsButton returns false once the touch's event.getY() is below
						// the view's getY(), which marks the release as a cancel.
						longClicked = eventFocusIsButton(view,event);
						// With no recording running there is no record dialog to update.
						if (mRecorder == null)
							break;

						// While sliding, the dialog swaps the volume meter for the cancel image
						// and changes the hint. Moving back restores both.
						if (!longClicked) {
							tvCancelRecordHint.setText("松开手指，取消发送");
							ivVolume.setVisibility(View.INVISIBLE);
							ivRecordingImage.setVisibility(View.VISIBLE);
						}
						if (longClicked) {
							tvCancelRecordHint.setText("手指上滑，取消发送");
							ivVolume.setVisibility(View.VISIBLE);
							ivRecordingImage.setVisibility(View.INVISIBLE);
						}
						break;
				}

				return false;
			}

			private boolean eventFocusIsButton(View view, MotionEvent event) {

				if (event.getY() < view.getY()) {
					return false;
				} else {
					return true;
				}


			}
		});

		//表情
		expressionBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both toggles flip independently, so each panel ends up opposite to how it was
				// before the click.
				hideSoftInput();
				hideOrShowActionMenu();
				hideOrShowFaceDialog();

				// Picked emoji go into the text field, so voice mode is switched back to text.
				// Unlike voiceBt's handler, the panels are left as they are.
				if (isTextMode == false) {
					voiceBt.setBackgroundResource(R.drawable.voice);
					isTextMode = true;
					voiceBt.setTag(isTextMode);
					mTextEdit.setVisibility(View.VISIBLE);
					sendTextBt.setVisibility(View.VISIBLE);
					sendVoiceBt.setVisibility(View.INVISIBLE);
				}
			}
		});

		photoBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onMenuIntentListener != null) {
					onMenuIntentListener.toTakePhoto();
				} else
					Log.d("记得setOnMenuIntentListener");
			}
		});

		pictureBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onMenuIntentListener != null) {
					onMenuIntentListener.toChoicePicture();
				} else
					Log.d("记得setOnMenuIntentListener");

			}
		});

	}
	/**
	 * 初始化界面
	 */
	private void initView() {
		// Seeds the tag that voiceBt's click handler casts to Boolean.
		voiceBt = (ImageView) findViewById(R.id.btn_voice);
		voiceBt.setTag(isTextMode);
		extendViewToggleBt = (ImageView) findViewById(R.id.iv_file);
		sendVoiceBt = (TextView) findViewById(R.id.tv_sendvoice);
		sendTextBt = (TextView) findViewById(R.id.tv_sendmsg);
		faceView = findViewById(R.id.l_face);
		// Opaque ARGB light gray background for the emoji panel.
		faceView.setBackgroundColor(0xffECECEC);

		// The key "smiley_i" maps to faces[i]. facemap is static, so each new view refills the
		// same keys.
		faces = getResources().getStringArray(R.array.qq_face);
		for (int i = 0; i < faces.length; i++) {
			facemap.put("smiley_" + i, faces[i]);
		}

		// gridViews is a per-instance field and starts null, so the pages are always built once
		// per view here.
		if (gridViews == null) {
			createExpressionDialog();
		}

		expressionBt = (ImageButton) findViewById(R.id.btn_facechooser);
		pictureBt = (ImageButton) findViewById(R.id.btn_attachpic);
		photoBt = (ImageButton) findViewById(R.id.btn_takephoto);

		mTextEdit = (EditText) findViewById(R.id.tv_message);
		extendView = findViewById(R.id.l_file);
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * 录音文件名称.
	 */
	static String mFileName = null;
	/**
	 * 录音器.
	 */
	private MediaRecorder mRecorder = null;


	/**
	 * The recorder must be configured as source, format, output file, then encoder before prepare
	 * and start. If any step in the try throws, mRecorder is left null, which the touch handler
	 * reads as "no recording".
	 */
	final void startRecording(String file) {

		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setOutputFile(file);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		try {

			mRecorder.prepare();
			mRecorder.start();
			// The dialog is undimmed so the chat stays visible behind the level meter.
			dialogRecorder = new Dialog(getContext(), R.style.BottomDialog);
			dialogRecorder.setContentView(R.layout.bottom_mic);
			dialogRecorder.show();

			WindowManager.LayoutParams params = dialogRecorder.getWindow().getAttributes();
			params.dimAmount = 0f;
			dialogRecorder.getWindow().setAttributes(params);

			// These views are shared with ACTION_MOVE and updateMicStatus for the rest of this
			// recording.
			ivVolume = (ImageView) dialogRecorder.findViewById(R.id.iv_volume);
			ivRecordingImage = (ImageView) dialogRecorder.findViewById(R.id.iv_recording);
			tvCancelRecordHint = (TextView) dialogRecorder.findViewById(R.id.tv_canclehint);

			// The first level refresh comes after 300 ms; updateMicStatus then reposts itself
			// while mRecorder is set.
			mHandler.postDelayed(mUpdateMicStatusTimer, 300);
			// Stored statically and compared against recordStopTime at release and against the
			// clock by the timer task.
			recordStartTime =System.currentTimeMillis();
			startTimer();

		} catch (Exception e) {
			Log.e(e);
			mRecorder = null;
		}
	}


	/**
	 * Duration is recordStopTime minus recordStartTime. Both are static and shared by all
	 * instances.
	 */
	static long recordStartTime;
	static long recordStopTime;
	/**
	 * With no recorder only the timer is stopped. Otherwise the stop time is taken first, the
	 * recorder is stopped and released, and the dialog closes.
	 */
	final void stopRecording() {

		if (mRecorder != null) {
			try {
				recordStopTime = System.currentTimeMillis();
				try {
					mRecorder.stop();
				} catch (RuntimeException e) {
					// stop() throws when no audio came in yet, as after a brief tap; the recorder is
					// released and the dialog closed all the same.
					Log.e(e);
				}
				mRecorder.release();
				// Clearing the recorder ends the updateMicStatus loop and makes later calls skip
				// this block.
				mRecorder = null;
				if ((dialogRecorder != null) && dialogRecorder.isShowing()) {
					dialogRecorder.dismiss(); // 关闭Recorder界面
					// The button background is reset only when a dialog was actually showing.
					sendVoiceBt.setBackgroundResource(R.drawable.round_edittext_white_normal);
				}

				// Drops a pending level refresh so it cannot run after the recorder is gone.
				mHandler.removeCallbacks(mUpdateMicStatusTimer);
			} catch (Exception e) {
				Log.e(e);
			}
		}
		// Runs in every case, so the 50 s and 60 s checks never outlive the recording.
		stopTimer();
	}

	private final Handler mHandler = new Handler();

	/**
	 * A static nested class holding an explicit owner reference, posted on mHandler as the
	 * level-meter tick.
	 */
	private Runnable mUpdateMicStatusTimer = new MicStatusUpdater(this);

	private static class MicStatusUpdater implements Runnable {

		final MySendLayout owner;

		MicStatusUpdater(MySendLayout owner){
			this.owner = owner;
		}
		@Override
		public void run() {
			owner.updateMicStatus();
		}
	}

	ImageView ivVolume;

	/**
	 * getMaxAmplitude gives the peak since the last call, in the range 0 to 32767, so vuSize is 0
	 * to 9. For example, 16384 gives 163840/32768 = 5, which picks amp6. Anything up to 6553 gives
	 * 0 or 1, which picks amp1.
	 */
	final void updateMicStatus() {

		if (mRecorder != null) {

			int vuSize = 10 * mRecorder.getMaxAmplitude() / 32768;

			if (ivVolume != null) {
				int resId;
				if (vuSize < 2)
					resId = R.drawable.amp1;
				else if (vuSize < 3)
					resId = R.drawable.amp2;
				else if (vuSize < 4)
					resId = R.drawable.amp3;
				else if (vuSize < 5)
					resId = R.drawable.amp4;
				else if (vuSize < 6)
					resId = R.drawable.amp5;
				else if (vuSize < 7)
					resId = R.drawable.amp6;
				else if (vuSize < 8)
					resId = R.drawable.amp7;
				else if (vuSize < 9)
					resId = R.drawable.amp8;
				else
					resId = R.drawable.amp9;
				ivVolume.setImageResource(resId);
			}
			// Reschedules only while recording, so removing the recorder stops the loop.
			mHandler.postDelayed(mUpdateMicStatusTimer, 300);
		}
	}

	/**
	 * Replaced by the resource array in initView. The 105 matches the smiley_0 to smiley_104 ids
	 * used by the pager.
	 */
	private static String[] faces = new String[105];
	static Map facemap = new HashMap();
	boolean longClicked;
	List gridViews;
	/**
	 * Set by onPageSelected and read by onItemClick to turn a grid position into a global emoji
	 * index.
	 */
	int selectedPage = 0;
	private void createExpressionDialog() {
		final ViewPager expressionViewpager = (ViewPager) findViewById(R.id.vPager);

		LayoutInflater inflater = LayoutInflater
				.from(getContext());
		gridViews = new ArrayList();
		// Five pages of 24 cells each: 23 emoji slots plus a delete key in the last cell.
		for (int k = 0; k < 5; k++) {
			GridView gView = (GridView) inflater
					.inflate(R.layout.biaoqing_gridview_item, null);
			List list = new ArrayList();
			// Resolves drawable smiley_j by name. A missing drawable leaves 0 in imageIds[j].
			for (int j = 0; j < 105; j++) {
				int resId = getResources().getIdentifier(
						getContext().getPackageName() + ":drawable/smiley_" + j, null,
						null);
				if (resId > 0) {
					imageIds[j] = resId;
				}
			}
			for (int i = 0; i < 24; i++) {
				// Cell 23 is always the delete key, matching the position check in onItemClick.
				if (i == 23) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("image", R.drawable.delete);
					list.add(map);
				} else if (k >= 4 && (i >= 13 && i <= 22)) {
					/* 最后一页没有表情的空位 */
					Map<String, Object> map = new HashMap<String, Object>();
					// On page 4, cells 13 to 22 would be indices 105 to 114, past the last emoji,
					// so they are left blank.
					map.put("image", null);
					list.add(map);
				} else {
					Map<String, Object> map = new HashMap<String, Object>();
					// Global index is k*23+i. For example, page 2 cell 5 is 51, and page 4 cell 12
					// is 104, the last one.
					map.put("image", imageIds[k * 23 + i]);
					list.add(map);
				}
			}


			SimpleAdapter simpleAdapter = new SimpleAdapter(getContext(), list,
					R.layout.biaoqing_gridview_item_icon, new String[]{"image"},
					new int[]{R.id.image});
			gView.setAdapter(simpleAdapter);

			gView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				private int getEditTextCursorIndex(EditText editText) {
					return editText.getSelectionStart();
				}

				/**
				 * 如果光标前面的文本以"]"结尾，且往前3到5位有"["，则返回整个表情的长度，
				 * 否则只删除一个字符
				 */
				private int getExpressionIndex(EditText editText) {
					// The caller guarantees the cursor is above 0, since charAt(length-1) needs
					// text before the cursor. For "hi[ab]" with the cursor at 6, the char 3 back
					// is 'a' and the char 4 back is '[', so it returns 4 and the delete removes
					// "[ab]".
					int length = 1;

					// 获取光标当前在文本中的位置
					int editIndex = getEditTextCursorIndex(editText);


					// 获取光标前面的文本
					CharSequence[] cs = new CharSequence[1];

					cs[0] = editText.getText()
							.subSequence(0, editIndex);

					String last = new StringBuilder().append(cs[0].charAt(cs[0].length() - 1)).toString();
					// 如果后面最后一个字符为 "]"，则光标应该在"["的前面
					if ("]".equals(last)) {

						if (cs[0].length() >= 3) {
							String last2 = new StringBuilder().append(cs[0].charAt(cs[0].length() - 3)).toString();
							if ("[".equals(last2)) {
								return 3;
							}
						}
						if (cs[0].length() >= 4) {
							String last2 = new StringBuilder().append(cs[0].charAt(cs[0].length() - 4)).toString();
							if ("[".equals(last2)) {
								return 4;
							}
						}

						if (cs[0].length() >= 5) {
							String last2 = new StringBuilder().append(cs[0].charAt(cs[0].length() - 5)).toString();
							if ("[".equals(last2)) {
								return 5;
							}
						}
					}

					return length;
				}


				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {

					// Deletes only when there is text and the cursor is past its start. It removes
					// the range from cursor minus getExpressionIndex up to the cursor.
					if (position == 23) { // 删除键为每一页的最后一个键
						if (mTextEdit.getText().length() > 0
								&& getEditTextCursorIndex(mTextEdit) > 0) {
							mTextEdit
									.getText()
									.delete(getEditTextCursorIndex(mTextEdit) - getExpressionIndex(mTextEdit),getEditTextCursorIndex(mTextEdit));
						}
						// 如果删除键左右两侧没有字符时，直接点击删除和点击其他键一样，什么也不要显示
					} else {
						// For example, page 1 position 4 gives index 27 and key smiley_27. The
						// face string is appended at the end of the text, not at the cursor.
						String key = "smiley_"
								+ (selectedPage * 23 + position);
						if((selectedPage * 23 + position)<=104 && null != facemap.get(key)){
							mTextEdit.append(facemap.get(key).toString());
						}

					}
				}
			});

			gridViews.add(gView);
		}

		// The pages are prebuilt. instantiateItem adds the stored GridView and returns it as the
		// key, and isViewFromObject matches by identity.
		expressionViewpager.setAdapter(new PagerAdapter() {

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView((View) gridViews.get(position));
			}

			@Override
			public int getCount() {
				return gridViews.size();
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView((View) gridViews.get(position));
				return gridViews.get(position);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});

		expressionViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				// Updates the dot row and the page used by onItemClick's index math.
				showSelectedDot(position);

				selectedPage = position;
			}

			private void showSelectedDot(int position) {
				int resId = 0;
				// One dot per page; these five ids match the five pages built above.
				int[] selectIds = new int[]{R.id.ivPointHint1, R.id.ivPointHint2, R.id.ivPointHint3, R.id.ivPointHint4, R.id.ivPointHint5};
				for (int i = 0; i < selectIds.length; i++) {
					if (position == i) {
						resId = R.drawable.dot_position_seleced;
					} else {
						resId = R.drawable.dot_position;
					}
					ImageView imageView = (ImageView) findViewById(selectIds[i]);
					imageView.setImageDrawable(getResources().getDrawable(resId));

				}
			}
		});
	}

	/**
	 * Uses the text field's window token, so it works whichever child has focus.
	 */
	final void hideSoftInput() {
		InputMethodManager inManager = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		inManager.hideSoftInputFromWindow(mTextEdit.getWindowToken(), 0);
	}

	final void hideOrShowFaceDialog() {

		if (faceView.getVisibility() == View.VISIBLE) {
			faceView.setVisibility(View.GONE);
		} else {
			faceView.setVisibility(View.VISIBLE);
		}
	}

	final void hideOrShowActionMenu() {
		if (extendView.getVisibility() == View.VISIBLE) {
			extendView.setVisibility(View.GONE);
		} else {
			extendView.setVisibility(View.VISIBLE);
		}
	}

	final void hideActionMenu() {

		if (extendView.getVisibility() == View.VISIBLE)
			extendView.setVisibility(View.GONE);
	}

	final void hideFaceDialog() {
		if (faceView.getVisibility() == View.VISIBLE)
			faceView.setVisibility(View.GONE);
	}

	public void setOnSendListener(OnSendListener onSendListener) {
		this.onSendListener = onSendListener;
	}

	public void setOnActionListener(OnActionListener onActionListener) {
		this.onActionListener = onActionListener;
	}

	public void setOnMenuIntentListener(
			OnMenuIntentListener onMenuIntentListener) {
		this.onMenuIntentListener = onMenuIntentListener;
	}

	private int[] imageIds = new int[105];

	/**
	 * Closes the keyboard and the extra menu; the emoji panel is left as it is.
	 */
	public void hideInputAndMenu() {
		hideSoftInput();
		hideActionMenu();
	}

	public static interface OnActionListener {
		void scrollToBottom();
	}

	public static interface OnSendListener {
		/**
		 * 发送文字.
		 *
		 * @param msg
		 *            the msg
		 */
		void sendText(String msg);

		/**
		 * 发送语音.
		 *
		 * @param filePath
		 *            录音文件路径
		 */
		void sendVoice(String filePath);
	}

	public static interface OnMenuIntentListener {

		void toLocation();

		/**
		 * 选择文件,并发送.
		 */
		void toChoicePicture();

		/**
		 * 打开照相界面，并获取照片发送.
		 */
		void toTakePhoto();

	}

	Timer timer;
	TimerTask task;

	/**
	 * The Timer thread cannot show a Toast, so messages go to this Handler. It is bound to the
	 * thread that constructs the view.
	 */
	private static class ToastHandler extends Handler{

		final MySendLayout owner;

		ToastHandler(MySendLayout owner){
			this.owner = owner;
		}

		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(owner.getContext(),msg.obj.toString(),Toast.LENGTH_LONG).show();
		}
	}

	Handler handler = new ToastHandler(this);
	void startTimer() {

		timer = new Timer();

		task=new TimerTask() {
			@Override
			public void run() {

				long time = System.currentTimeMillis();
				// The task first runs at 50 s and then every second. The 50 to 51 s window
				// therefore matches roughly one tick, giving a single 10-second warning.
				if (time - recordStartTime >= 50*1000 && time - recordStartTime < 51*1000) {

					Message message=new Message();
					message.obj="录音还有10秒结束";
					handler.sendMessage(message);


				}else if (time - recordStartTime >= 60*1000 ) {
					Message message = new Message();
					message.obj = "录音超时";
					handler.sendMessage(message);

					// Called on the Timer thread once 60 s have passed. It stops the recording,
					// which cancels this timer, and sends the file.
					recordingTimeOver();
				}

			}

		};
		// First run after a 50 s delay, then once per second.
		timer.schedule(task, 50*1000, 1000);
	}

	/**
	 * Nulls both fields, so repeated calls do nothing.
	 */
	void stopTimer() {
		if (task != null) {
			task.cancel();
			task = null;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	boolean isRecordingTimeOver=false;
	void recordingTimeOver() {

		// Set before stopping, so the finger's later ACTION_UP skips sending the same file again.
		isRecordingTimeOver = true;
		stopRecording();
		if (onSendListener != null)
			onSendListener.sendVoice(mFileName);
		else
			Log.e("setOnSendListener 没调用 ");
	}
}
