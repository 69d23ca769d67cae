/*
 * Expandable list whose height is measured to fit all of its rows instead of a limited viewport.
 */
package com.solbelix.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class MyExpandableListView extends ExpandableListView{
	
	public MyExpandableListView(Context context, AttributeSet attrs) {		
		super(context, attrs);		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    //将高度设为足够大的 AT_MOST 值, 使列表展开显示全部内容
	    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
	    // Shifting Integer.MAX_VALUE right by two keeps the size within the 30 bits a measure spec
	    // allows, since the top two bits hold the mode.
	    super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
