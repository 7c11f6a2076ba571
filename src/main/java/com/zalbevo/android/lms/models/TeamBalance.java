/*
 * Holds one team member's leave-balance row: identity, department and balance figures, all as
 * strings set through setters. Unlike LeaveBalance, it is not Serializable and declares no
 * constructor, so fields start null through the implicit default constructor.
 */
package com.zalbevo.android.lms.models;

public class TeamBalance {
    /**
     * Every field is a package-private String, so amounts need parsing before any arithmetic.
     */
    String uId;
    String uName;
    String departName;
    String uCode;
    String credit;
    String addBal;
    /**
     * balance is stored as given and is never computed from openingBal, earned, used or credit, so
     * callers must keep these figures consistent themselves.
     */
    String balance;
    String earned;
    String used;
    String openingBal;
    String closingBal;

    public String getuCode() {
        return uCode;
    }

    public void setuCode(String uCode) {
        this.uCode = uCode;
    }

    public String getClosingBal() {
        return closingBal;
    }

    public void setClosingBal(String closingBal) {
        this.closingBal = closingBal;
    }

    public String getAddBal() {
        return addBal;
    }

    public void setAddBal(String addBal) {
        this.addBal = addBal;
    }

    public String getOpeningBal() {
        return openingBal;
    }

    public void setOpeningBal(String openingBal) {
        this.openingBal = openingBal;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public String getEarned() {
        return earned;
    }

    public void setEarned(String earned) {
        this.earned = earned;
    }


    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getuName() {
        return uName;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }
}
