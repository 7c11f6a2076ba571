package com.zalbevo.android.lms.models;

/**
 * Holds a single month or sorting label String, which stays null until set.
 */
public class monthItem {
    String month;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
