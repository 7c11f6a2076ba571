/*
 * Keeps two lists of rows, one per side, and builds none of them on screen until openMenu runs.
 * The menu must be added to an activity's window with attachToActivity before it can show.
 * openMenu moves the rows of one side into a vertical ScrollView, pins that column to the start or
 * end edge, and makes the full-window frame visible. Rows get a back-reference in addMenuItem so
 * that a tap on a row can close the menu.
 */
package com.zalbevo.android.lms.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Side menu laid over the whole window of an activity. It stays hidden until openMenu shows the
 * rows of one side; a tap on a row or on the screen beside the rows closes it.
 */
public class ResideMenu extends FrameLayout {

    /**
     * Any other value passed as a direction selects the right-hand list.
     */
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private List<ResideMenuItem> leftItems = new ArrayList<>();
    private List<ResideMenuItem> rightItems = new ArrayList<>();
    private ScrollView scrollView;
    private LinearLayout container;
    /**
     * -1 matches neither side, so both sides open until setDirectionDisable is called.
     */
    private int disabledDirection = -1;

    public ResideMenu(Context context) {
        super(context);
        scrollView = new ScrollView(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(container);
        // The column is as wide as its rows and as tall as the window; openMenu sets its
        // horizontal gravity each time it opens.
        addView(scrollView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // The frame fills the window, so a tap that no row takes reaches this listener and closes
        // the menu.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        setVisibility(GONE);
    }

    /**
     * The decor view is the window's root, so the menu covers the action bar as well as the
     * content.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setBackground(int drawable) {
        setBackgroundResource(drawable);
    }

    public void setDirectionDisable(int direction) {
        disabledDirection = direction;
    }

    /**
     * The back-reference lets the row's click wrapper call closeMenu. Adding the same item twice
     * puts it in the list twice.
     */
    public void addMenuItem(ResideMenuItem item, int direction) {
        item.menu = this;
        getMenuItems(direction).add(item);
    }

    /**
     * For example, 5 is not DIRECTION_LEFT, so it returns rightItems.
     */
    public List<ResideMenuItem> getMenuItems(int direction) {
        return direction == DIRECTION_LEFT ? leftItems : rightItems;
    }

    /**
     * Calling this for the disabled side does nothing, and the menu stays as it was.
     */
    public void openMenu(int direction) {
        if (direction == disabledDirection) {
            return;
        }
        // A view can have only one parent, so the rows from the last opening are removed before
        // this side's rows are added.
        container.removeAllViews();
        for (ResideMenuItem item : getMenuItems(direction)) {
            container.addView(item);
        }
        ((LayoutParams) scrollView.getLayoutParams()).gravity =
                direction == DIRECTION_LEFT ? Gravity.START : Gravity.END;
        // Requests a new layout so that the changed gravity takes effect.
        scrollView.requestLayout();
        setVisibility(VISIBLE);
        // Draws the menu above any decor children that were added after it.
        bringToFront();
    }

    /**
     * Only hides the menu; its rows stay in the container until the next openMenu replaces them.
     */
    public void closeMenu() {
        setVisibility(GONE);
    }
}
