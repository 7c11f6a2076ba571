package com.zalbevo.android.lms.models;

/**
 * One holiday: its date, name and financial year bounds. All are Strings that stay null until
 * set.
 */
public class HolidayList {
    String date;
    String reason;
    String fyFrom;
    String fyTo;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getFyFrom() {
        return fyFrom;
    }

    public void setFyFrom(String fyFrom) {
        this.fyFrom = fyFrom;
    }

    public String getFyTo() {
        return fyTo;
    }

    public void setFyTo(String fyTo) {
        this.fyTo = fyTo;
    }
}
