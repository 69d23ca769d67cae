/*
 * Screen that shows the activity_knowledge_main layout under a header titled 育儿智库 and adds no
 * behaviour of its own.
 */
package com.solbelix.module.knowledge;

import android.os.Bundle;

import com.solbelix.BaseActivity;
import com.solbelix.R;

/**
 * 育儿智库
 */
public class KnowledgeMainActivity extends BaseActivity{

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_knowledge_main);
		this.setHeadView(1, "", "育儿智库", 0, "");	
	}
}
