/*
 * Serializable pair of a leave type's text and its id, both kept as strings.
 */
package com.zalbevo.android.lms.models;

import java.io.Serializable;

public class LeaveType  implements Serializable  {
    String leaveType,tyeId;

    public LeaveType(){

    }

    /**
     * The text comes first and the id second; swapped arguments silently land in the wrong fields.
     */
    public LeaveType(String type,String Id){
        this.leaveType = type;
        this.tyeId = Id;
    }
    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public String getTyeId() {
        return tyeId;
    }

    public void setTyeId(String tyeId) {
        this.tyeId = tyeId;
    }
}
