/*
 * Holds one date with its approved and pending counts, all as strings set through setters.
 */
package com.zalbevo.android.lms.models;

public class TeamCalendar {
    String date;
    /**
     * The counts are strings, so parse them and handle null before comparing or summing.
     */
    String approved_count;
    String pending_count;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getApproved_count() {
        return approved_count;
    }

    public void setApproved_count(String approved_count) {
        this.approved_count = approved_count;
    }

    public String getPending_count() {
        return pending_count;
    }

    public void setPending_count(String pending_count) {
        this.pending_count = pending_count;
    }
}
