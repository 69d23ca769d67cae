package com.solbelix.common.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.a.a.aj;
import com.a.a.b;
import com.a.a.d;
import com.a.a.q;

public class AnimUtil {
	/**
	 * 未读数目动画效果 渐变并且放大后消失
	 */
	public static void UnreadAnim(final View view) {
		// Only a visible badge is animated; a hidden or gone view is left as it is and no listener
		// runs.
		if(view.getVisibility() == View.VISIBLE){
			AnimationSet animationSet = new AnimationSet(true);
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
					// GONE once the 300 ms set ends, so the badge disappears and gives up its
					// layout space.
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
		aj animView1 = q.a(view, 
				"scaleX", new float[]{1.0f, fSize});
		animView1.f();
		animView1.g();
		aj animView2 = q.a(view, 
				"scaleY", new float[]{1.0f, fSize});
		animView2.f();
		animView2.g();
		d set = new d().b(iDuration);
		set.a(animView1,animView2);
		set.a();
	}
	
	/**
	 * Scales the view in both directions from 1 to fSize, notifying lis.
	 */
	public static void clickAnim(View view,float fSize,int iDuration,b lis) {
		aj animView1 = q.a(view, 
				"scaleX", new float[]{1.0f, fSize});
		animView1.f();
		animView1.g();
		aj animView2 = q.a(view, 
				"scaleY", new float[]{1.0f, fSize});
		animView2.f();
		animView2.g();
		d set = new d().b(iDuration);
		set.a(animView1,animView2);
		set.a(lis);
		set.a();
	}
	
}
