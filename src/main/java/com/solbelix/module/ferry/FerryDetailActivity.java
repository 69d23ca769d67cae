/*
 * Shows one day's pickup and dropoff for a child in two fixed slots, each with a time, a text and
 * a photo, or else an empty-state message. When the intent extra isFromHome is 1, it first shows
 * today's locally stored records through showRecords. If the device is online it also sends a day
 * request and keeps its seqId in pickupSeq, and onReceiveMessage later shows the matching 14081
 * reply through showRecords. Otherwise it fills the slots from the FerryItem passed as the ferry
 * extra, as FerryListActivity.openDetail does.
 */
package com.solbelix.module.ferry;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbelix.BaseActivity;
import com.solbelix.R;
import com.solbelix.common.utils.ImageLoadUtil;
import com.solbelix.common.utils.ImageLoadUtil.ImageStyle;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.common.utils.TimeUtil;
import com.solbelix.core.NetworkUtil;
import com.solbelix.module.ferry.database.FerryOperation;
import com.solbelix.module.ferry.model.FerryItem;
import com.solbelix.protocol.GetPickupRecordByDayRequest;
import com.solbelix.protocol.GetPickupRecordByDayResponse;
import com.solbelix.protocol.PickupRecord;

import java.util.ArrayList;
import java.util.Date;

public class FerryDetailActivity extends BaseActivity {

    /**
     * The first slot shows the pickup (record type 1) and the second slot shows the dropoff (type
     * 2).
     */
    private TextView firstTimeView;
    private TextView firstTextView;
    private ImageView firstImageView;
    private TextView secondTimeView;
    private TextView secondTextView;
    private ImageView secondImageView;

