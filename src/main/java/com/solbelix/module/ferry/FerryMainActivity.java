package com.solbelix.module.ferry;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbelix.BaseActivity;
import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.common.utils.ImageLoadUtil;
import com.solbelix.common.utils.ImageLoadUtil.ImageStyle;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.common.utils.TimeUtil;
import com.solbelix.common.views.calendar.CalendarView;
import com.solbelix.core.NetworkUtil;
import com.solbelix.module.ferry.database.FerryOperation;
import com.solbelix.protocol.GetPickupRecordByDayRequest;
import com.solbelix.protocol.GetPickupRecordByDayResponse;
import com.solbelix.protocol.PickupRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

/**
 * Shows one day's pickup records for the selected year, month and day, with a calendar grid and
 * pickers for year and month.
 */
public class FerryMainActivity
        extends BaseActivity
{
    TextView selectedDayView;
    TextView yearText;
    TextView monthText;
    private TextView firstTimeText;
    private TextView firstTitleText;
    private ImageView firstImage;
    private TextView secondTimeText;
    private TextView secondTitleText;
    private ImageView secondImage;
    private TextView viewListButton;
    private GridView calendarGrid = null;
    private TextView emptyText;
    private LinearLayout contentLayout;
    ArrayList yearOptions;
    ArrayList monthOptions;
    private Calendar calendar;
    private int currentYear = 0;

    int selectedYear = 0;
    int selectedMonth = 0;
    int selectedDay = 0;
    CalendarView calendarView = null;
    String firstPhotoUrl;
    String secondPhotoUrl;
    // seqId of this screen's latest day request; other screens' 14081 replies carry another one
    int pickupSeq;

    /**
     * Selection starts at today. Calendar.get(1), get(2) and get(5) are year, zero-based month and
     * day of month, so the month gets +1. currentYear stays fixed and caps the month list.
     */
    public FerryMainActivity()
    {
        selectedDayView = null;
        calendarView = null;
        yearOptions = new ArrayList();
        monthOptions = new ArrayList();
        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        selectedYear = currentYear = calendar.get(1);
        selectedMonth = calendar.get(2) + 1;
        selectedDay = calendar.get(5);
    }

    /**
     * A new adapter is built on each call, so calendarGrid must already be set; onCreate sets it
     * before the first call.
     */
    final void refreshCalendar()
    {
        calendarView = new CalendarView(this, getResources(), selectedYear, selectedMonth, selectedDay);
        calendarGrid.setAdapter(calendarView);
    }

    /**
     * Type 1 fills the first slot, type 2 the second, and type 0 replaces everything with its
     * remark. A later record of the same type overwrites an earlier one.
     */
    private void showRecords(ArrayList arraylist)
    {
        boolean flag = false;
        if(arraylist.size() == 0)
        {
            // An empty list hides the content and shows the empty text. A null list throws here.
            contentLayout.setVisibility(8);
            emptyText.setText("\u65E0\u63A5\u9001\u8BB0\u5F55");
            emptyText.setVisibility(0);
        } else
        {
            // Every row is reset to shown first, since a previous day may have hidden some.
            contentLayout.setVisibility(0);
            emptyText.setVisibility(8);
            findViewById(0x7f06019a).setVisibility(0);
            findViewById(0x7f06019d).setVisibility(0);
            findViewById(0x7f0601a0).setVisibility(8);
            firstImage.setVisibility(0); 
            findViewById(0x7f0601a3).setVisibility(0);
            findViewById(0x7f0601a6).setVisibility(0);
            findViewById(0x7f0601a9).setVisibility(8);
            secondImage.setVisibility(0);
            boolean flag1 = false;
            boolean flag2 = false;
            Iterator iterator = arraylist.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                PickupRecord pickuprecord = (PickupRecord)iterator.next();
                if(pickuprecord.type == 1)
                {
                    firstTimeText.setText(TimeUtil.formateDate(pickuprecord.timestamp, "HH:mm"));
                    firstTitleText.setText(pickuprecord.relationship);
                    ImageLoadUtil.loadImage(firstImage, (new StringBuilder(SharedPreferenceConstants.getFileServer())).append(pickuprecord.photo).toString(), ImageStyle.PHOTO);
                    // Kept without the host prefix. The click listener reads it when tapped, so it
                    // opens the last type 1 record's photo.
                    firstPhotoUrl = pickuprecord.photo;
                    flag1 = true;
                    findViewById(0x7f060093).setVisibility(0);
                    firstImage.setOnClickListener(new MainFirstPhotoListener(this));
                } else
                if(pickuprecord.type == 2)
                {
                    secondTimeText.setText(TimeUtil.formateDate(pickuprecord.timestamp, "HH:mm"));
                    secondTitleText.setText(pickuprecord.relationship);
                    ImageLoadUtil.loadImage(secondImage, (new StringBuilder(SharedPreferenceConstants.getFileServer())).append(pickuprecord.photo).toString(), ImageStyle.PHOTO);
                    secondPhotoUrl = pickuprecord.photo;
                    flag2 = true;
                    findViewById(0x7f060094).setVisibility(0);
                    secondImage.setOnClickListener(new MainSecondPhotoListener(this));
                } else
                if(pickuprecord.type == 0)
                {
                    // a type 0 record replaces the whole day with its remark
                    contentLayout.setVisibility(8);
                    emptyText.setText(pickuprecord.remark);
                    emptyText.setVisibility(0);
                    flag = true;
                    break;
                }
            } while(true);
            // After a type 0 record the content is already hidden, so the slot fix-ups are
            // skipped.
            if(!flag)
            {
                // With no type 1 record, its rows are hidden and the placeholder row is shown in
                // their place.
                if(!flag1)
                {
                    findViewById(0x7f06019a).setVisibility(8);
                    findViewById(0x7f06019d).setVisibility(8);
                    findViewById(0x7f0601a0).setVisibility(0);
                    firstImage.setVisibility(8);
                }
                if(!flag2)
                {
                    findViewById(0x7f0601a3).setVisibility(8);
                    findViewById(0x7f0601a6).setVisibility(8);
                    findViewById(0x7f0601a9).setVisibility(0);
                    secondImage.setVisibility(8);
                }
            }
        }
    }

    /**
     * Appends without clearing, so callers clear monthOptions first. The newest month comes first,
     * so index 0 is the default. In the current year only months up to now are offered: a
     * zero-based month of 3 gives "4","3","2","1".
     */
    final void fillMonthOptions()
    {
        int i;
        if(currentYear == selectedYear)
            for(i = 1 + calendar.get(2); i > 0; i--)
                monthOptions.add(String.valueOf(i));

        else
            for(i = 12; i > 0; i--)
                monthOptions.add(String.valueOf(i));

    }

    /**
     * Stored records are shown at once, then the server is asked. Its answer arrives in
     * onReceiveMessage and replaces them.
     */
    final void loadRecords()
    {
        contentLayout.setVisibility(8);
        // Builds an unpadded "year-month-day" string for TimeUtil.strToDate, and the result is
        // taken as the start of the day.
        Date date = TimeUtil.strToDate((new StringBuilder(String.valueOf(selectedYear))).append("-").append(selectedMonth).append("-").append(selectedDay).toString());
        FerryOperation ferryoperation = new FerryOperation(app);
        // Start of day in seconds. The queried range runs from l to l + 86399, both ends
        // inclusive.
        long l = date.getTime() / 1000L;
        // records stored locally for the selected day, in seconds
        ArrayList arraylist = (new FerryOperation(app)).queryByTimeRange(l, (l + 24L * 60L * 60L) - 1L, 2);
        showRecords(arraylist);
        if(NetworkUtil.isNetworkAvailable(this))
        {
            GetPickupRecordByDayRequest getpickuprecordbydayrequest = new GetPickupRecordByDayRequest();
            getpickuprecordbydayrequest.uid = UserDataHolder.getUserInfo().getUid();
            getpickuprecordbydayrequest.kidId = UserDataHolder.getUserInfo().getKidId();
            // The request carries the same start-of-day second, cast to int.
            getpickuprecordbydayrequest.timestamp = (int)(date.getTime() / 1000L);
            app.sendRequest(getpickuprecordbydayrequest, 0x1804);
            pickupSeq = getpickuprecordbydayrequest.seqId;
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(0x7f030022);
        setHeadView("\u63A5\u9001\u8BB0\u5F55");
        yearText = (TextView)findViewById(0x7f06009b);
        monthText = (TextView)findViewById(0x7f06009c);
        // Offers the selected year and the two before it, newest first, so index 0 is the default.
        for(int i = 0; i < 3; i++)
            yearOptions.add(String.valueOf(selectedYear - i));

        // Must run before monthOptions.get(0) below, which throws on an empty list.
        fillMonthOptions();
        firstTimeText = (TextView)findViewById(0x7f06019c);
        firstTitleText = (TextView)findViewById(0x7f06019f);
        firstImage = (ImageView)findViewById(0x7f0601a1);
        secondTimeText = (TextView)findViewById(0x7f0601a5);
        secondTitleText = (TextView)findViewById(0x7f0601a8);
        secondImage = (ImageView)findViewById(0x7f0601aa);
        emptyText = (TextView)findViewById(R.id.json_error_notice_view);
        contentLayout = (LinearLayout)findViewById(0x7f060092);
        initNetSituation();
        yearText.setText((CharSequence)yearOptions.get(0));
        monthText.setText((CharSequence)monthOptions.get(0));
        Log.v("height:", String.valueOf(yearText.getHeight()));
        yearText.setOnClickListener(new MainYearPickerClickListener(this));
        monthText.setOnClickListener(new MainMonthPickerClickListener(this));
        viewListButton = (TextView)findViewById(0x7f06009d);
        viewListButton.setOnClickListener(new OpenFerryListClickListener(this));
        calendarGrid = (GridView)findViewById(0x7f06009f);
        calendarGrid.setOnItemClickListener(new CalendarItemClickListener(this));
        // The calendar is built first, then records load. Both rely on the views looked up above.
        refreshCalendar();
        loadRecords();
        Log.i(toString(), getTheme().toString());
    }

    @Override
    public void onReceiveMessage(Intent intent)
    {
        super.onReceiveMessage(intent);
        int i = intent.getIntExtra("uri", 0);
        setNetSituation(intent.getIntExtra("status", -1));
        if(i == 0x3701)
        {
            // The response object is stored under the decimal string of its uri code.
            GetPickupRecordByDayResponse getpickuprecordbydayresponse = (GetPickupRecordByDayResponse)intent.getSerializableExtra((new StringBuilder(String.valueOf(i))).toString());
            // Only the reply to this screen's own request, as HomeActivity does; home asks for today.
            if(getpickuprecordbydayresponse.seqId != pickupSeq)
                return;
            ArrayList arraylist = getpickuprecordbydayresponse.uinfos;
            // Server records replace the ones shown from local storage. They are then saved so the
            // next loadRecords can show them before the server answers.
            showRecords(arraylist);
            (new FerryOperation(app)).saveMonthRecords(arraylist);
        }
    }
}
