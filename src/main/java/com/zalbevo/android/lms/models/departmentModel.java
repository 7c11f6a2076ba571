package com.zalbevo.android.lms.models;

/**
 * A department id and name, both Strings that stay null until set.
 */
public class departmentModel {
    String departID;
    String departName;

    public String getDepartID() {
        return departID;
    }

    public void setDepartID(String departID) {
        this.departID = departID;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }
}
