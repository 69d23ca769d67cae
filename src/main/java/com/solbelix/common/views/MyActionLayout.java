/*
 * Inflates a two-action bar whose left and right areas each hold a text and an image, and forwards
 * taps on either area to an optional listener. The constructor inflates the layout before initView
 * looks up the child views. initView must run before initListener, because the click listeners
 * attach to the views it found. initData fills in the labels and icons: an empty string keeps the
 * current text, and the icon id works as a sentinel as well as a resource.
 */
package com.solbelix.common.views;

import com.solbelix.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbelix.common.utils.StringTools;

public class MyActionLayout extends LinearLayout{
	/**
	 * This listener may stay null, in which case taps on either area do nothing.
	 */
	OnActionListener onActionListener;
	private View leftLayout;
	private View rightLayout;
	
	private TextView leftText;
	private TextView rightText;
	
	private ImageView leftImage;
	private ImageView rightImage;

	public MyActionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);	
		LayoutInflater.from(context).inflate(R.layout.common_action_layout, this, true);	
		initView();		
		initListener();		
	}
	
	public void initData(String leftStr,int leftImageId){
		// Hides the right area; the four-argument initData never makes it visible again.
		rightLayout.setVisibility(View.GONE);
		if(!StringTools.isEmpty(leftStr)) leftText.setText(leftStr);
		// -1 表示不修改图标, 0 表示清除图标
		if(leftImageId == -1) return;
		if(leftImageId ==0) leftImage.setImageDrawable(null);
		else leftImage.setImageResource(leftImageId);
	}
	
	public void initData(String leftStr,String rightStr,int leftImageId ,int rightImageId){
		if(!StringTools.isEmpty(leftStr)) leftText.setText(leftStr);
		if(!StringTools.isEmpty(rightStr)) rightText.setText(rightStr);
		
		// Each icon is checked on its own, so one can be cleared while the other keeps its current
		// image.
		if(leftImageId != -1) {
			if(leftImageId ==0) leftImage.setImageDrawable(null);
			else leftImage.setImageResource(leftImageId);
		}
		if(rightImageId != -1) {
			if(rightImageId ==0) rightImage.setImageDrawable(null);
			else rightImage.setImageResource(rightImageId);
		}
	}
	
	public void initListener(){	
		leftLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onActionListener !=null) onActionListener.onLeftAction();
			}
		});
		
		rightLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onActionListener !=null) onActionListener.onRightAction();
			}
		});		
	}	
	
	public void initView(){
		leftLayout = findViewById(R.id.action_layout_left);
		rightLayout = findViewById(R.id.action_layout_right);
		
		leftText = (TextView)findViewById(R.id.action_layout_left_text);
		rightText = (TextView)findViewById(R.id.action_layout_right_text);
		
		leftImage = (ImageView)findViewById(R.id.action_layout_left_image);
		rightImage = (ImageView)findViewById(R.id.action_layout_right_image);
	}
	
	public void setOnActionListener(OnActionListener onActionListener){
		this.onActionListener =onActionListener;
	}
	
	public interface OnActionListener{
		void onLeftAction();
		void onRightAction();
	}
}
