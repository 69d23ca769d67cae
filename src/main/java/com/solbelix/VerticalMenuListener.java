/*
 * Click handler for the MENU-key dialog. The first item reports a page view for the activity and
 * exits every activity in ActivityStack; cancel and the second item do nothing and return false.
 */
package com.solbelix;

import com.analytics.agent.PageViewTracker;
import com.solbelix.common.utils.UIHelp.OnVerticalMenuClickListener;

/**
 * @ClassName: VerticalMenuListener
 * @Description: 竖向菜单选项的点击事件
 */
final class VerticalMenuListener implements OnVerticalMenuClickListener {
	final BaseActivity activity;
	
	VerticalMenuListener(BaseActivity baseActivity) {
		this.activity = baseActivity;
	}
	
	@Override
	public final boolean onCancelClick() {
		return false;
	}
	
	@Override
	public final boolean onFirstClick() {
		PageViewTracker.report(activity);
		ActivityStack.prepare();
		ActivityStack.exitAll(activity.mContext);
		return true;
	}
	
	@Override
	public final boolean onSecondClick() {
		return false;
	}
}
