/*
 * Holds one leave status string, null until setLeaveStatus is called.
 */
package com.zalbevo.android.lms.models;

public class statusItem {
    String leaveStatus;

    public String getLeaveStatus() {
        return leaveStatus;
    }

    public void setLeaveStatus(String leaveStatus) {
        this.leaveStatus = leaveStatus;
    }
}
