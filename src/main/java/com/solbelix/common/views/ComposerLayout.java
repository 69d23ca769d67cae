/*
 * Builds a menu around a central button: init creates one hidden image button per resource ID, all
 * stacked in the center of an inner layout, then adds a square main button and a tag box holding
 * an image and a text view. Tapping the main button, or calling expand or collapse, runs the
 * MyAnimations in or out animation on the inner layout for duretime and records the result in
 * areButtonsShowing. init must run before expand or collapse, because myani and llayouts are
 * created only there.
 */
package com.solbelix.common.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelix.common.utils.UIHelper;

public class ComposerLayout extends RelativeLayout {

	private RelativeLayout rlButton;
	/**
	 * Turns true only as the last step of initAll, after every child view has been added.
	 */
	private boolean hasInit = false;
	/**
	 * Tracks the last animation started, not whether it has finished.
	 */
	boolean areButtonsShowing = false;
	/**
	 * Animation length in milliseconds handed to MyAnimations; stays 300 unless init overwrites
	 * it.
	 */
	int duretime = 300;
	/**
	 * Stays -1 until setCompId is called.
	 */
	int compId = -1;

	// 布局
	public static byte RIGHTBOTTOM = 1;
	/**
	 * Together with RIGHTBOTTOM as 1, these are the values for init's position argument, which is
	 * passed unchanged to MyAnimations.
	 */
	public static byte CENTERBOTTOM = 2;
	public static byte LEFTBOTTOM = 3;
	public static byte LEFTCENTER = 4;
	public static byte LEFTTOP = 5;
	public static byte CENTERTOP = 6;
	public static byte RIGHTTOP = 7;
	public static byte RIGHTCENTER = 8;

	private LinearLayout[] llayouts;

	MyAnimations myani;

	private Context mycontext;

	public ComposerLayout(Context context) {
		super(context);

		this.mycontext = context;
	}

