package com.zalbevo.android.lms.UI;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;

/**
 * When the list is scrolled to its end and the adapter holds more rows, shows the footer's
 * progress bar, adds the next page and hides the bar again.
 */
public class ScrollInfiniteListener implements AbsListView.OnScrollListener {

    private ScrollInfiniteAdapter adapter;
    private ProgressBar progressBar;
    private boolean loading;

    public ScrollInfiniteListener(ScrollInfiniteAdapter adapter, ProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loading || !adapter.hasMore() || firstVisibleItem + visibleItemCount < totalItemCount) {
            return;
        }
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        view.post(new Runnable() {
            @Override
            public void run() {
                adapter.showMore();
                progressBar.setVisibility(View.GONE);
                loading = false;
            }
        });
    }
}
