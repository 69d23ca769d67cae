/*
 * Chat input bar that sends either typed text or a press-and-hold voice clip, with a paged emoji
 * panel that puts face strings into the text field. The constructor inflates the layout, then
 * initView looks up the child views, loads the face strings and builds the emoji pages, and then
 * initListener wires the buttons; the listeners use views found in initView, so that order
 * matters. Voice input goes through buttonClickRecord, which alternates start and stop calls on a
 * MediaRecorder, shows a floating record dialog and polls the microphone level every 300 ms. Sent
 * text and voice file paths leave through OnSendListener, and OnActionListener is asked to scroll
 * the message list.
 */
package com.solbelix.common.views;

import com.solbelix.R;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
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

public class MySendLayoutSimple extends LinearLayout {

    /**
     * Floating dialog shown while recording; a new one is created on each successful start and
     * dismissed on stop.
     */
    private Dialog dialogRecorder;

    protected Dialog dialogRecording;
    /**
     * Set from the record dialog on each successful start and null until the first one, so the
     * ACTION_MOVE handler touches them only while mRecorder is non-null.
     */
    protected ImageView ivRecordingImage;
    protected TextView tvCancelRecordHint;
    protected ImageView ivCancelRecordIcon;
    ImageView ivVolume;

    /**
     * Static, so every instance shares the face strings and facemap; each new instance reloads the
     * strings and puts the same keys again.
     */
    private static String[] faces = new String[105];
    /**
     * Maps the key "smiley_<n>" to the n-th face string; emoji clicks look up the text to append
     * here.
     */
    static Map facemap = new HashMap();

    /**
     * Page of the emoji pager now shown, set by onPageSelected; it turns a cell position into a
     * face index.
     */
    int selectedPage = 0;

    OnSendListener onSendListener;

    OnActionListener onActionListener;

    /**
     * True while a press on the voice button is active and the finger is still at or below the
     * button; on release it decides whether the clip is sent or discarded.
     */
    boolean longClicked = false;

    /**
     * Which action the next buttonClickRecord call takes: true starts recording, false stops it.
     */
    private boolean mStartRecording = true;
    private MediaRecorder mRecorder = null;
    /**
     * Created on the UI thread, so the microphone-level poll runs there and can update the
     * dialog's views.
     */
    private final Handler mHandler = new Handler();

