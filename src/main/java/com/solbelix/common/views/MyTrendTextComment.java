/*
 * Shows one comment row of a trend post: a name label and the comment text, which is turned from
 * HTML into plain text and then into a spannable with expressions. Both constructors inflate the
 * layout and then call initView, which fills the labels from the name and content fields.
 */
package com.solbelix.common.views;

import com.solbelix.R;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbelix.common.utils.ExpressionUtil;
import com.solbelix.common.utils.StringTools;

public class MyTrendTextComment extends LinearLayout {

	private TextView nameTv;
	
	private TextView contentTv;
	
	private String name;
	
	private String content;

	private int uid;
	private Context context;
	
	
	public MyTrendTextComment(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.trend_text_comment, this, true);
		initView();
		initListener();
	}
	
	/**
	 * Sets the fields before inflating, because initView reads them.
	 */
	public MyTrendTextComment(Context context, String name, String content , int uid) {
		super(context);
		this.name = name;
		this.content = content;
		this.uid = uid;
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.trend_text_comment, this, true);
		initView();
		initListener();
	}

	private void initListener() {

		// Even an empty click listener makes the row clickable.
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
	}

	private void initView() {
		nameTv = (TextView) findViewById(R.id.name);
		contentTv = (TextView)findViewById(R.id.content);
		
		// With the attribute constructor, name and content are null, so the content block is
		// skipped.
		nameTv.setText(name);
		if(!StringTools.isEmpty(content)){
			
			// fromHtml parses the markup and toString drops its styling, leaving plain text for
			// ExpressionUtil.
			String fromHtmlString = Html.fromHtml(content).toString();
			SpannableString spannableString = ExpressionUtil.getExpressionString4TrendsComment(context,
					fromHtmlString);
			contentTv.setText(spannableString);
			
		}
	}
	
	

	

}
