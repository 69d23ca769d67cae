/*
 * Handles the pull view's two gestures. Pull-down sets refreshFlag to 1 and requests from start 0.
 * Pull-up sets it to 0 and requests from the smallest id currently listed. It writes directly into
 * the activity's package-private fields.
 */
package com.solbelix.module.course;

import com.solbelix.common.views.pulltorefresh.PullToRefreshBase;
import com.solbelix.core.NetworkUtil;
import com.solbelix.module.course.entity.CourseEntity;

final class CourseRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final CourseMainActivity activity;

    CourseRefreshListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    public final void onPullDownToRefresh(PullToRefreshBase v) {
        this.activity.refreshFlag = 1;
        this.activity.requestCourses(0, this.activity.pageSize);
    }

    public final void onPullUpToRefresh(PullToRefreshBase v) {
        this.activity.refreshFlag = 0;
        // 取当前列表中最小的id作为加载更多的起点
        int minId = 0;
        for(int i = 0; i < this.activity.courseList.size(); ++i) {
            if(i == 0) {
                minId = ((CourseEntity)this.activity.courseList.get(0)).getId();
            }

            if(minId > ((CourseEntity)this.activity.courseList.get(i)).getId()) {
                minId = ((CourseEntity)this.activity.courseList.get(i)).getId();
            }
        }

        this.activity.minId = minId;
        if(!NetworkUtil.isNetworkAvailable(this.activity)) {
            this.activity.showToast("无网络，请稍后重试");
            this.activity.stopRefreshing();
        } else {
            this.activity.requestCourses(this.activity.minId, this.activity.pageSize);
        }

    }
}
