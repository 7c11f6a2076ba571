/*
 * Holds one name string, null until setName is called.
 */
package com.zalbevo.android.lms.models;

public class emp_names {
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
