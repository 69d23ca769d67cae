/*
 * Shows the course list. It first loads cached courses from CourseDao, then asks the server for
 * the newest page and merges the replies handled in onReceiveMessage. refreshFlag is set before
 * each request and tells requestCourses and showCourses whether a page is a pull-down reload (1)
 * or a pull-up load (0). courseList is shared by reference with CourseAdapter and read by
 * CourseRefreshListener. stopRefreshing ends the pull animation through RefreshCompleteTask.
 */
package com.solbelix.module.course;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.solbelix.BaseActivity;
import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.common.views.pulltorefresh.PullToRefreshBase;
import com.solbelix.common.views.pulltorefresh.PullToRefreshListView;
import com.solbelix.core.NetworkUtil;
import com.solbelix.module.catalog.CatalogMainActivity;
import com.solbelix.module.chat.db.UnreadCountDao;
import com.solbelix.module.course.db.CourseDao;
import com.solbelix.module.course.entity.CourseEntity;
import com.solbelix.protocol.CourseItem;
import com.solbelix.protocol.GetCoursesReq;
import com.solbelix.protocol.GetCoursesRes;

import java.util.ArrayList;

/**
 * 课程列表
 */
public class CourseMainActivity extends BaseActivity {

    /**
     * Must be set before requestCourses is called, because both the request's queryType and the
     * later merge in showCourses read it.
     */
    int refreshFlag = 1;
    ArrayList courseList = new ArrayList();
    PullToRefreshListView refreshView;
    private CourseAdapter adapter;
    private ListView listView;
    private CourseDao courseDao;
    private ArrayList pageCourses = new ArrayList<>();
    int pageSize = 10;
    /**
     * Holds the smallest id in courseList at the last pull-up. CourseRefreshListener writes it and
     * passes it as startSeq.
     */
    int minId = 0;

    final void requestCourses(int startSeq, int limit) {
        // With no network, no request is sent and the pull view is stopped right away.
        if(!NetworkUtil.isNetworkAvailable(this)) {
            showToast("无网络，请稍后重试");
            stopRefreshing();
        } else {
            GetCoursesReq req = new GetCoursesReq();
            req.startSeq = startSeq;
            req.limit = limit;
            req.uid = UserDataHolder.getUserInfo().getUid();
            req.kidId = UserDataHolder.getUserInfo().getKidId();
            // 上拉加载更多时查询更早的记录
            req.queryType = refreshFlag == 0 ? 1:0;
            this.app.send(req, 9220);
        }
    }

    private void showCourses(ArrayList result) {
        this.pageCourses.clear();
        // When the first returned item's timestamp is not older than getEarliestTime, deleteAll
        // runs before the new items are saved. Otherwise they are saved beside the stored ones.
        if(result.size() > 0 && ((CourseItem)result.get(0)).timestamp >= this.courseDao.getEarliestTime()) {
            this.courseDao.deleteAll();
        }

        for(int i = 0; i < result.size(); ++i) {
            CourseItem courseItem = (CourseItem)result.get(i);
            CourseEntity course = new CourseEntity();
            course.setId(courseItem.id);
            course.setUserId(UserDataHolder.getUserInfo().getUid());
            course.setUid(courseItem.authorId);
            course.setTime(courseItem.timestamp);
            course.setTitle(courseItem.strTitle);
            course.setContent(courseItem.strContent);
            course.setFilePaths("");
            course.setPics(courseItem.thumbnails);
            this.courseDao.saveCourse(course);
            this.pageCourses.add(course);
            UnreadCountDao.getInstance().updateMsgSeq(UserDataHolder.getUserInfo().getUid(), 2, courseItem.id);
        }

        this.courseDao.trimOldRecords();
        // A pull-up appends the page after the rows already shown, and any other load replaces
        // them. For example, 10 shown plus 10 returned gives 20 after a pull-up but 10 after a
        // pull-down.
        if(this.refreshFlag == 0) {
            this.courseList.addAll(this.pageCourses);
        } else {
            this.courseList.clear();
            this.courseList.addAll(this.pageCourses);
        }

        this.refreshAdapter();
    }

    /**
     * The first call creates the adapter on courseList, and later calls only notify it. This works
     * because showCourses changes that same list object.
     */
    private void refreshAdapter() {
        if(this.adapter == null) {
            this.adapter = new CourseAdapter(this, this.courseList);
            this.listView.setAdapter(this.adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }

        this.stopRefreshing();
    }

    public final void stopRefreshing() {
        if(this.refreshView != null && this.refreshView.isRefreshing()) {
            (new Handler()).postDelayed(new RefreshCompleteTask(this), 300L);
        }

    }

    @Override
    protected void clearNotify() {
        if (notificationManager == null)
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(931015);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_main);
        setHeadView(1, "", "课程", 0, "");
        this.courseDao = new CourseDao(this.app);
        this.refreshView = (PullToRefreshListView) this.findViewById(R.id.course_main_listview);
        // BOTH enables pull-down and pull-up, which reach the two handlers of
        // CourseRefreshListener.
        this.refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        this.listView = this.refreshView.getRefreshableView();
        this.registerForContextMenu(this.listView);
        this.listView.setDividerHeight(1);
        this.listView.setOnItemClickListener(new CourseItemClickListener(this));
        this.refreshView.setOnRefreshListener(new CourseRefreshListener(this));
        // Order matters here: courseDao and listView must exist before the cached rows go through
        // refreshAdapter. refreshFlag is set to 1 so that the first network reply replaces the
        // list instead of appending to it.
        this.courseList = (ArrayList)this.courseDao.queryRecent(this.pageSize);
        this.refreshAdapter();
        this.refreshFlag = 1;
        this.requestCourses(0, this.pageSize);
        super.initNetSituation();
    }

    @Override
    public void onReceiveMessage(Intent intent) {
        super.onReceiveMessage(intent);
        int uri = intent.getIntExtra("uri", 0);
        int status = intent.getIntExtra("status", -1);
        super.setNetSituation(status);
        switch(uri) {
            // A successful reply with no items only shows a toast on pull-up. Every reply,
            // successful or not, ends the refresh.
            case 19457:
                GetCoursesRes res = (GetCoursesRes)intent.getSerializableExtra(String.valueOf(uri));
                ArrayList result = res.uinfos;
                if(res.statusCode == 0) {
                    if(result.size() > 0) {
                        this.showCourses(result);
                    } else if(this.refreshFlag == 0) {
                        this.showToast("没有更多课程哦");
                    }
                } else {
                    this.showToast("刷新失败");
                }

                this.stopRefreshing();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        clearNotify();
        Message msg = CatalogMainActivity.messageHandler
                .obtainMessage(91);
        msg.obj = 0;
        CatalogMainActivity.messageHandler.sendMessageDelayed(msg, 0);
    }

}
