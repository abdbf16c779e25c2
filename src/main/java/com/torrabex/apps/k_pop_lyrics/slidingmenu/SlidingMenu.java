package com.torrabex.apps.k_pop_lyrics.slidingmenu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The plainest working sliding menu: a full-screen row laid over the content, GONE until shown.
 * From the left it holds the menu, a shadow strip along the menu's right edge, and the uncovered
 * part, dimmed; a tap there closes the menu. It has no swipe gesture, so only toggle() opens it.
 */
public class SlidingMenu extends LinearLayout {

    public final FrameLayout menuFrame;
    public final View shadow;
    public final View dimmed;
    /** Kept as given: 2 ("none") means no gesture opens the menu, which is all this menu does. */
    public int touchModeAbove;
    /** Kept as given: 0 ("left") is the one side this menu sits at. */
    public int mode;

    public SlidingMenu(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // The menu starts hidden; only toggle() shows it.
        setVisibility(GONE);
        // Clickable, so the menu also takes the touches meant for the content it covers.
        setClickable(true);

        menuFrame = new FrameLayout(context);
        // The menu's own taps stay in the menu and do not close it.
        menuFrame.setClickable(true);
        // It stays MATCH_PARENT until setBehindOffsetRes() sets a pixel width. Until then the menu
        // fills the row and the strips get no room.
        addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        shadow = new View(context);
        // The shadow has zero width until setShadowWidthRes() sets one.
        addView(shadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));

        dimmed = new View(context);
        // Weight 1 gives the dimmed part whatever the menu and the shadow leave.
        addView(dimmed, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    public void setShadowWidthRes(int resId) {
        shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
        shadow.requestLayout();
    }

    public void setShadowDrawable(int resId) {
        shadow.setBackgroundResource(resId);
    }

    /**
     * The menu is the screen width less this offset wide.
     */
    public void setBehindOffsetRes(int resId) {
        int offset = getResources().getDimensionPixelSize(resId);
        // The width comes from the display, not from this view. For example, a 1080 px display
        // with a 60 px offset gives a 1020 px menu.
        menuFrame.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels - offset;
        menuFrame.requestLayout();
    }

    /**
     * The uncovered part is black at this alpha (0 clear, 1 opaque) while the menu shows.
     */
    public void setFadeDegree(float degree) {
        // For example, 0.35 gives round(89.25) = 89 alpha. Values outside 0..1 leave the 0..255
        // range.
        dimmed.setBackgroundColor(Color.argb(Math.round(degree * 255), 0, 0, 0));
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Inflates the menu's layout into the menu part.
     */
    public void setMenu(int layoutResId) {
        LayoutInflater.from(getContext()).inflate(layoutResId, menuFrame, true);
    }

    /**
     * Shows the menu when hidden, hides it when shown.
     */
    public void toggle() {
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    /**
     * Reached by a tap on the shadow or the dimmed part (the menu part keeps its own taps): closes
     * the menu.
     */
    @Override
    public boolean performClick() {
        // The menu hides first; super still plays the click sound and calls any click listener.
        setVisibility(GONE);
        return super.performClick();
    }
}