    /**
     * emptyView and contentLayout are switched in opposite directions: when one is visible, the
     * other is gone.
     */
    private TextView emptyView;
    private LinearLayout contentLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ferry_layout_detail);

		setHeadView(1, "", "详情", 0, "");


        firstTimeView = (TextView) findViewById(R.id.timeView);
        firstTextView = (TextView) findViewById(R.id.photoInfo);
        firstImageView = (ImageView) findViewById(R.id.photo);
        
        secondTimeView = (TextView) findViewById(R.id.timeView2);
        secondTextView = (TextView) findViewById(R.id.photoInfo2);
        secondImageView = (ImageView) findViewById(R.id.photo2);

        emptyView = (TextView) this.findViewById(R.id.emptyTextView);
        contentLayout = (LinearLayout) this.findViewById(R.id.detail);

		// A missing extra reads as 0 and takes the FerryItem branch.
		int isFromHome = getIntent().getIntExtra("isFromHome", 0);
		if (isFromHome == 1) {
			FerryOperation ferryOperation = new FerryOperation(this.app);
			// The range runs from the start of today to 86400 - 1 seconds later, so it covers
			// exactly one day with both ends inclusive.
			long dayStart = TimeUtil.getDayStartTimespan();
			ArrayList records = ferryOperation.queryByTimeRange(dayStart, dayStart + 86400 - 1, 2);
			// Local records fill the screen while the server request is pending; a successful
			// non-empty reply later overwrites the slots.
			showRecords(records);

			if (NetworkUtil.isNetworkAvailable(this)) {

				GetPickupRecordByDayRequest request = new GetPickupRecordByDayRequest();
				request.uid = uid;
				request.kidId = kid;

				request.timestamp = (int) (new Date().getTime() / 1000);
				app.send(request, 6148);
				// The seqId is read after app.send and compared with each reply's seqId in
				// onReceiveMessage.
				pickupSeq = request.seqId;
			}
		}else{

		ferry = (FerryItem) getIntent().getSerializableExtra("ferry");
		if (ferry != null) {

		    emptyView.setVisibility(View.GONE);
			// A time below 1 counts as absent; when neither a pickup nor a dropoff is present, the
			// whole content is replaced by the empty message.
			if (ferry.getPickupTime() < 1 && ferry.getDropoffTime() < 1) {
				contentLayout.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setText("无接送记录");
			} else {

				if (ferry.getPickupTime() > 0) {
					firstTimeView.setText(TimeUtil.formateDate(ferry.getPickupTime(), "HH:mm"));
					firstTextView.setText(ferry.getPickupPlace());
					// Photo paths are relative and get the file server prefix from
					// SharedPreferenceConstants.
					ImageLoadUtil.loadImage(
							firstImageView,
							SharedPreferenceConstants.getFileServer() + ferry.getPhoto(),
							ImageStyle.PHOTO);
					// 事件
					findViewById(R.id.photoInfoTitle).setVisibility(View.VISIBLE);
					firstImageView
							.setOnClickListener(new FerryDetailFirstPhotoListener(
									this));
				} else {
					// Without a pickup, the pickup title and info views are hidden and the
					// timeViewInfo2 view is shown instead.
					findViewById(R.id.timeViewTitle).setVisibility(View.GONE);
					findViewById(R.id.timeViewInfo).setVisibility(View.GONE);
					findViewById(R.id.timeViewInfo2).setVisibility(View.VISIBLE);
					firstImageView.setVisibility(View.GONE);
				}
				if (ferry.getDropoffTime() > 0) {
					secondTimeView.setText(TimeUtil.formateDate(ferry.getDropoffTime(), "HH:mm"));
					secondTextView.setText(ferry.getDropoffPlace());
					// The dropoff photo path is read from remark because
					// FerryListActivity.groupRecords stores a type 2 record's photo there.
					ImageLoadUtil.loadImage(
							secondImageView,
							SharedPreferenceConstants.getFileServer() + ferry.getRemark(),
							ImageStyle.PHOTO);
					// 事件
					findViewById(R.id.photoInfoTitle2).setVisibility(View.VISIBLE);
					secondImageView
							.setOnClickListener(new FerryDetailSecondPhotoListener(
									this));
				} else {
					findViewById(R.id.photoInfo2Title).setVisibility(View.GONE);
					findViewById(R.id.timeView2Info).setVisibility(View.GONE);
					findViewById(R.id.photo2Info).setVisibility(View.VISIBLE);
					secondImageView.setVisibility(View.GONE);
				}
			}
		} else {
			// Reached when the ferry extra is absent.
			contentLayout.setVisibility(View.GONE);
			emptyView.setText("无接送记录");
			emptyView.setVisibility(View.VISIBLE);

		}
		}
	}

    /**
     * Records are applied in list order. Type 1 fills the first slot and type 2 the second, so a
     * later record of the same type overwrites an earlier one. Type 0 hides the content, shows its
     * remark and stops the loop, so any later records are ignored. An empty list changes nothing
     * and leaves the current view as it was.
     */
    private void showRecords(ArrayList<PickupRecord> records) {
        if(records.size() > 0){
        	contentLayout.setVisibility(View.VISIBLE);
        	emptyView.setVisibility(View.GONE);	
        	for(int i=0;i<records.size();i++){
        		PickupRecord pr = records.get(i);
        		if(pr.type == 1){
        			firstTimeView.setText(TimeUtil.formateDate(pr.timestamp, "HH:mm"));
        			firstTextView.setText(pr.relationship);
        			ImageLoadUtil.loadImage(
        					firstImageView,
							SharedPreferenceConstants.getFileServer() + pr.photo,
							ImageStyle.PHOTO);
					// 事件
        			findViewById(R.id.photoInfoTitle).setVisibility(View.VISIBLE);
        			firstImageView
							.setOnClickListener(new DetailItemPhotoListener(
									this, pr));
        		}else if(pr.type == 2){
        			secondTimeView.setText(TimeUtil.formateDate(pr.timestamp, "HH:mm"));
        			secondTextView.setText(pr.relationship);
					ImageLoadUtil.loadImage(
							secondImageView,
							SharedPreferenceConstants.getFileServer() + pr.photo,
							ImageStyle.PHOTO);
					// 事件
					findViewById(R.id.photoInfoTitle2).setVisibility(View.VISIBLE);
					secondImageView
							.setOnClickListener(new DetailItemThumbnailListener(
									this, pr));
        		}else if(pr.type == 0){
        			contentLayout.setVisibility(View.GONE);
        			emptyView.setText(pr.remark);
        			emptyView.setVisibility(View.VISIBLE);
        			break;
        			
        		}
        	}
        }
        
    }

	@Override
	public void onReceiveMessage(Intent msg) {
		super.onReceiveMessage(msg);
		int uri = msg.getIntExtra("uri", 0);

		if (uri == 14081) {
			GetPickupRecordByDayResponse pickupRecordRes = (GetPickupRecordByDayResponse) msg
					.getSerializableExtra(uri + "");
			Log.v("PCS_GetPickupRecordByDayRes rsp:", pickupRecordRes.toString());
			// Only the reply to this screen's own request, as HomeActivity does.
			if (pickupRecordRes.seqId != pickupSeq) {
				return;
			}
			// Status 0 means success: a non-empty list is shown and an empty one brings up the
			// empty message. Any other status only shows a toast, so the local records stay on
			// screen.
			if (pickupRecordRes.statusCode == 0) {
				if (pickupRecordRes.uinfos.size() > 0) {
					showRecords(pickupRecordRes.uinfos);
				}else{
					contentLayout.setVisibility(View.GONE);
					emptyView.setText("无接送记录");
					emptyView.setVisibility(View.VISIBLE);
				}
			} else {
				showToast("获取接送记录失败");
			}
		}
	}

	FerryItem ferry = null;

	/**
	 * seqId of the day request sent on the home branch; 14081 replies to other screens carry
	 * another one.
	 */
	int pickupSeq = 0;

}
