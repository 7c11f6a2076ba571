/*
 * Plain data holder: each value is kept exactly as its setter received it, with no parsing,
 * trimming or checking. A getter returns null until the matching setter has run. The class is
 * Serializable, so the whole object travels in an Intent extra and every field must stay
 * serializable. Field names mix several casing styles; each accessor follows its field's name as
 * written, so a rename must change the field, its getter and its setter together.
 */
package com.zalbevo.android.lms.models;

import java.io.Serializable;

/**
 * One leave notification from a push, passed between screens as the "dataOfNotfcn" extra. Every
 * field is a String and stays null until set. "IsCompOff" is kept through setIsHalfDay.
 * department, hrComment and hodComment have no setter: nothing fills them.
 */
public class Notifications implements Serializable {
    /**
     * Start and end of the leave, kept as text in whatever form the sender used.
     */
    String from_date;
    String to_Date;
    String leaveType;
    /**
     * Day count as text, so a half day or a whole number passes through unchanged.
     */
    String days;
    String status;
    /**
     * The date the leave was applied for, as given.
     */
    String appliedeOn;
    String leaveID;
    String reason;
    String userName;
    /**
     * Stays a String like every other field here; nothing in this class turns it into a boolean.
     */
    String access_granted;
    String userId;
    String designation;
    /**
     * Per the class comment, this field also carries "IsCompOff", so its value depends on which
     * setter input the caller used.
     */
    String isHalfDay;
    String isApplied;
    String confirmedOn;
    /**
     * CONFIRMER and APPROVER each have their own date and comment fields below: confirmedOn with
     * confirmerComment, and approvedOn with aproverComment.
     */
    String CONFIRMER;
    String APPROVER;
    String approvedOn;
    String confirmerComment;
    String aproverComment;
    /**
     * Title and body of the push message, kept apart from the leave details.
     */
    String title;
    String msg;
    /**
     * The last three fields can only be read; a received object keeps whatever value it had when
     * it was serialized.
     */
    String department;
    String hrComment;
    String hodComment;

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

    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAppliedeOn() {
        return appliedeOn;
    }

    public void setAppliedeOn(String appliedeOn) {
        this.appliedeOn = appliedeOn;
    }

    public String getLeaveID() {
        return leaveID;
    }

    public void setLeaveID(String leaveID) {
        this.leaveID = leaveID;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getIsHalfDay() {
        return isHalfDay;
    }

    /**
     * This setter writes isHalfDay, whichever of the two flags the value stands for.
     */
    public void setIsHalfDay(String isHalfDay) {
        this.isHalfDay = isHalfDay;
    }

    public String getIsApplied() {
        return isApplied;
    }

    public void setIsApplied(String isApplied) {
        this.isApplied = isApplied;
    }

    public String getConfirmedOn() {
        return confirmedOn;
    }

    public void setConfirmedOn(String confirmedOn) {
        this.confirmedOn = confirmedOn;
    }

    public String getCONFIRMER() {
        return CONFIRMER;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is what makes the
     * assignment reach the field.
     */
    public void setCONFIRMER(String CONFIRMER) {
        this.CONFIRMER = CONFIRMER;
    }

    public String getAPPROVER() {
        return APPROVER;
    }

    public void setAPPROVER(String APPROVER) {
        this.APPROVER = APPROVER;
    }

    public String getApprovedOn() {
        return approvedOn;
    }

    public void setApprovedOn(String approvedOn) {
        this.approvedOn = approvedOn;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * There is no setter, so the field can only be set from inside this class or its package.
     */
    public String getDepartment() {
        return department;
    }

    public String getHrComment() {
        return hrComment;
    }

    public String getHodComment() {
        return hodComment;
    }
}
