/*
 * Lists one month of pickup and dropoff records, one row per day, and opens FerryDetailActivity
 * for a tapped row. onCreate fixes year and month from today or from the year and month extras,
 * builds the year and month choices, then calls loadRecords. loadRecords shows the locally stored
 * month at once through groupRecords and, when the device is online, sends a month request. A
 * 14337 reply is reversed and regrouped into the same records Vector, replacing the local rows.
 */
package com.solbelix.module.ferry;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.solbelix.BaseActivity;
import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.common.utils.TimeUtil;
import com.solbelix.common.views.MyspinnerAdapter;
import com.solbelix.core.NetworkUtil;
import com.solbelix.module.ferry.database.FerryOperation;
import com.solbelix.module.ferry.model.FerryItem;
import com.solbelix.protocol.GetPickupRecordByMonthRequest;
import com.solbelix.protocol.GetPickupRecordByMonthResponse;
import com.solbelix.protocol.PickupRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class FerryListActivity extends BaseActivity {

	private ListView listView;
	private FerryListAdapter listAdapter;
	private Calendar calendar = Calendar.getInstance();
	private MyspinnerAdapter yearAdapter;
	private MyspinnerAdapter monthAdapter;
	private int selectedIndex = 0;
	private boolean loading = false;
	/**
	 * FerryListAdapter is built once with this same Vector and afterwards only notified, so
	 * groupRecords refills it in place instead of replacing it.
	 */
	Vector records = new Vector();
	TextView yearView,monthView;
	int year = 0;
	int month = 0;
	/**
	 * Always 1, so loadRecords starts at the first day of the month.
	 */
	private int day = 1;
	
	/**
	 * Holds the current year, fixed in onCreate; initMonthOptions limits the months only when year
	 * equals it.
	 */
	private int thisYear = 0;
	
	ArrayList yearOptions = new ArrayList();
	ArrayList monthOptions = new ArrayList();
	
	private void initYearOptions(){
		// year must be set first; a year Y gives the choices Y, Y-1 and Y-2, newest first.
		for(int i=0;i<3;i++){
				yearOptions.add(String.valueOf(year - i));	
		}
	}
	

	// 合并同一天的接送记录
	private void groupRecords(ArrayList pickupRecords) {
		// Builds one FerryItem per day. Each record not already merged starts an item, and every
		// later record with the same day string from TimeUtil.longToTime(..., 5) is merged into
		// it; the merged record's pickupId is marked so that record is skipped later. For example,
		// pickup A and dropoff B on day D plus pickup C on day E give two items, A+B and C. Later
		// records overwrite fields of their own type, and type and defaultPlace end up taken from
		// the last merged record.
		records.clear();
		ArrayList pickIds = new ArrayList();
		int count = pickupRecords.size();
		for (int i = 0; i < count; i++) {
			PickupRecord pr = (PickupRecord) pickupRecords.get(i);

			if (!pickIds.contains(pr.pickupId)) {
				String day = TimeUtil.longToTime(pr.timestamp,5);
				FerryItem item = new FerryItem();
				item.setPickupId(pr.pickupId);
				
				if (pr.type == 1) {
					item.setPickupTime(pr.timestamp);// 接送时间
					item.setPickupPlace(pr.relationship);// 接送地点
					item.setPhoto(pr.photo);// 图片
				} else if (pr.type == 2) {
					item.setDropoffTime(pr.timestamp);
					item.setDropoffPlace(pr.relationship);
					item.setRemark(pr.photo);
				} else if (pr.type == 0) {
					item.setTimestamp(pr.timestamp);// 没有接送时间
				}
				item.setType(pr.type);
				item.setDefaultPlace(pr.remark);// 默认地点Location
				
				for (int j = i + 1; j < count; j++) {
					PickupRecord pr1 = (PickupRecord) pickupRecords.get(j);
					if (day.equals(TimeUtil.longToTime(
							pr1.timestamp,5))) {
						if (pr1.type == 1) {
							item.setPickupTime(pr1.timestamp);// 接送时间
							item.setPickupPlace(pr1.relationship);// 接送地点
							item.setPhoto(pr1.photo);// 图片
						} else if (pr1.type == 2) {
							item.setDropoffTime(pr1.timestamp);
							item.setDropoffPlace(pr1.relationship);
							item.setRemark(pr1.photo);
						} else if (pr1.type == 0) {
							item.setTimestamp(pr1.timestamp);// 没有接送时间
						}
						item.setType(pr1.type);
						item.setDefaultPlace(pr1.remark);// 默认地点Location
						pickIds.add(pr1.pickupId);
					}
				}
				records.add(item);
			}
		}
		if (listAdapter == null) {
			listAdapter = new FerryListAdapter(FerryListActivity.this,records);
			listView.setAdapter(listAdapter);
		} else {
			listAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Appends without clearing, so callers must clear monthOptions first, as onCreate does when a
	 * year is passed in. For the current year the choices run from this month down to 1, so month
	 * 4 gives 4, 3, 2, 1; any other year gives 12 down to 1.
	 */
	final void initMonthOptions() {
		int count = 12;
		int m =1;
		if (this.thisYear == year) {
			m = calendar.get(Calendar.MONTH) + 1;
			count = m;
			for(int i=0;i<count;i++){
				monthOptions.add(String.valueOf(m-i));
			}
		}else{
			for(int i=0;i<count;i++){
				monthOptions.add(String.valueOf(12-i));
			}	
		}
	}

	final void loadRecords() {

		records.clear();
		String startTime = year+"-"+month+"-"+day;
		System.out.println(startTime);
		Date startTimestamp = TimeUtil.strToDate(startTime);
		// For a 30-day month, the local query covers start to start + 30*24*3600 - 1 = start +
		// 2591999 seconds, which is the whole month inclusive.
		int daysOfMonth = TimeUtil.getLastDayOfMonth(year, month);
		

		FerryOperation ferryOperation = new FerryOperation(this.app);
		groupRecords(ferryOperation.queryByTimeRange(startTimestamp.getTime()/1000, 
				startTimestamp.getTime()/1000+daysOfMonth*24*3600-1, 120));

		if (NetworkUtil.isNetworkAvailable(this)) {
			GetPickupRecordByMonthRequest request = new GetPickupRecordByMonthRequest();
			request.uid = UserDataHolder.getUserInfo().getUid();
			request.kidId = UserDataHolder.getUserInfo().getKidId();
			// The request carries the month's first second as its timestamp.
			request.timestamp = (int) (startTimestamp.getTime() / 1000);
			app.send(request, 6404);
		}

	}

	protected final void openDetail(FerryItem item) {
		Intent intent = new Intent(this, FerryDetailActivity.class);
		// An isFromHome value of 0 makes FerryDetailActivity fill its slots from the ferry extra
		// instead of querying today's records.
		intent.putExtra("isFromHome", 0);
		intent.putExtra("ferry", item);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ferry_layout_main);

		setHeadView(1, "", "月接送记录", 0, "");
		
		// year, month and thisYear must be set before initYearOptions and initMonthOptions, which
		// read them.
		calendar.setTime(new Date());
		year = calendar.get(Calendar.YEAR);
		thisYear = year;
		month = calendar.get(Calendar.MONTH) + 1;

		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new FerryListItemClickListener(this));
		
		yearView = (TextView) findViewById(R.id.yearTextView);
		monthView = (TextView) findViewById(R.id.monthTextView);
		
		initYearOptions();
		initMonthOptions();
		yearAdapter = new MyspinnerAdapter(FerryListActivity.this, yearOptions);
		monthAdapter = new MyspinnerAdapter(FerryListActivity.this, monthOptions);
		int y = getIntent().getIntExtra("year",0);
		int m = getIntent().getIntExtra("month",0);
		// If either extra is missing, today's year and month are kept; these are the first choices
		// in the descending option lists.
		if(y == 0 || m == 0){
			
			yearView.setText((CharSequence)yearAdapter.getItem(0));
			monthView.setText((CharSequence)monthAdapter.getItem(0));
		}else{
			year = y;
			yearView.setText(String.valueOf(y));
			// the month options follow the year passed in
			monthOptions.clear();
			initMonthOptions();

			month = m;
			monthView.setText(String.valueOf(m));
		}
		
		initNetSituation();

		
		yearView.setOnClickListener(new YearPickerClickListener(this));
		monthView.setOnClickListener(new MonthPickerClickListener(this));
		
		loadRecords();

	}

	@Override
	public void onReceiveMessage(Intent msg) {
		super.onReceiveMessage(msg);
		int uri = msg.getIntExtra("uri", 0);
		int state = msg.getIntExtra("status", -1);
		setNetSituation(state);
		if (uri == 14337) {
			GetPickupRecordByMonthResponse pickupRecordRes = (GetPickupRecordByMonthResponse) msg
					.getSerializableExtra(uri + "");
			// The reversal decides which record of a type wins, since groupRecords lets later
			// records of a day overwrite earlier ones.
			ArrayList reversed = new ArrayList();
			for (int i = pickupRecordRes.uinfos.size() - 1; i >= 0; i--) {
				reversed.add(pickupRecordRes.uinfos.get(i));
			}
			groupRecords(reversed);
			return;
		}
	}

}
