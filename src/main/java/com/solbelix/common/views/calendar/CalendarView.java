/*
 * Adapts one month to a seven-column grid. Cells 0 to 6 are weekday headers starting on Sunday,
 * blanks then pad up to the weekday of the 1st, the days follow, and more blanks fill the last
 * row. The constructor fixes startPosition, endPosition and count, and getView and
 * getDateByClickItem map cells back to day numbers with the same offset.
 */
package com.solbelix.common.views.calendar;

import java.util.Calendar;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbelix.R;

/**
 * 月历表格的适配器：前 7 格为星期，之后从本月 1 号所在的星期开始排日期
 */
public class CalendarView extends BaseAdapter {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	private Activity activity;
	private int year;
	private int month;
	private int day;
	/** 本月 1 号所在格 */
	private int startPosition;
	/** 本月最后一天所在格 */
	private int endPosition;
	private int count;

	/** 选中日期（初始为今天）的格子 */
	public TextView today;

	/**
	 * month 为 1-12
	 */
	public CalendarView(Activity activity, Resources resources, int year, int month, int day) {
		this.activity = activity;
		this.year = year;
		this.month = month;
		this.day = day;
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		// Sunday is 0. Example: a 31-day month starting on Wednesday gives firstWeekDay 3,
		// startPosition 10, endPosition 40 and count (40/7+1)*7 = 42.
		int firstWeekDay = c.get(Calendar.DAY_OF_WEEK) - 1;
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		startPosition = 7 + firstWeekDay;
		endPosition = startPosition + days - 1;
		count = (endPosition / 7 + 1) * 7;
	}

	public int getStartPositon() {
		return startPosition;
	}

	public int getEndPosition() {
		return endPosition;
	}

	/**
	 * 格子的日期，形如 "15.2024.3"（日.年.月）
	 */
	public String getDateByClickItem(int position) {
		// Example: with startPosition 10, position 24 gives day 15. Cells outside
		// startPosition..endPosition yield 0, negative or past-the-month day numbers, so callers
		// check the range first.
		return (position - startPosition + 1) + "." + year + "." + month;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.calendar_item, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.tvtext);
		// Reset on every bind because recycled cells may still carry the gray highlight.
		textView.setBackgroundColor(Color.WHITE);
		if (position < 7) {
			textView.setText(WEEK[position]);
		} else if (position >= startPosition && position <= endPosition) {
			int d = position - startPosition + 1;
			textView.setText(String.valueOf(d));
			if (d == day) {
				textView.setBackgroundColor(Color.LTGRAY);
				// Holds the last bound cell whose day matches, and stays null if day is outside
				// the month.
				today = textView;
			}
		} else {
			textView.setText("");
		}
		return convertView;
	}
}
