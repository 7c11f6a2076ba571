/*
 * Carries one leave request: its dates, day count, type, reason and status, who asked for it, and
 * for each of four reviewer roles a role field, a matching "On" field and a comment field. It
 * implements Serializable for standard Java serialization. Every value is a String that stays null
 * until its setter runs, and the class only stores values; it never validates or derives one field
 * from another.
 */
package com.zalbevo.android.lms.models;

import java.io.Serializable;

public class ViewRequest  implements Serializable {
    /**
     * All 29 fields are package-private Strings, including days, isHalfDay, compOff and
     * statusCode, so numbers and flags arrive as text and callers must parse them.
     */
    String leaveID;
    String applideOn;
    /**
     * from_date and to_Date are independent strings, and nothing here ties them to each other or
     * to days.
     */
    String from_date;
    String to_Date;
    String reason;
    /**
     * status and statusCode are separate fields, and setting one never updates the other.
     */
    String status;
    String days;
    String leaveType;
    String userId;
    String userName;
    /**
     * access_granted and mgrViewString are stored as plain text; this class applies no access
     * check with them.
     */
    String access_granted;
    String mgrViewString;
    String isHalfDay;
    String compOff;
    String statusCode;
    /**
     * The reviewer fields come in threes: HRMANAGER with HRApprovedOn and hrComment, APPROVER with
     * ApprovedOn and aproverComment, HOD with HODApprovedOn and hodComment, CONFIRMER with
     * ConfirmedOn and confirmerComment.
     */
    String HRMANAGER;
    String HRApprovedOn;
    String APPROVER;
    String ApprovedOn;
    String HOD;
    String HODApprovedOn;
    String CONFIRMER;
    String ConfirmedOn;
    String confirmerComment;
    String aproverComment;
    String hodComment;
    String hrComment;
    String UserDesg;
    String departName;

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public String getHOD() {
        return HOD;
    }

    public void setHOD(String HOD) {
        this.HOD = HOD;
    }

    public String getHODApprovedOn() {
        return HODApprovedOn;
    }

    public void setHODApprovedOn(String HODApprovedOn) {
        this.HODApprovedOn = HODApprovedOn;
    }

    public String getHRMANAGER() {
        return HRMANAGER;
    }

    public void setHRMANAGER(String HRMANAGER) {
        this.HRMANAGER = HRMANAGER;
    }

    public String getHRApprovedOn() {
        return HRApprovedOn;
    }

    public void setHRApprovedOn(String HRApprovedOn) {
        this.HRApprovedOn = HRApprovedOn;
    }

    public String getCONFIRMER() {
        return CONFIRMER;
    }

    public void setCONFIRMER(String CONFIRMER) {
        this.CONFIRMER = CONFIRMER;
    }

    public String getConfirmedOn() {
        return ConfirmedOn;
    }

    /**
     * The assignment works without this. only because the parameter differs from the field
     * ConfirmedOn in case; naming the parameter ConfirmedOn would make it assign to itself and
     * leave the field unset.
     */
    public void setConfirmedOn(String confirmedOn) {
        ConfirmedOn = confirmedOn;
    }

    public String getAPPROVER() {
        return APPROVER;
    }

    public void setAPPROVER(String APPROVER) {
        this.APPROVER = APPROVER;
    }

    public String getApprovedOn() {
        return ApprovedOn;
    }

    /**
     * This relies on the same case-only difference between parameter and field as setConfirmedOn.
     */
    public void setApprovedOn(String approvedOn) {
        ApprovedOn = approvedOn;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getCompOff() {
        return compOff;
    }

    public void setCompOff(String compOff) {
        this.compOff = compOff;
    }

    public String getConfirmerComment() {
        return confirmerComment;
    }

    public void setConfirmerComment(String confirmerComment) {
        this.confirmerComment = confirmerComment;
    }

    public String getAproverComment() {
        return aproverComment;
    }

    public void setAproverComment(String aproverComment) {
        this.aproverComment = aproverComment;
    }

    public String getHodComment() {
        return hodComment;
    }

    public void setHodComment(String hodComment) {
        this.hodComment = hodComment;
    }

    public String getHrComment() {
        return hrComment;
    }

    public void setHrComment(String hrComment) {
        this.hrComment = hrComment;
    }

    /**
     * isHalfDay is a String, not a boolean, so which text counts as true is decided wherever it is
     * read.
     */
    public String getIsHalfDay() {
        return isHalfDay;
    }

    public void setIsHalfDay(String isHalfDay) {
        this.isHalfDay = isHalfDay;
    }

    public String getUserDesg() {
        return UserDesg;
    }

    /**
     * This relies on the same case-only difference between parameter and field as setConfirmedOn.
     */
    public void setUserDesg(String userDesg) {
        UserDesg = userDesg;
    }

    public String getMgrViewString() {
        return mgrViewString;
    }

    public void setMgrViewString(String mgrViewString) {
        this.mgrViewString = mgrViewString;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccess_granted() {
        return access_granted;
    }

    public void setAccess_granted(String access_granted) {
        this.access_granted = access_granted;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getLeaveID() {
        return leaveID;
    }

    public void setLeaveID(String leaveID) {
        this.leaveID = leaveID;
    }

    public String getApplideOn() {
        return applideOn;
    }

    public void setApplideOn(String applideOn) {
        this.applideOn = applideOn;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getTo_Date() {
        return to_Date;
    }

    public void setTo_Date(String to_Date) {
        this.to_Date = to_Date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }
}
