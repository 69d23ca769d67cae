/*
 * Shows one child's records for a chosen day, with a year and month picker, a calendar grid and
 * two panels filled from PickupRecord entries. selectedYear, selectedMonth and selectedDay are
 * shared with the picker and calendar listeners, which change them and then call refreshCalendar
 * and loadRecords. loadRecords first shows what FerryOperation holds locally for that day. When
 * the network is up it also sends a day request, and onReceiveMessage shows the matching reply and
 * hands it to FerryOperation. onCreate must bind the views before it calls refreshCalendar and
 * loadRecords, since both use them.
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

public class FerryMainActivity
        extends BaseActivity
{
    /**
     * Cell last highlighted by a calendar tap; CalendarItemClickListener turns it white again on
     * the next tap.
     */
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
    /**
     * Filled in onCreate with the current year and the two before it, newest first.
     */
    ArrayList yearOptions;
    /**
     * Month strings in descending order, rebuilt through fillMonthOptions; index 0 is the latest
     * month offered.
     */
    ArrayList monthOptions;
    private Calendar calendar;
    /**
     * Year at creation time; for this year the month list stops at the current month.
     */
    private int currentYear = 0;

    int selectedYear = 0;
    int selectedMonth = 0;
    int selectedDay = 0;
    CalendarView calendarView = null;
    /**
     * Photo paths of the records last shown, read by MainFirstPhotoListener and
     * MainSecondPhotoListener when an image is tapped.
     */
    String firstPhotoUrl;
    String secondPhotoUrl;
    // seqId of this screen's latest day request; other screens' 14081 replies carry another one
    int pickupSeq;

    /**
     * Selection starts at today. Calendar.MONTH is zero-based, so the month gets +1. currentYear
     * stays fixed and caps the month list.
     */
    public FerryMainActivity()
    {
        selectedDayView = null;
        calendarView = null;
        yearOptions = new ArrayList();
        monthOptions = new ArrayList();
        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        selectedYear = currentYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * A new CalendarView is built for the selected year, month and day, replacing the grid's
     * adapter. calendarGrid is null until onCreate binds it.
     */
    final void refreshCalendar()
    {
        calendarView = new CalendarView(this, getResources(), selectedYear, selectedMonth, selectedDay);
        calendarGrid.setAdapter(calendarView);
    }

    /**
     * An empty list hides the panels and shows the fixed notice. Otherwise every part of both
     * panels is first made visible, each record fills the panel for its type, and a panel that got
     * no record is hidden again with its tip shown. With two records of the same type, the later
     * one wins.
     */
    private void showRecords(ArrayList records)
    {
        boolean dayReplaced = false;
        if(records.size() == 0)
        {
            contentLayout.setVisibility(View.GONE);
            emptyText.setText("\u65E0\u63A5\u9001\u8BB0\u5F55");
            emptyText.setVisibility(View.VISIBLE);
        } else
        {
            contentLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            findViewById(R.id.ferryInTimeLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.ferryInNameLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.txtNoFeryyInTip).setVisibility(View.GONE);
            firstImage.setVisibility(View.VISIBLE); 
            findViewById(R.id.ferryOutTimeLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.ferryOutNameLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.txtNoFeryyOutTip).setVisibility(View.GONE);
            secondImage.setVisibility(View.VISIBLE);
            boolean hasPickup = false;
            boolean hasDropoff = false;
            // Records whose type is not 0, 1 or 2 are passed over without changing anything.
            Iterator iterator = records.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                PickupRecord pickuprecord = (PickupRecord)iterator.next();
                if(pickuprecord.type == 1)
                {
                    firstTimeText.setText(TimeUtil.formateDate(pickuprecord.timestamp, "HH:mm"));
                    firstTitleText.setText(pickuprecord.relationship);
                    ImageLoadUtil.loadImage(firstImage, SharedPreferenceConstants.getFileServer() + pickuprecord.photo, ImageStyle.PHOTO);
                    firstPhotoUrl = pickuprecord.photo;
                    hasPickup = true;
                    findViewById(R.id.ferry_in_school).setVisibility(View.VISIBLE);
                    // The listener reads firstPhotoUrl only when tapped, so it shows the photo of
                    // the last type 1 record displayed.
                    firstImage.setOnClickListener(new MainFirstPhotoListener(this));
                } else
                if(pickuprecord.type == 2)
                {
                    secondTimeText.setText(TimeUtil.formateDate(pickuprecord.timestamp, "HH:mm"));
                    secondTitleText.setText(pickuprecord.relationship);
                    ImageLoadUtil.loadImage(secondImage, SharedPreferenceConstants.getFileServer() + pickuprecord.photo, ImageStyle.PHOTO);
                    secondPhotoUrl = pickuprecord.photo;
                    hasDropoff = true;
                    findViewById(R.id.ferry_out_school).setVisibility(View.VISIBLE);
                    secondImage.setOnClickListener(new MainSecondPhotoListener(this));
                } else
                if(pickuprecord.type == 0)
                {
                    // a type 0 record replaces the whole day with its remark
                    contentLayout.setVisibility(View.GONE);
                    emptyText.setText(pickuprecord.remark);
                    emptyText.setVisibility(View.VISIBLE);
                    dayReplaced = true;
                    // Records after the first type 0 record are never read, and the
                    // hide-empty-panel checks below are skipped.
                    break;
                }
            } while(true);
            if(!dayReplaced)
            {
                if(!hasPickup)
                {
                    findViewById(R.id.ferryInTimeLayout).setVisibility(View.GONE);
                    findViewById(R.id.ferryInNameLayout).setVisibility(View.GONE);
                    findViewById(R.id.txtNoFeryyInTip).setVisibility(View.VISIBLE);
                    firstImage.setVisibility(View.GONE);
                }
                if(!hasDropoff)
                {
                    findViewById(R.id.ferryOutTimeLayout).setVisibility(View.GONE);
                    findViewById(R.id.ferryOutNameLayout).setVisibility(View.GONE);
                    findViewById(R.id.txtNoFeryyOutTip).setVisibility(View.VISIBLE);
                    secondImage.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Appends without clearing, so callers must empty monthOptions before a refill. For the
     * current year it counts down from the current month. For example, with Calendar.MONTH at 4 it
     * adds 5, 4, 3, 2, 1. Any other year gets 12 down to 1.
     */
    final void fillMonthOptions()
    {
        int i;
        if(currentYear == selectedYear)
            for(i = 1 + calendar.get(Calendar.MONTH); i > 0; i--)
                monthOptions.add(String.valueOf(i));

        else
            for(i = 12; i > 0; i--)
                monthOptions.add(String.valueOf(i));

    }

    /**
     * Shows the selected day's local records at once and, when online, also asks the server for
     * that day. The reply comes later through onReceiveMessage.
     */
    final void loadRecords()
    {
        // Hidden up front; showRecords makes it visible again only for a non-empty list with no
        // type 0 record.
        contentLayout.setVisibility(View.GONE);
        // The text is year, month and day joined by hyphens without zero padding, e.g. month 3 and
        // day 5 give a string ending in -3-5.
        Date date = TimeUtil.strToDate((new StringBuilder(String.valueOf(selectedYear))).append("-").append(selectedMonth).append("-").append(selectedDay).toString());
        // Start of day in seconds. The queried range runs from dayStart to dayStart + 86399, both
        // ends inclusive.
        long dayStart = date.getTime() / 1000L;
        // records stored locally for the selected day, in seconds
        ArrayList records = (new FerryOperation(app)).queryByTimeRange(dayStart, (dayStart + 24L * 60L * 60L) - 1L, 2);
        showRecords(records);
        if(NetworkUtil.isNetworkAvailable(this))
        {
            GetPickupRecordByDayRequest request = new GetPickupRecordByDayRequest();
            request.uid = UserDataHolder.getUserInfo().getUid();
            request.kidId = UserDataHolder.getUserInfo().getKidId();
            // The request carries the day's start in seconds, narrowed from long to int.
            request.timestamp = (int)(date.getTime() / 1000L);
            app.sendRequest(request, 6148);
            // onReceiveMessage shows only a reply whose seqId equals this value. A reply to an
            // earlier request that carries a different seqId is ignored.
            pickupSeq = request.seqId;
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.ferry_main);
        setHeadView("\u63A5\u9001\u8BB0\u5F55");
        yearText = (TextView)findViewById(R.id.text);
        monthText = (TextView)findViewById(R.id.text2);
        // selectedYear still equals the current year at this point, so the list is the current
        // year and the two before it.
        for(int i = 0; i < 3; i++)
            yearOptions.add(String.valueOf(selectedYear - i));

        fillMonthOptions();
        firstTimeText = (TextView)findViewById(R.id.ferry_in_time);
        firstTitleText = (TextView)findViewById(R.id.ferry_in_name);
        firstImage = (ImageView)findViewById(R.id.ferry_in_picture);
        secondTimeText = (TextView)findViewById(R.id.ferry_out_time);
        secondTitleText = (TextView)findViewById(R.id.ferry_out_name);
        secondImage = (ImageView)findViewById(R.id.ferry_out_picture);
        emptyText = (TextView)findViewById(R.id.json_error_notice_view);
        contentLayout = (LinearLayout)findViewById(R.id.ferryPanel);
        initNetSituation();
        // Index 0 of each list is the current year and month, which matches the selection the
        // constructor made.
        yearText.setText((CharSequence)yearOptions.get(0));
        monthText.setText((CharSequence)monthOptions.get(0));
        Log.v("height:", String.valueOf(yearText.getHeight()));
        yearText.setOnClickListener(new MainYearPickerClickListener(this));
        monthText.setOnClickListener(new MainMonthPickerClickListener(this));
        viewListButton = (TextView)findViewById(R.id.btn_ferry_month_stat);
        viewListButton.setOnClickListener(new OpenFerryListClickListener(this));
        calendarGrid = (GridView)findViewById(R.id.gvCalendar);
        calendarGrid.setOnItemClickListener(new CalendarItemClickListener(this));
        // Calendar and records load last, once every view they touch is bound.
        refreshCalendar();
        loadRecords();
        Log.i(toString(), getTheme().toString());
    }

    @Override
    public void onReceiveMessage(Intent intent)
    {
        super.onReceiveMessage(intent);
        // uri selects the reply kind; the response object sits in the Intent under the uri written
        // as a string.
        int uri = intent.getIntExtra("uri", 0);
        setNetSituation(intent.getIntExtra("status", -1));
        if(uri == 14081)
        {
            GetPickupRecordByDayResponse response = (GetPickupRecordByDayResponse)intent.getSerializableExtra(String.valueOf(uri));
            // Only the reply to this screen's own request, as HomeActivity does; home asks for today.
            if(response.seqId != pickupSeq)
                return;
            // The reply's list replaces what the local query showed and is then handed to
            // FerryOperation.saveMonthRecords.
            ArrayList records = response.uinfos;
            showRecords(records);
            (new FerryOperation(app)).saveMonthRecords(records);
        }
    }
}
