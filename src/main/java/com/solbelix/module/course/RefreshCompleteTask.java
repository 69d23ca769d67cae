/*
 * Runnable posted by CourseMainActivity.stopRefreshing; it tells the pull view that its refresh
 * has finished.
 */
package com.solbelix.module.course;

final class RefreshCompleteTask implements Runnable {
    final CourseMainActivity activity;

    RefreshCompleteTask(CourseMainActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.refreshView.onRefreshComplete();
    }
}
