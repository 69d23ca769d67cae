/*
 * A ListView that measures itself to the total height of all its rows rather than the height its
 * parent offers.
 */
package com.solbelix.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ExactListView extends ListView {
	public ExactListView(Context context) {
		super(context);
	}

	public ExactListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExactListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 让列表按全部内容的高度测量
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		// Integer.MAX_VALUE >> 2 is 536870911, which still fits beside a MeasureSpec's two mode
		// bits; with AT_MOST, ListView sums every row's height.
		int expandHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandHeightSpec);

	}
}
