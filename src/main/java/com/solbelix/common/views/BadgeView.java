/*
 * A small white text label that attaches itself to the top-right corner of a target view in its
 * constructor and starts hidden, so callers set the text and then call show().
 */
package com.solbelix.common.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solbelix.R;

/**
 * 显示在目标 View（FrameLayout）右上角的未读数
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, View target) {
		super(context);
		setBackgroundResource(R.drawable.badge_bg);
		setTextColor(Color.WHITE);
		setTextSize(11);
		setGravity(Gravity.CENTER);
		setVisibility(View.GONE);
		// The target is cast to ViewGroup, and the gravity takes effect only when the target is a
		// FrameLayout, since these are FrameLayout params.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.RIGHT);
		((ViewGroup) target).addView(this, lp);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
