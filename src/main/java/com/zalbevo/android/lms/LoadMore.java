package com.zalbevo.android.lms;

/**
 * Called by MgrEmpRequestAdap when its list is scrolled near the end.
 */
public interface LoadMore {
    void onLoadMore();
}
