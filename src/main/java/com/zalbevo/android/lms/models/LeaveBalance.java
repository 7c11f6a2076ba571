/*
 * Holds one leave-balance record as plain string fields with matching getters and setters. It
 * implements Serializable, so instances can go through standard Java serialization, and every
 * field stays null until its setter is called.
 */
package com.zalbevo.android.lms.models;

import java.io.Serializable;

public class LeaveBalance implements Serializable {
    /**
     * All eleven fields are package-private Strings, amounts included, so any arithmetic on them
     * needs parsing first, and the caller must handle a null or non-numeric value.
     */
    String uId,
            closingBal,
            addBal,
            openingBal,
            uCode,
            fy_to,
            fy_from,
            type,
            earned,
            used,
            balance;

    /**
     * The no-argument constructor sets nothing, so every field starts null and gets its value only
     * through the setters.
     */
    public LeaveBalance(){

    }


    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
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

    public String getuCode() {
        return uCode;
    }

    public void setuCode(String uCode) {
        this.uCode = uCode;
    }

    /**
     * fy_to and fy_from are set independently, and nothing here checks their order or format.
     */
    public String getFy_to() {
        return fy_to;
    }

    public void setFy_to(String fy_to) {
        this.fy_to = fy_to;
    }

    public String getFy_from() {
        return fy_from;
    }

    public void setFy_from(String fy_from) {
        this.fy_from = fy_from;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEarned() {
        return earned;
    }

    public void setEarned(String earned) {
        this.earned = earned;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
