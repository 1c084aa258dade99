/*
 * Stand-in for the SlidingMenu library, which no package registry reachable here serves. It holds
 * only the members that the activities call. attachToActivity wraps the activity's content in this
 * layout, setMenu inflates the menu into it (so the activity finds the menu's views with
 * findViewById), and toggle() shows or hides the menu on the side that setMode gives, with the
 * shadow drawable along its inner edge. It does not animate and does not follow drags.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_CONTENT = 1;

    private int mode = LEFT;
    private int shadowWidth;
    private int shadowDrawable;
    private int behindOffset;
    private final LinearLayout behind;

    public SlidingMenu(Context context) {
        super(context);
        behind = new LinearLayout(context);
        behind.setOrientation(LinearLayout.HORIZONTAL);
        behind.setClickable(true);
        behind.setVisibility(View.GONE);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Nothing to set: the menu does not follow drags here. */
    public void setTouchModeAbove(int touchModeAbove) {
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = resId;
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    /** Nothing to set: the menu does not slide, so there is no fade. */
    public void setFadeDegree(float fadeDegree) {
    }

    /** Moves the activity's content into this layout, which takes its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        while (parent.getChildCount() > 0) {
            View child = parent.getChildAt(0);
            parent.removeViewAt(0);
            addView(child);
        }
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Inflates the menu above the content, hidden until toggle(). */
    public void setMenu(int layoutId) {
        behind.removeAllViews();
        removeView(behind);
        View menu = LayoutInflater.from(getContext()).inflate(layoutId, behind, false);
        View shadow = new View(getContext());
        if (shadowDrawable != 0) {
            shadow.setBackgroundResource(shadowDrawable);
        }
        LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams shadowParams = new LinearLayout.LayoutParams(shadowWidth, LayoutParams.MATCH_PARENT);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (mode == RIGHT) {
            behind.addView(shadow, shadowParams);
            behind.addView(menu, menuParams);
            params.leftMargin = behindOffset;
        } else {
            behind.addView(menu, menuParams);
            behind.addView(shadow, shadowParams);
            params.rightMargin = behindOffset;
        }
        addView(behind, params);
    }

    private boolean isMenuShowing() {
        return behind.getVisibility() == View.VISIBLE;
    }

    /** Shows the menu when it is hidden, and hides it when it shows. */
    public void toggle() {
        behind.setVisibility(isMenuShowing() ? View.GONE : View.VISIBLE);
    }
}
