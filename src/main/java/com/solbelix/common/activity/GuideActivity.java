/*
 * Shows a swipeable introduction of the images in guideImage, then leaves for the next screen.
 * decide() runs once in onCreate and stores its code in startActivityCode. start() reads that code
 * later, when the indicator reports a slide past the last page or when the start button is
 * clicked. If EXTRA_BOOLEAN_ABOUT is true, start() only closes the guide. Otherwise it opens
 * BossActivity or LoginActivity, depending on whether stored credentials were found.
 */
package com.solbelix.common.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.solbelix.BaseActivity;
import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.common.cbo.UserInfo;
import com.solbelix.common.utils.StringTools;
import com.solbelix.common.views.indicator.CirclePageIndicator;
import com.solbelix.core.NetworkUtil;

public class GuideActivity extends BaseActivity implements View.OnClickListener {
	/** 为true时只关闭引导页,不再跳转 */
	public static final String EXTRA_BOOLEAN_ABOUT = "extra_boolean_about";
	private int startActivityCode;
	private ViewPager guidePage;
	private GuidePagerAdapter guidePageAdapter;
	private CirclePageIndicator guidePageIndicator;
	int[] guideImage = { R.drawable.guide_1, R.drawable.guide_2,
			R.drawable.guide_3 };
	/**
	 * Page count shared with GuidePagerAdapter.getCount() and used as the offscreen limit, so with
	 * three images every page stays loaded.
	 */
	int guideNum = guideImage.length;

	/**
	 * Returns 0 only when both an account and a password are found, otherwise 1. The shared
	 * preferences file "user" is consulted only when both held values are empty. For example, a
	 * held account "a" with an empty password skips the fallback and yields 1.
	 */
	private int decide() {
		int result;
		String uid = null;
		String strpassword = null;
		String straccount = null;
		String strusername = null;
		UserInfo userInfo = UserDataHolder.getUserInfo();
		uid = String.valueOf(userInfo.getUid());
		strusername = userInfo.getUname();
		straccount = userInfo.getAccout();
		strpassword = userInfo.getPassword();
		if (StringTools.isEmpty(straccount) && StringTools.isEmpty(strpassword)) {
			SharedPreferences userpreferences = getSharedPreferences("user",
					Context.MODE_PRIVATE);
			straccount = userpreferences.getString("account", "");
			strpassword = userpreferences.getString("password", "");
		}
		if (StringTools.isEmpty(straccount) || StringTools.isEmpty(strpassword)) {
			result = 1;
		} else {
			result = 0;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Routes the start button, whose click listener GuidePagerAdapter sets to this activity,
		// into the same start() path the last-page slide uses.
		case R.id.guidePage_start:
			start();
			break;

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		// 获取加载用户引导页面所需要的ViewPager和adapter
		guidePage = (ViewPager) findViewById(R.id.guidePage);
		guidePage.setOffscreenPageLimit(guideNum);
		guidePageIndicator = (CirclePageIndicator) findViewById(R.id.guidePageIndicator);
		guidePageAdapter = new GuidePagerAdapter(this);
		guidePage.setAdapter(guidePageAdapter);
		// 绑定Indicator与ViewPager之间的关系
		guidePageIndicator.setViewPager(guidePage);
		// The listener calls start(), so sliding past the final page behaves like pressing start.
		guidePageIndicator.setLastPageSlidingListener(new GuideLastPageSlidingListener(
				this));
		// 检查所有启动页面的需求,转到相应的页面
		startActivityCode = decide();
	}

	/**
	 * 启动由decide()判断的Activity,配合decide()
	 */
	public void start() {
		// In this mode the activity only closes with a slide-up transition; no other screen is
		// opened.
		if (getIntent().getBooleanExtra(EXTRA_BOOLEAN_ABOUT, false)) {
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
		} else {
			// A missing network only produces a warning toast; navigation continues regardless.
			if (!NetworkUtil.isNetworkAvailable(this)) {
				Toast.makeText(getApplicationContext(), "网络异常,请检查网络",
						Toast.LENGTH_LONG).show();
			}
			Intent intent = new Intent();
			// Code 0 opens BossActivity; 1 and any other value open LoginActivity.
			switch (startActivityCode) {
			case 0:
				intent.setClass(this, BossActivity.class);
				break;
			case 1:
				intent.setClass(this, LoginActivity.class);
				break;
			default:
				intent.setClass(this, LoginActivity.class);
				break;
			}
			startActivity(intent);
			// Finishing here removes the guide, so going back from the next screen does not return
			// to it.
			finish();
		}
	}
}
