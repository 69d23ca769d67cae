/*
 * A list row that shows a commenter's name and plays a voice comment when tapped. The
 * four-argument constructor stores the name and content before inflating, so initView can put the
 * name on screen and copy content into filePath. The first tap builds one playback listener that
 * swaps the loading spinner, idle icon and playing icon. Each tap hands that listener and the
 * current filePath to MediaPlayerSingleton.
 */
package com.solbelix.common.views;

import com.solbelix.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbelix.common.utils.MediaPlayerSingleton;

/**
 * <p>Title: MyTrendVoiceComment.java
 * <p>Description: 动态留言语音播放
 */
public class MyTrendVoiceComment extends LinearLayout{

	private Context context;
	
	private String name ;
	
	private String content;
	
	private int uid;
	
	private TextView nameTv;
	
	ImageView voiceIv;
	
	ImageView voiceingIv;
	
	ProgressBar progressBar;
	
	TextView timeTv;
	
	ImageView unreadIv;
	
	//给外部使用，当前播放文件的路径
	String filePath;
	
	MediaPlayerSingleton.OnMediaPlayerListener onMediaPlayerListener;
	
	
	/**
	 * The layout constructor never sets name or content, so filePath stays null until setFilePath
	 * is called.
	 */
	public MyTrendVoiceComment(Context context, AttributeSet attrs) {
		super(context,attrs);
        LayoutInflater.from(context).inflate(R.layout.view_voice_list_item, this, true);
        initView();
        initListener();
	}
	
	public MyTrendVoiceComment(Context context ,String name , String content , int uid){
		super(context);
		this.context = context;
		this.name = name;
		this.content = content;
		this.uid = uid;
		// The fields above must be assigned before this point, because initView reads name and
		// content right after the layout is inflated.
		LayoutInflater.from(context).inflate(R.layout.view_voice_list_item, this, true);
        initView();
        initListener();
	}

	private void initListener() {
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is created on the first tap only and reused on later taps, so one
				// object drives this row's icons.
				if(onMediaPlayerListener == null){
					onMediaPlayerListener = new MediaPlayerSingleton.OnMediaPlayerListener() {
						
						@Override
						public void showLoading() {
							if(progressBar != null)
								progressBar.setVisibility(View.VISIBLE);
							if(voiceIv != null)
								voiceIv.setVisibility(View.VISIBLE);
							if(voiceingIv != null)
								voiceingIv.setVisibility(View.INVISIBLE);
							if(unreadIv!=null)
								unreadIv.setVisibility(View.INVISIBLE);
						}
						
						@Override
						public void onStop() {
							if(progressBar != null)
								progressBar.setVisibility(View.INVISIBLE);
							if(voiceIv != null)
								voiceIv.setVisibility(View.VISIBLE);
							if(voiceingIv != null)
								voiceingIv.setVisibility(View.INVISIBLE);
						}
						
						@Override
						public void onStart() {
							if(progressBar != null)
								progressBar.setVisibility(View.INVISIBLE);
							if(voiceIv != null)
								voiceIv.setVisibility(View.INVISIBLE);
							if(voiceingIv != null)
								voiceingIv.setVisibility(View.VISIBLE);
							if(timeTv!=null)
								timeTv.setVisibility(View.VISIBLE);
						}
						
						@Override
						public void onPrepared(MediaPlayerSingleton mediaPlayer) {
							int seconds = mediaPlayer.getDurationSec();
							
							// A negative duration is shown as 1 second, e.g. -1 gives 1", while 0
							// stays 0.
							if(seconds < 0){
								seconds = 1;
							}
							// Renders the duration as the number followed by a double quote, e.g.
							// 12".
							timeTv.setText(seconds + "\"");
						}

						@Override
						public void redownloadFile() {
							
						}
					};
				}
				
				// filePath is read at tap time, so a setFilePath call made after construction
				// changes what is played.
				MediaPlayerSingleton.newInstance(onMediaPlayerListener,filePath).playOrStop(filePath);
			}
		});
		
	}

	private void initView(){
		// Every lookup below expects these ids in the inflated layout; nameTv is dereferenced
		// right after, so a missing id fails here.
		nameTv = (TextView)findViewById(R.id.tv_trend_comment_name);
		voiceIv = (ImageView)findViewById(R.id.voice_trend_item);
		voiceingIv=(ImageView)findViewById(R.id.voiceing_trend_item);
		progressBar=(ProgressBar)findViewById(R.id.progressbar_video_list);
		timeTv=(TextView)findViewById(R.id.tv_voice_time);
		unreadIv=(ImageView)findViewById(R.id.iv_voice_unread_flag);
		
		//进行赋值
		nameTv.setText(name);
		//具体路径
		filePath = content;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
}
