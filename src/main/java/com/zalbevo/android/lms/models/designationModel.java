/*
 * Holds a single designation string, null until setDesignation is called.
 */
package com.zalbevo.android.lms.models;

public class designationModel {
    String designation;

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }
}
