/*
 * Plays short view animations: a grow-and-fade that ends by hiding a visible view, and a press
 * effect that scales a view up to a given factor and back. The first uses framework view
 * animations and hides the view in its end callback. The second builds property animators on
 * scaleX and scaleY and runs them together, optionally reporting to a caller's listener.
 */
package com.solbelix.common.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class AnimUtil {
	/**
	 * 未读数目动画效果 渐变并且放大后消失
	 */
	public static void UnreadAnim(final View view) {
		// A view that is not visible is left alone, so calling this on an already hidden badge
		// does nothing.
		if(view.getVisibility() == View.VISIBLE){
			AnimationSet animationSet = new AnimationSet(true);
			// With no pivot given, the scale grows from the view's top-left corner; scale and fade
			// run 300 ms in parallel, sharing one interpolator because the set was built with
			// true.
			ScaleAnimation scaleAnimation = 
					new ScaleAnimation(1f, 1.2f, 1f, 1.2f);
			scaleAnimation.setDuration(300);
			AlphaAnimation alphaAnimation =
					new AlphaAnimation(1f, 0.5f);
			alphaAnimation.setDuration(300);
			animationSet.addAnimation(scaleAnimation);
			animationSet.addAnimation(alphaAnimation);
			animationSet.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {								
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// The animation only changes how the view is drawn; this callback is what
					// removes it from layout once the 300 ms end.
					view.setVisibility(View.GONE);
				}
			});
			view.startAnimation(animationSet);
		}
	}
	
	/**
	 * Scales the view in both directions from 1 to fSize.
	 */
	public static void clickAnim(View view,float fSize,int iDuration) {
		ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, 
				"scaleX", new float[]{1.0f, fSize});
		// One reverse repeat makes each axis go from 1 to fSize and back to 1, so with iDuration
		// 150 the whole press lasts about 300 ms.
		scaleXAnim.setRepeatCount(1);
		scaleXAnim.setRepeatMode(ValueAnimator.REVERSE);
		ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, 
				"scaleY", new float[]{1.0f, fSize});
		scaleYAnim.setRepeatCount(1);
		scaleYAnim.setRepeatMode(ValueAnimator.REVERSE);
		AnimatorSet set = new AnimatorSet().setDuration(iDuration);
		set.playTogether(scaleXAnim,scaleYAnim);
		set.start();
	}
	
	/**
	 * Scales the view in both directions from 1 to fSize, notifying lis.
	 */
	public static void clickAnim(View view,float fSize,int iDuration,Animator.AnimatorListener lis) {
		ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, 
				"scaleX", new float[]{1.0f, fSize});
		scaleXAnim.setRepeatCount(1);
		scaleXAnim.setRepeatMode(ValueAnimator.REVERSE);
		ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, 
				"scaleY", new float[]{1.0f, fSize});
		scaleYAnim.setRepeatCount(1);
		scaleYAnim.setRepeatMode(ValueAnimator.REVERSE);
		AnimatorSet set = new AnimatorSet().setDuration(iDuration);
		set.playTogether(scaleXAnim,scaleYAnim);
		// Attached to the set, so the listener's end callback fires only after both axes are back
		// at scale 1.
		set.addListener(lis);
		set.start();
	}
	
}
