/*
 * Shows a date-picking calendar, sends a ferry-record query for the selected date, and fills a
 * left and a right record slot from the reply. The constructor seeds the selected year, month and
 * day from the current date. onCreate then builds the year and month lists, binds the views and
 * listeners, builds the calendar and sends a first query. The reply arrives in onReceiveMessage,
 * which shows or hides each slot's views depending on which record types came back. Each listener
 * is built with this activity.
 */
package com.solbelix.module.ferry;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbelix.BaseActivity;
import com.solbelix.CurrentUser;
import com.solbelix.R;
import com.solbelix.protocol.FerryRecord;
import com.solbelix.protocol.FerryRecordResponse;
import com.solbelix.protocol.QueryFerryRequest;
import com.solbelix.common.utils.ImageLoadUtil;
import com.solbelix.common.utils.TimeUtil;
import com.solbelix.common.views.calendar.CalendarView;
import com.solbelix.core.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FerryMainNewActivity extends BaseActivity
{
	CalendarView calendarView = null;
	private GridView calendarGrid = null;
	
	TextView yearView;
	TextView monthView;
	/**
	 * The month is one-based because the constructor adds 1 to Calendar.MONTH; the query string
	 * and CalendarView both receive it in this form.
	 */
	int selectedYear = 0;
	int selectedMonth = 0;
	int selectedDay = 0;
	private int initialYear = 0;  //应用开启的年份
	/**
	 * Set once in the constructor; fillMonthList reads its month again to cap the month list in
	 * the current year.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * These lists hold strings, newest first, and index 0 is what onCreate shows at start.
	 */
	ArrayList yearList = new ArrayList(); 
	ArrayList monthList = new ArrayList();
	private TextView queryButton;
	private ImageView firstImageView;
	private TextView firstTimeView;
	private TextView firstContentView;
	/**
	 * Holds the relative photoPath from the record, not the prefixed address handed to the image
	 * loader.
	 */
	String firstPhotoUrl;
	private TextView secondTimeView;
	private TextView secondContentView;
	private ImageView secondImageView;
	String secondPhotoUrl;
	private TextView emptyHintView;
	private LinearLayout recordsLayout;
	TextView summaryView;
	
	/**
	 * Runs before onCreate, so the selected fields are ready when the lists and calendar are
	 * built. For example, on the fifth of March, Calendar.MONTH gives 2, so selectedMonth becomes
	 * 3 and selectedDay becomes 5.
	 */
	public FerryMainNewActivity () {
		calendar.setTime(new Date());
		initialYear = calendar.get(Calendar.YEAR);
		selectedYear = initialYear;
		selectedMonth = calendar.get(Calendar.MONTH) + 1;
		selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * calendarGrid must already be found, so onCreate calls this only after its findViewById.
	 */
	final void setupCalendar()
	{
		calendarView = new CalendarView(this, getResources(),
				selectedYear, selectedMonth, selectedDay);
		calendarGrid.setAdapter(calendarView);
	}
	
	/**
	 * Months are added in descending order so that index 0 is the latest. In the current year, in
	 * May, this gives "5","4","3","2","1"; any other year gives "12" down to "1". Entries are
	 * appended to whatever the list already holds.
	 */
	final void fillMonthList(){  //根据当前年份填充月份list信息
		if(initialYear == selectedYear)  //若是当前年（同一年），则只显示从1月份到当前月份，否则12个月都显示
		{
			int curMonth = calendar.get(Calendar.MONTH) + 1;
			for(int i = curMonth; i > 0; i--)
			{
				monthList.add(String.valueOf(i));
			}
		}
		else 
			for(int i = 12; i > 0; i--)
			{
				monthList.add(String.valueOf(i));
			}
	}
	
	/**
	 * When there is no network, this shows a toast and returns without sending anything.
	 */
	final void queryFerryRecords () {
		// 检查网络连接
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast("网络连接不可用，请稍后重试");
			return;
		}	
		
		// Parts are not zero-padded, so month 3 and day 5 end in "-3-5".
		String date = selectedYear + "-" + selectedMonth + "-" + selectedDay;
		System.out.println(date);
		Date d = TimeUtil.strToDate(date);
		QueryFerryRequest request = new QueryFerryRequest();
		request.uid = CurrentUser.getUser().getUid();
		request.kidId = CurrentUser.getUser().getKidId();
		// getTime is in milliseconds; dividing by 1000 gives seconds, which are then narrowed to
		// int.
		request.date = (int) ( d.getTime()/1000 );

		// The reply is handled in onReceiveMessage.
		app.sendRequest(request, 6148);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ferry_new);
		setHeadView("接送记录");
		
		yearView = (TextView)findViewById(R.id.textview_ferry_new_year_value);
		monthView = (TextView)findViewById(R.id.textview_ferry_new_month_value);
		
		//获取应用开启的前三年份
		for(int i=0; i<3; i++)
		{
			// This gives three years, newest first: selectedYear, then one and two years earlier.
			yearList.add(String.valueOf(selectedYear-i));
		}
		fillMonthList();
		
		
		firstTimeView = (TextView)findViewById(R.id.textview_ferry_record_left_top_time_value);
		firstContentView = (TextView)findViewById(R.id.textview_ferry_record_left_top_description);
		firstImageView = (ImageView)findViewById(R.id.imageview_ferry_record_left_bottom_photo);
		secondTimeView = (TextView)findViewById(R.id.textview_ferry_record_right_top_time_value);
		secondContentView = (TextView)findViewById(R.id.textview_ferry_record_right_top_description);
		secondImageView = (ImageView)findViewById(R.id.imageview_ferry_record_right_bottom_photo);
		emptyHintView = (TextView)findViewById(R.id.textview_ferry_new_no_record);
		recordsLayout = (LinearLayout)findViewById(R.id.linearlayout_records);
				
		yearView.setText(yearList.get(0).toString());
		// monthList must be non-empty here; fillMonthList always adds at least one month.
		monthView.setText(monthList.get(0).toString());
		Log.v("height:", String.valueOf(this.yearView.getHeight()));
			
		yearView.setOnClickListener(new YearClickListener(this));
					
		monthView.setOnClickListener(new MonthClickListener(this));
		
		queryButton = (TextView) findViewById(R.id.texview_ferry_new_query);
		queryButton.setOnClickListener(new QueryClickListener(this));
		
		// The grid must be found before setupCalendar uses it below.
		calendarGrid = (GridView)findViewById(R.id.ferry_new_date_grid_view);
		calendarGrid.setOnItemClickListener(new DateItemClickListener(this));
		
		setupCalendar();
		// The first query uses the constructor's date, which is today's date.
		queryFerryRecords();
	}
	
	@Override
	public void onReceiveMessage(final Intent intent)
	{
		super.onReceiveMessage(intent);
		
		final int uri = intent.getIntExtra("uri", 0);

		// Only this uri is handled; any other message stops after the superclass call.
		if(uri == 14081)   //读接送记录成功
		{
			FerryRecordResponse response = (FerryRecordResponse) intent.getSerializableExtra(String.valueOf(uri));
			ArrayList<FerryRecord> records = response.records;
			if(records.size() != 0)  //有信息
			{
				recordsLayout.setVisibility(View.VISIBLE);
				emptyHintView.setVisibility(View.GONE);
				boolean firstFlag = false;
				boolean secondFlag = false;
				boolean hintShown = false;
				// Both slots are reset to their filled layout before the loop, because an earlier
				// reply may have hidden these views.
				findViewById(R.id.textview_ferry_record_left_top_time).setVisibility(View.VISIBLE);
				findViewById(R.id.textview_ferry_record_left_top_description_label).setVisibility(View.VISIBLE);
				findViewById(R.id.textview_ferry_record_left_bottom_text).setVisibility(View.GONE);
				firstImageView.setVisibility(View.VISIBLE);
				findViewById(R.id.textview_ferry_record_right_top_time).setVisibility(View.VISIBLE);
				findViewById(R.id.textview_ferry_record_right_top_description_label).setVisibility(View.VISIBLE);
				findViewById(R.id.textview_ferry_record_right_bottom_text).setVisibility(View.GONE);
				secondImageView.setVisibility(View.VISIBLE);
				// Type 1 fills the left slot and type 2 fills the right slot; a later record of
				// the same type overwrites an earlier one. Type 0 replaces the records with its
				// message and ends the loop, and other types are ignored.
				for(FerryRecord record:records)
				{
					if(record.type == 1)  //第一条记录
					{
						firstTimeView.setText(TimeUtil.formateDate(record.time, "HH:mm"));
						firstContentView.setText(record.description);
						// The relative photoPath is appended to a fixed address prefix.
						ImageLoadUtil.loadImage(firstImageView, "http://203.0.113.10:8080"+record.photoPath, ImageLoadUtil.ImageStyle.PHOTO);
						firstPhotoUrl = record.photoPath;
						findViewById(R.id.textview_ferry_record_left_bottom_hint).setVisibility(View.VISIBLE);
						firstImageView.setOnClickListener(new FirstPhotoClickListener(this));
						firstFlag = true;
					}
					else if(record.type == 2)   //第二条记录
					{
						secondTimeView.setText(TimeUtil.formateDate(record.time, "HH:mm"));
						secondContentView.setText(record.description);
						ImageLoadUtil.loadImage(secondImageView, "http://203.0.113.10:8080"+record.photoPath, ImageLoadUtil.ImageStyle.PHOTO);
						secondPhotoUrl = record.photoPath;
						findViewById(R.id.textview_ferry_record_right_bottom_hint).setVisibility(View.VISIBLE);
						secondImageView.setOnClickListener(new SecondPhotoClickListener(this));
						secondFlag = true;
					}
					else if(record.type == 0)   //无信息，返回接口提示信息
					{
						recordsLayout.setVisibility(View.GONE);
						emptyHintView.setText(record.message);
						emptyHintView.setVisibility(View.VISIBLE);
						hintShown = true;
						// Any records after a type 0 record are not read, even if the record fills
						// a slot.
						break;
					}
				}
				// Returning here keeps the per-slot hiding below from running while the message is
				// shown.
				if(hintShown)  //已显示接口提示信息，不再调整记录区域
				{
					return;
				}
				
				// A slot with no record has its time, label, photo and hint hidden, and shows its
				// bottom text instead.
				if(!firstFlag)  //第一条记录没有
				{
					findViewById(R.id.textview_ferry_record_left_top_time).setVisibility(View.GONE);
					findViewById(R.id.textview_ferry_record_left_top_description_label).setVisibility(View.GONE);
					findViewById(R.id.textview_ferry_record_left_bottom_text).setVisibility(View.VISIBLE);
					firstImageView.setVisibility(View.GONE);
					findViewById(R.id.textview_ferry_record_left_bottom_hint).setVisibility(View.GONE);
				}
				
				if(!secondFlag) //第二条记录没有
				{
					findViewById(R.id.textview_ferry_record_right_top_time).setVisibility(View.GONE);
					findViewById(R.id.textview_ferry_record_right_top_description_label).setVisibility(View.GONE);
					findViewById(R.id.textview_ferry_record_right_bottom_text).setVisibility(View.VISIBLE);
					secondImageView.setVisibility(View.GONE);
					findViewById(R.id.textview_ferry_record_right_bottom_hint).setVisibility(View.GONE);
				}
				
			}
			else
			{
				// An empty list hides both slots and shows a fixed hint in place of a server
				// message.
				recordsLayout.setVisibility(View.GONE);
				emptyHintView.setText("无接送记录");
				emptyHintView.setVisibility(View.VISIBLE);
			}
			
		}
	}

}