	public ComposerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mycontext = context;

	}

	public ComposerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mycontext = context;

	}

	/*
	 * @param resID 按钮的图像资源ID数组，每个按钮一个图片
	 * 
	 * @param resid 主按钮的背景
	 * 
	 * @param expandImgRs
	 * 
	 * @param position 展开按钮的位置
	 * 
	 * @param animType 展开时的动画
	 * 
	 * @param duretime 展开的持续时间
	 */
	public void init(int[] resID, int resid, int expandImgRs, byte position,
			int animType, int duretime) {
		// Stored before initAll so the main button's click listener already uses the new length.
		this.duretime = duretime;
		initAll(resID, resid, expandImgRs, position, animType);

	}

	public int getCompId() {
		return compId;
	}

	/**
	 * 折叠
	 */
	public void collapse() {
		// Throws if init has not run, since myani is still null.
		myani.startAnimationsOut(duretime);
		this.areButtonsShowing = false;
	}

	/**
	 * 展开
	 */
	public void expand() {
		myani.startAnimationsIn(duretime);
		this.areButtonsShowing = true;
	}

	/**
	 * 是否完成初始化
	 * 
	 * @return
	 */
	public boolean isInit() {
		return this.hasInit;
	}

	/**
	 * 是否展开
	 * 
	 * @return
	 */
	public boolean isShow() {
		return areButtonsShowing;
	}

	/**
	 * Each button wrapper gets its own listener that forwards the clicked view to listener; before
	 * init this does nothing because llayouts is still null.
	 */
	public void setButtonsOnClickListener(View.OnClickListener listener) {
		if (llayouts != null) {
			for (int i = 0; i < llayouts.length; i++) {

				if (llayouts[i] != null) {
					llayouts[i].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("compId", compId);
							listener.onClick(v);

						}

					});
				}

			}
		}
	}

	public void setCompId(int id) {
		this.compId = id;
	}

	/*
	 * @param resID
	 * 
	 * @param imgRid主按钮的背景
	 * 
	 * @param expandImgRs
	 * 
	 * @param position展开按钮的位置
	 * 
	 * @param animType展开的动画
	 */
	private void initAll(int[] resID, int imgRid, int expandImgRs,
			byte position, int animType) {
		RelativeLayout layout = new RelativeLayout(mycontext); // 同层layout布局
		rlButton = new RelativeLayout(mycontext); // 主按钮布局
		// An empty array yields no buttons, but the main button and tag box are still built.
		int num = resID.length; // 按钮个数
		llayouts = new LinearLayout[num]; // 每个按钮的layout
		for (int i = 0; i < resID.length; i++) {
			ImageView button = new ImageView(mycontext); // 默认按钮
			button.setImageResource(resID[i]);
			button.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));// 宽高

			llayouts[i] = new LinearLayout(mycontext);
			// IDs run from 10000 upward, so the third button gets 10002.
			llayouts[i].setId(10000 + i);
			llayouts[i].addView(button);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			llayouts[i].setLayoutParams(params);
			// All buttons start invisible and sit at the same center point, one over another.
			llayouts[i].setVisibility(View.INVISIBLE);
			layout.addView(llayouts[i]);
		}

		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// -1 is RelativeLayout.TRUE, so this is the same rule as the other CENTER_IN_PARENT calls.
		params3.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		layout.setLayoutParams(params3);

		// rlButton主按钮布局
		RelativeLayout.LayoutParams paramsa = new RelativeLayout.LayoutParams(
				UIHelper.getScreenWidth(mycontext) / 3 + 20,
				UIHelper.getScreenWidth(mycontext) / 3 + 20);
		// Side is a third of UIHelper.getScreenWidth plus 20 px; for 1080 that is 360 + 20 = 380
		// px.
		paramsa.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlButton.setLayoutParams(paramsa);
		rlButton.setBackgroundResource(imgRid);

		// Only the inner layout is animated, so the main button never moves.
		myani = new MyAnimations(layout, position, animType);

		rlButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles: an open menu collapses, a closed one expands.
				if (areButtonsShowing)
					myani.startAnimationsOut(duretime);
				else
					myani.startAnimationsIn(duretime);
				areButtonsShowing = !areButtonsShowing;
			}
		});

		// Adding layout first keeps the main button drawn above the button row; liner_tag, added
		// last, draws on top of both.
		addView(layout);
		addView(rlButton);

		/******************* 扩展 ********************************/
		RelativeLayout.LayoutParams p;

		// For a width of 1080 the tag box is 270 - 25 = 245 px square.
		p = new RelativeLayout.LayoutParams(
				UIHelper.getScreenWidth(mycontext) / 4 - 25,
				UIHelper.getScreenWidth(mycontext) / 4 - 25);
		p.addRule(RelativeLayout.CENTER_IN_PARENT);

		LinearLayout liner_tag = new LinearLayout(mycontext);
		liner_tag.setOrientation(LinearLayout.VERTICAL);
		liner_tag.setGravity(Gravity.CENTER_HORIZONTAL);
		liner_tag.setLayoutParams(p);

		LinearLayout.LayoutParams lp;

		// For 1080 the image is 270 - 65 = 205 px square, leaving room for the 50 px text below
		// it.
		lp = new LinearLayout.LayoutParams(UIHelper.getScreenWidth(mycontext)
				/ 4 - 65, UIHelper.getScreenWidth(mycontext) / 4 - 65);
		ImageView imgView = new ImageView(mycontext);
		// Fixed IDs let these two children be found later by ID.
		imgView.setId(100000001);
		imgView.setLayoutParams(lp);
		liner_tag.addView(imgView);

		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 50);
		TextView tv = new TextView(mycontext);
		tv.setId(100000000);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setLayoutParams(lp);
		liner_tag.addView(tv);

		addView(liner_tag);
		this.hasInit = true;
	}

}
