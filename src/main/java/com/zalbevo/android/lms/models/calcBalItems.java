package com.zalbevo.android.lms.models;

/**
 * One leave type's balance row: opening, added, used and closing. All are Strings that stay
 * null until set.
 */
public class calcBalItems {
    String l_type;
    String ob;
    String add;
    String used;
    String cb;

    public String getL_type() {
        return l_type;
    }

    public void setL_type(String l_type) {
        this.l_type = l_type;
    }

    public String getOb() {
        return ob;
    }

    public void setOb(String ob) {
        this.ob = ob;
    }

    public String getAdd() {
        return add;
    }

    public void setAdd(String add) {
        this.add = add;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public String getCb() {
        return cb;
    }

    public void setCb(String cb) {
        this.cb = cb;
    }
}
