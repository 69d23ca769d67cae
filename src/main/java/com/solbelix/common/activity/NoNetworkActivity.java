/*
 * Shows a static screen that tells the user the network connection is unavailable, with the header
 * set through BaseActivity.
 */
package com.solbelix.common.activity;

import android.os.Bundle;

import com.solbelix.BaseActivity;
import com.solbelix.R;

public class NoNetworkActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_network);
		setHeadView(0x01,"","网络连接不可以",0,"");
	}

}
