package com.zalbevo.android.lms.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.models.TeamCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Month grid for the team calendar: whole weeks, Sunday first, covering the month that month
 * holds. Each cell shows its day and that day's approved (A) and pending (P) counts from the
 * TeamCalendar rows, whose dates are "dd-MMM-yyyy". Rows with another date form are not shown.
 */
public class CalendarAdapter extends BaseAdapter {

    /**
     * One "yyyy-MM-dd" string per grid cell, padding days of the neighbouring months included.
     */
    public static ArrayList<String> dayString = new ArrayList<String>();

    private static final int SELECTED = Color.parseColor("#ffd54f");

    private Context context;
    private GregorianCalendar month;
    private HashMap<String, TeamCalendar> counts = new HashMap<String, TeamCalendar>();
    private ArrayList<String> items = new ArrayList<String>();
    private View selectedView;
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public CalendarAdapter(Context context, GregorianCalendar month, ArrayList<TeamCalendar> rows) {
        this.context = context;
        this.month = month;
        SimpleDateFormat rowFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        for (TeamCalendar row : rows) {
            try {
                counts.put(df.format(rowFormat.parse(row.getDate())), row);
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
            }
        }
        refreshDays();
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    /**
     * Rebuilds dayString from the month object as it stands now, and clears the selection.
     */
    public void refreshDays() {
        selectedView = null;
        dayString.clear();
        GregorianCalendar day = (GregorianCalendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.DATE, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        GregorianCalendar last = (GregorianCalendar) month.clone();
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        last.add(Calendar.DATE, Calendar.SATURDAY - last.get(Calendar.DAY_OF_WEEK));
        while (!day.after(last)) {
            dayString.add(df.format(day.getTime()));
            day.add(Calendar.DATE, 1);
        }
    }

    /**
     * Marks v as the selected cell and unmarks the one selected before.
     */
    public void setSelected(View v) {
        if (selectedView != null) {
            selectedView.setBackgroundColor(Color.TRANSPARENT);
        }
        selectedView = v;
        v.setBackgroundColor(SELECTED);
    }

    @Override
    public int getCount() {
        return dayString.size();
    }

    @Override
    public Object getItem(int position) {
        return dayString.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, parent, false);
        }
        TextView tv_day = (TextView) convertView.findViewById(R.id.tv_cal_day);
        TextView tv_counts = (TextView) convertView.findViewById(R.id.tv_cal_counts);

        String date = dayString.get(position);
        // "yyyy-MM-dd": the month sits at 5-7 and the day at 8-10.
        boolean inMonth = Integer.parseInt(date.substring(5, 7)) == month.get(Calendar.MONTH) + 1;
        tv_day.setText(String.valueOf(Integer.parseInt(date.substring(8, 10))));
        tv_day.setTextColor(inMonth ? Color.BLACK : Color.LTGRAY);

        TeamCalendar row = counts.get(date);
        tv_counts.setText(row == null ? "" : "A " + row.getApproved_count() + "\nP " + row.getPending_count());

        convertView.setBackgroundColor(convertView == selectedView ? SELECTED : Color.TRANSPARENT);
        return convertView;
    }
}
