/*
 * Holds a year, month and day, starting from today, and formats them as a digit string year,
 * month, day; the date picker listener replaces them with the chosen date.
 */
package com.gs.model;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

public class Dates {
	/**
	 * Public identifiers for callers; nothing in this class reads them.
	 */
	public static final int DATE_DIALOG_ID = 10001;
	public static final int SHOW_DATAPICK = 10002;
	private int mYear;
	private int mMonth;
	private int mDay;
	private Context context;

	public Dates() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January is stored as 0.
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	public void setDateTime() {
		new Dates();

		updateDisplay();
	}

	public String updateDisplay() {
		// Example: year Y, month index 2 and day 5 give Y0305, after adding one to the month and
		// zero-padding month and day.
		StringBuilder date = new StringBuilder().append(mYear)
				.append(mMonth + 1 < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append((mDay < 10) ? "0" + mDay : mDay);
		return date.toString();
	}

	public DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			// The formatted string is discarded here; callers get it by calling updateDisplay
			// again.
			updateDisplay();
		}
	};
}