    public MySendLayoutSimple (Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.send_layout_simple, this, true);
        initView();
        initListener();
    }

    EditText mTextEdit;
    TextView sendVoiceBt;
    TextView sendTextBt;
    ImageView voiceBt;
    private ImageView expressionBt;

    View faceView;

    /**
     * Copied into voiceBt's tag, which the voice button's click handler reads to decide which way
     * to switch.
     */
    boolean isTextMode = true;

    private void initView() {
        voiceBt = (ImageView) findViewById(R.id.voice_button);
        voiceBt.setTag(isTextMode);

        sendVoiceBt = (TextView) findViewById(R.id.send_round_voice_button);

        sendTextBt = (TextView) findViewById(R.id.send_msg_text);
        mTextEdit = (EditText) findViewById(R.id.chat_edittext);
        faceView = findViewById(R.id.ll_facechoose);

        faceView.setBackgroundColor(0xffECECEC);
        // Replaces the 105-slot array with the resource strings, so the map below gets one entry
        // per resource string.
        faces = getResources().getStringArray(R.array.qq_face);
        for(int i = 0; i < faces.length;i++){
            facemap.put("smiley_" + i, faces[i]);
        }

        // Builds the emoji pages and pager; this needs the panel's children, which the inflate in
        // the constructor has already created.
        if(gridViews == null){
            createExpressionDialog();
        }

        expressionBt = (ImageView)findViewById(R.id.show_face);
    }

    /**
     * 控制语音/文字按钮
     */
    private void initListener() {
        voiceBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the current mode: true means text mode, so this click switches to
                // voice mode; the else branch switches back.
                if ((Boolean) v.getTag()) {
                    //点击voice按钮文字模式切换为语音模式
                    v.setBackgroundResource(R.drawable.retext_imagebutton);
                    isTextMode = false;
                    sendVoiceBt.setVisibility(View.VISIBLE);
                    mTextEdit.setVisibility(View.INVISIBLE);
                    sendTextBt.setVisibility(View.INVISIBLE);
                    // Voice mode hides the edit field, so the keyboard is dismissed too.
                    hideSoftInput();

                } else {
                    //点击re_text按钮语音模式切换为文字模式
                    v.setBackgroundResource(R.drawable.voice_imagebutton);
                    isTextMode = true;
                    sendVoiceBt.setVisibility(View.INVISIBLE);
                    mTextEdit.setVisibility(View.VISIBLE);
                    sendTextBt.setVisibility(View.VISIBLE);

                }
                v.setTag(isTextMode);
                // Switching in either direction also closes the emoji panel.
                if (faceView.getVisibility() == View.VISIBLE) {
                    faceView.setVisibility(View.GONE);
                }
            }
        });

        mTextEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the text field closes the emoji panel and asks the host to scroll to
                // the newest message.
                hideFaceDialog();
                if (onActionListener != null) {
                    onActionListener.scrollToBottom();
                    
                }
                // Returning false leaves the touch to the EditText's own handling, so it still
                // gains focus and moves the cursor.
                return false;
            }
        });

        sendTextBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is what gets sent, so input of only spaces counts as empty.
                String text = mTextEdit.getText().toString().trim();
                if (StringTools.isEmpty(text)) {
                    Toast.makeText(getContext(), "不能发送空消息", Toast.LENGTH_SHORT).show();
                } else {
                    // The field is cleared before the callback, even when no listener is set.
                    mTextEdit.setText("");
                    if (onSendListener != null) {
                        onSendListener.sendText(text);
                        if (onActionListener != null) {
                            onActionListener.scrollToBottom();
                        }
                    } else {
                        Log.d("记得setOnSendListener");
                    }
                }
            }
        });

        sendVoiceBt.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // 初始化录音名称
                        mFileName = getContext().getExternalCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".amr";
                        // 长按控制开始、停止录音
                        buttonClickRecord(mFileName);
                        // Set even when the start failed; ACTION_UP therefore also checks
                        // mRecorder.
                        longClicked = true;
                        break;
                    }
                    // No break: this falls through into ACTION_UP with longClicked already false,
                    // so the discard branch runs.
                    case MotionEvent.ACTION_CANCEL:
                        // A gesture that a parent takes over ends the recording as a release off
                        // the button does, so the next press starts a new one.
                        longClicked = false;
                    case MotionEvent.ACTION_UP:
                        // Only a recording that started is sent; after a failed start the times are
                        // an earlier recording's.
                        if (longClicked && mRecorder != null) {
                            longClicked = false;
                            // This call stops the recorder and sets recordStopTime, which the
                            // length check below reads.
                            buttonClickRecord(mFileName);
                            // 发送文件
                            if ((recordStopTime - recordStartTime) / 1000 < 1) {
                                Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                                FileUtil.deleteFile(new File(mFileName));
                            } else {
                                if (onSendListener != null) {
                                    onSendListener.sendVoice(mFileName);
                                } else {
                                    Log.d("记得setOnSendListener");
                                }
                            }
                        } else {
                            // Release after sliding up, a cancelled gesture or a failed start:
                            // stop the recording and throw the file away.
                            longClicked = false;
                            buttonClickRecord(mFileName);
                            // 删除录音
                            FileUtil.deleteFile(new File(mFileName));
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Worked out again on every move, so sliding back down makes the clip
                        // sendable again before release.
                        longClicked = eventFocusIsButton(view, event);
                        // With no recording running there is no record dialog to update.
                        if (mRecorder == null) {
                            break;
                        }
                        // Slid up: the hint says that releasing cancels and the cancel image
                        // replaces the volume meter; otherwise the volume meter comes back.
                        if (!longClicked) {
                            tvCancelRecordHint.setText("松开手指，取消发送");
                            ivVolume.setVisibility(View.INVISIBLE);
                            ivRecordingImage.setVisibility(View.VISIBLE);
                        } else {
                            tvCancelRecordHint.setText("手指上滑，取消发送");
                            ivVolume.setVisibility(View.VISIBLE);
                            ivRecordingImage.setVisibility(View.INVISIBLE);
                        }
                        break;
                }
                return false;
            }

            private boolean eventFocusIsButton(View view, MotionEvent event) {
                // Compares the touch y, which MotionEvent gives relative to this view, with the
                // view's top within its parent; a finger above that line counts as slid up.
                if (event.getY() < view.getY()) {
                    return false;
                }
                return true;
            }
        });

        expressionBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                // Opening the emoji panel also forces text mode, because faces go into the text
                // field, which voice mode hides.
                hideOrShowFaceDialog();
                if(!isTextMode){
                    voiceBt.setBackgroundResource(R.drawable.voice_imagebutton);
                    isTextMode = true;
                    voiceBt.setTag(isTextMode);
                    mTextEdit.setVisibility(View.VISIBLE);
                    sendTextBt.setVisibility(View.VISIBLE);
                    sendVoiceBt.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Drawable ids for smiley_0 to smiley_104, looked up by name in createExpressionDialog.
     */
    private int[] faceIds = new int[105];

    /*
     * 加载表情图标
     */
    List gridViews;
    /**
     * Builds five GridView pages of 24 cells each: cells 0 to 22 hold faces and cell 23 holds the
     * delete key. Page i, cell j shows face i*23+j, so page 0 covers faces 0 to 22 and cells 0 to
     * 12 of page 4 cover faces 92 to 104; cells 13 to 22 there would go past 104 and stay blank.
     */
    private void createExpressionDialog() {
        // 获取页卡表情
        ViewPager expressionPages = (ViewPager) findViewById(R.id.vp_contains);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // 页卡视图集合
        gridViews = new ArrayList();
        for (int i = 0; i < 5; i++) {
            // 表情列表
            GridView expressionView = (GridView) inflater.inflate(
                    R.layout.expression_gridview, null);
            List list = new ArrayList();
            // 向GridView中钟添加表情图片所对应的资源
            for(int j = 0; j < 105; j++){
                // The drawable is looked up by name. Names that are not found leave 0 in faceIds.
                int id = getResources().getIdentifier(getContext().getPackageName() + ":drawable/smiley_" + j, null, null);
                if(id > 0){
                    faceIds[j] = id;
                }
            }
            for (int j = 0; j < 24; j++) {
                if(j == 23){
                    Map listItem = new HashMap();
                    listItem.put("image", R.drawable.delete_expression);
                    list.add(listItem);
                }else if(i >= 4 && j >= 13 && j <= 22){
                    Map listItem = new HashMap();
                    listItem.put("image", null);
                    list.add(listItem);
                }else{
                    Map listItem = new HashMap();
                    // For example, page 1, cell 5 shows faceIds[28].
                    listItem.put("image", faceIds[i * 23 + j]);
                    list.add(listItem);
                }
            }
            // 生成SimpleAdapter的item源
            // 生成适配器的ImageItem 与动态数组的元素相对应
            SimpleAdapter listItemAdapter = new SimpleAdapter(getContext(), list,
                    R.layout.singleexpression, new String[] { "image" }, new int[] { R.id.image });
            expressionView.setAdapter(listItemAdapter);
            // 单击表情执行的操作
            expressionView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Cell 23 is the delete key: it removes the whole face code that ends at the
                    // cursor, or else one character, using the length from getExpressionIndex.
                    if(position == 23){
                        // 如果不是初始值
                        if(mTextEdit.getText().length() > 0){
                            // 光标所在位置
                            if(getEditTextCursorIndex(mTextEdit) > 0){
                                // 向左删除
                                mTextEdit.getText().delete(getEditTextCursorIndex(mTextEdit)-getExpressionIndex(mTextEdit), getEditTextCursorIndex(mTextEdit));
                            }
                        }
                    }else{
                        // Same index rule as the grid: page 2, cell 4 gives key smiley_50; the <=
                        // 104 check and the null check ignore blank cells and missing strings.
                        String key = "smiley_" + (position + selectedPage * 23);
                        if((selectedPage * 23 + position) <= 104){
                            if(facemap.get(key) != null){
                                mTextEdit.append(facemap.get(key).toString());
                            }
                        }
                    }
                }
                // Counts how many characters before the cursor make up one face code: if the
                // character before the cursor is ']' and a '[' sits 3, 4 or 5 characters back, the
                // code has that length, otherwise 1. Example: "x[ab]" with the cursor at the end
                // has '[' four back, so the 4 characters "[ab]" are deleted. It is called only
                // when the cursor is past 0, so content is never empty.
                private int getExpressionIndex(EditText et){
                    int length = 1;
                    String content = et.getText().subSequence(0, getEditTextCursorIndex(et)).toString();
                    // 光标前是否为表情结尾的]
                    if("]".equals(content.subSequence(content.length()-1,
                            content.length()) + "")){
                        // 判断]前面是否为[
                        if(content.length() >= 3 && "[".equals(content.subSequence(content.length()-3,
                                content.length()-2) + "")){
                            length = 3;
                        }else if(content.length() >= 4 && "[".equals(content.subSequence(content.length()-4,
                                content.length()-3) + "")){
                            length = 4;
                        }else if(content.length() >= 5 && "[".equals(content.subSequence(content.length()-5,
                                content.length()-4) + "")){
                            length = 5;
                        }
                    }
                    return length;
                }
                private int getEditTextCursorIndex(EditText et){
                    // The selection start is used as the cursor, so with a range selected the
                    // deletion ends at the start of the range.
                    return et.getSelectionStart();
                }
            });
            gridViews.add(expressionView);
        }
        // Serves the prebuilt grids: instantiateItem adds the page view and returns that view as
        // the key, so isViewFromObject compares by identity; destroyItem only detaches the view,
        // which stays in gridViews for reuse.
        expressionPages.setAdapter(new PagerAdapter() {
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
            public boolean isViewFromObject(View lhs, Object rhs) {
                return lhs == rhs;
            }
        });

        expressionPages.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Updates the five page dots and stores the page for the click handler's index
                // math.
                showSelectedDot(position);
                selectedPage = position;
            }

            private void showSelectedDot(int position) {
                // One dot per page, matching the five pages built above.
                int[] ids = new int[]{R.id.dot_0,R.id.dot_1, R.id.dot_2, R.id.dot_3, R.id.dot_4};
                for(int i = 0; i < ids.length; i++){
                    if(position == i){
                        ((ImageView)findViewById(ids[i])).setImageDrawable(getResources().getDrawable(R.drawable.imgbtn_pronav_down));
                    }else{
                        ((ImageView)findViewById(ids[i])).setImageDrawable(getResources().getDrawable(R.drawable.imgbtn_pronav_up));
                    }

                }
            }
        });
    }

    /**
     * 输入框打开表情按钮
     */
    final void hideOrShowFaceDialog() {
        if (faceView.getVisibility() == View.VISIBLE) {
            faceView.setVisibility(View.GONE);
        } else {
            faceView.setVisibility(View.VISIBLE);
        }
    }

    final void hideFaceDialog() {
        if (faceView.getVisibility() == View.VISIBLE) {
            faceView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏软键盘
     */
    final void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the window that holds the text field.
        inputMethodManager.hideSoftInputFromWindow(mTextEdit.getWindowToken(), 0);
    }

    /**
     * Static, so all instances share them: the current clip path and the times of the last start
     * and stop, which the touch handler's send and length checks read.
     */
    static String mFileName = null;
    static long recordStartTime;
    static long recordStopTime;

    /**
     * 录音按钮点击
     */
    public void buttonClickRecord(String path) {
        // Calls alternate between start and stop, so every ACTION_DOWN must be followed by exactly
        // one stop call on ACTION_UP or ACTION_CANCEL.
        onRecord(mStartRecording, path);
        // Flips even when a start failed; the next stop then finds mRecorder null and does
        // nothing, so starts and stops stay paired.
        mStartRecording = !mStartRecording;
    }

    /**
     * 录音操作
     */
    private void onRecord(boolean start, String path) {
        if (start) {
            startRecording(path);
        } else {
            stopRecording();
        }
    }

    /**
     * 开始录音
     */
    private void startRecording(String path) {
        // MediaRecorder needs this order: audio source, then output format, then output file and
        // encoder, all before prepare; narrowband AMR matches the .amr file name.
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setOutputFile(path);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            mRecorder.prepare();
            mRecorder.start();

            // The dialog and its views are built only after start succeeds, so a failed start
            // shows nothing.
            dialogRecorder = new Dialog(getContext(), R.style.CustomDialog);
            dialogRecorder.setContentView(R.layout.recorddialog);
            dialogRecorder.show();
            // 背景透明
            WindowManager.LayoutParams lp = dialogRecorder.getWindow().getAttributes();
            // A dimAmount of 0 keeps the screen behind the dialog from being dimmed.
            lp.dimAmount = 0.0f;
            dialogRecorder.getWindow().setAttributes(lp);
            // 初始化麦克风信号图片和取消录音图标
            ivVolume = (ImageView)dialogRecorder.findViewById(R.id.iv_volume);
            ivRecordingImage = (ImageView)dialogRecorder.findViewById(R.id.iv_recorde_image);
            tvCancelRecordHint = (TextView)dialogRecorder.findViewById(R.id.tv_recorde_hint);

            // Starts the 300 ms level poll, which posts itself again while mRecorder is non-null.
            mHandler.postDelayed(mUpdateMicStatusTimer, 300);
            recordStartTime = System.currentTimeMillis();
        } catch (Exception e) {
            Log.e(e);
            // A null mRecorder marks the start as failed; the touch handler and stopRecording both
            // check for it.
            mRecorder = null;
        }
    }

    /**
     * 停止录音
     */
    private void stopRecording() {
        if (mRecorder != null) {
            try {
                // The stop time is taken before stop(), so the length check measures up to the
                // release.
                recordStopTime = System.currentTimeMillis();
                try {
                    mRecorder.stop();
                } catch (RuntimeException e) {
                    // stop() throws when no audio came in yet, as after a quick tap; the recorder
                    // is released and the dialog closed all the same.
                    Log.e(e);
                }
                mRecorder.release();
                // Cleared so the polling runnable and later checks see no recording.
                mRecorder = null;
                if(dialogRecorder != null && dialogRecorder.isShowing()){
                    dialogRecorder.dismiss();
                }
                // Removes a poll that is already queued; updateMicStatus also stops posting itself
                // once mRecorder is null.
                mHandler.removeCallbacks(mUpdateMicStatusTimer);
            } catch (Exception e) {
                Log.e(e);
            }
        }
    }

    /**
     * 麦克风线程
     */
    private Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };

    /**
     * 麦克风
     */
    final void updateMicStatus() {
        if (mRecorder != null) {
            // Scales the peak amplitude since the last call (0 to 32767) to 0 through 9: for
            // example, 16384*10/32768 = 5, which picks record_animate_06. Multiplying before
            // dividing keeps integer precision.
            int ratio = mRecorder.getMaxAmplitude() * 10 / 32768;
            if (ivVolume != null) {
                int pic = R.drawable.record_animate_01;
                if (ratio < 2) {
                    pic = R.drawable.record_animate_01;
                } else if (ratio < 3) {
                    pic = R.drawable.record_animate_02;
                } else if (ratio < 4) {
                    pic = R.drawable.record_animate_03;
                } else if (ratio < 5) {
                    pic = R.drawable.record_animate_04;
                } else if (ratio < 6) {
                    pic = R.drawable.record_animate_05;
                } else if (ratio < 7) {
                    pic = R.drawable.record_animate_06;
                } else if (ratio < 8) {
                    pic = R.drawable.record_animate_07;
                } else if (ratio < 9) {
                    pic = R.drawable.record_animate_08;
                } else {
                    pic = R.drawable.record_animate_09;
                }
                ivVolume.setImageResource(pic);
            }
            // Posts itself again, so the meter refreshes every 300 ms until stop removes the
            // callback or mRecorder becomes null.
            mHandler.postDelayed(mUpdateMicStatusTimer, 300);
        }
    }

    /**
     * 获取 mTextEdit
     */
    public EditText getmTextEdit() {
        return mTextEdit;
    }

    /**
     * 隐藏加号和表情布局
     */
    public void hideInputAndMenu() {
        hideSoftInput();
        // Hides the panel whatever its state, as hideFaceDialog does only when it is visible.
        faceView.setVisibility(View.GONE);
    }

    /**
     * 是否展开了加号和表情布局
     */
    public boolean isExtendLayout() {
        if (faceView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * 是否正在录音
     */
    public boolean isVoiceing() {
        // True once any recording start has set ivRecordingImage while this layout is visible.
        if (ivRecordingImage != null && getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * 当需要滚动Listview到底部时的回调
     */
    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * 发送消息回调
     */
    public void setOnSendListener(OnSendListener onSendListener) {
        this.onSendListener = onSendListener;
    }

    /**
     * 发送消息
     */
    public interface OnSendListener {

        /**
         * Receives trimmed, non-empty text.
         */
        public void sendText(String text);

        /**
         * Receives the path of a clip at least one second long; shorter clips are deleted and
         * never passed here.
         */
        public void sendVoice(String path);

    }

    public interface OnActionListener {

        /**
         * Called after a text send and whenever the text field is touched.
         */
        public void scrollToBottom();

    }
}
