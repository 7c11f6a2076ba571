package com.zalbevo.android.lms.ResideMenu;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the side menu: icon, title and, when a badge is given, a count beside the title.
 * Icon 0 with an empty title makes a blank separator row.
 */
public class ResideMenuItem extends LinearLayout {

    ResideMenu menu;

    public ResideMenuItem(Context context, int icon, String title, String badge) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        setPadding(pad * 2, pad, pad * 2, pad);

        ImageView iv_icon = new ImageView(context);
        if (icon != 0) {
            iv_icon.setImageResource(icon);
        }
        addView(iv_icon, new LayoutParams(dp(24), dp(24)));

        TextView tv_title = new TextView(context);
        tv_title.setText(title);
        tv_title.setTextColor(Color.WHITE);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_title.setPadding(pad, 0, pad, 0);
        addView(tv_title);

        if (badge != null && badge.length() > 0) {
            TextView tv_badge = new TextView(context);
            tv_badge.setText(badge);
            tv_badge.setTextColor(Color.WHITE);
            tv_badge.setBackgroundColor(Color.RED);
            tv_badge.setPadding(dp(6), 0, dp(6), 0);
            addView(tv_badge);
        }
    }

    /**
     * The listener runs after the menu closes, so each row's own action needs no call to close it.
     */
    @Override
    public void setOnClickListener(final OnClickListener l) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu != null) {
                    menu.closeMenu();
                }
                l.onClick(v);
            }
        });
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
