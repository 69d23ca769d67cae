/*
 * A chat voice bubble that streams audio from a URL with one lazily created MediaPlayer. A tap
 * toggles playback: it stops if audio is playing, otherwise it resets, loads url and prepares
 * asynchronously. It then switches the spinner, idle icon and playing icon through the three state
 * methods. setData must supply url and a Context before the first tap.
 */
package com.solbelix.common.views;

import com.solbelix.R;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solbelix.common.utils.Log;

public class MyVoiceLayout extends LinearLayout {
	
	private View onClickView;
	private ImageView voiceIv;
	private ImageView voiceingIv;
	private ProgressBar progressBar;
	private TextView timeTv;
	private ImageView unreadIv;
	private String url;
	private int time;
	MediaPlayer mediaPlayer;
	
	
	Context context;
	
	/**
	 * Only inflates and wires the tap; url and context stay null until setData is called.
	 */
	public MyVoiceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.kchat_list_item_voice,this, true);
		onClickView=findViewById(R.id.voice_layout_item);
		voiceIv = (ImageView)findViewById(R.id.voice_chat_item);
		voiceingIv=(ImageView)findViewById(R.id.voiceing_chat_item);
		
		progressBar=(ProgressBar)findViewById(R.id.progressbar_voice);
		timeTv=(TextView)findViewById(R.id.tv_voice_time);
		unreadIv=(ImageView)findViewById(R.id.iv_voice_unread_flag);
		
		
		onClickView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				play();
			}
		});
	}
	/**
	 * Loading state: spinner on, idle icon shown, playing icon and unread flag hidden.
	 */
	public void OnPrepareState(){
		progressBar.setVisibility(View.VISIBLE);
		voiceIv.setVisibility(View.VISIBLE);
		
		voiceingIv.setVisibility(View.INVISIBLE);
		
		unreadIv.setVisibility(View.INVISIBLE);
	}
	public void OnStartAnim(){
		progressBar.setVisibility(View.INVISIBLE);
		voiceIv.setVisibility(View.INVISIBLE);
		voiceingIv.setVisibility(View.VISIBLE);
		timeTv.setVisibility(View.VISIBLE);
	}
	public void onStopAnim(){
		progressBar.setVisibility(View.INVISIBLE);
		voiceIv.setVisibility(View.VISIBLE);
		voiceingIv.setVisibility(View.INVISIBLE);
	}

	public void play(){
		if(mediaPlayer==null){
			mediaPlayer=new MediaPlayer();
		}	
			
			// After stop() the player needs reset and prepare again, so the next tap replays from
			// the start.
			if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
				onStopAnim();
				
			}
			else{
				try {
					// reset is needed before setDataSource because the player may already hold a
					// previous source.
					mediaPlayer.reset();
					mediaPlayer.setDataSource(url);
					mediaPlayer.prepareAsync();
					// Runs only if prepareAsync did not throw; a null or bad url is logged and the
					// icons stay as they were.
					OnPrepareState();
				} catch (Exception e) {
					Log.e(e);
				}
			}
		
		// All three listeners are set again on every tap, replacing the earlier ones on the same
		// player.
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Uses the field rather than mp; both refer to the player that was prepared.
				mediaPlayer.start();
				OnStartAnim();
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				onStopAnim();
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(context, "播放失败", Toast.LENGTH_LONG).show();
				// The next tap builds a fresh player. The failed one is released, which drops its
				// completion listener, so the idle icon is restored here.
				onStopAnim();
				mp.release();
				mediaPlayer=null;
				return true;
			}
		});
	}
	
	
	/**
	 * context is kept only for the error toast.
	 */
	public void setData(Context context,String url){
		this.context=context;
		this.url=url;
	}
}
