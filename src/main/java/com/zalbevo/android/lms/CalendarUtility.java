package com.zalbevo.android.lms;

import java.util.ArrayList;

/**
 * Holds the start dates that TeamCalendarActivity hands to its calendar adapter. Nothing fills the
 * list unless a caller does.
 */
public class CalendarUtility {

    public static ArrayList<String> startDates = new ArrayList<String>();
}
