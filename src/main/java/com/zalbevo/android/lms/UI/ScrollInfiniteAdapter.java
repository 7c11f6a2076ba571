package com.zalbevo.android.lms.UI;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Shows a growing window of the list: the first initialCount rows, then pageSize more on each
 * showMore(), up to the whole list.
 */
public class ScrollInfiniteAdapter extends ArrayAdapter<String> {

    private int shown;
    private int pageSize;

    public ScrollInfiniteAdapter(Context context, List<String> items, int rowLayout, int initialCount, int pageSize) {
        super(context, rowLayout, items);
        this.shown = initialCount;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        return Math.min(shown, super.getCount());
    }

    public boolean hasMore() {
        return shown < super.getCount();
    }

    public void showMore() {
        shown += pageSize;
        notifyDataSetChanged();
    }
}
