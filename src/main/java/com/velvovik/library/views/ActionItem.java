package com.velvovik.library.views;

/**
 * One entry of a QuickAction menu: its id (handed to the click listener), its text, the layout of
 * its row and how its background is drawn (setBackgroudTyp).
 */
public class ActionItem {

    /**
     * Background types: a row alone, the top row of a group, the bottom row of a group.
     */
    public static final int BACKGROUND_SINGLE = 1;
    public static final int BACKGROUND_TOP = 2;
    public static final int BACKGROUND_BOTTOM = 4;

    private final int mActionId;
    private final String mTitle;
    private final int mLayout;
    private int mBackgroundType;

    public ActionItem(int actionId, String title, int layout) {
        mActionId = actionId;
        mTitle = title;
        mLayout = layout;
    }

    /**
     * One of BACKGROUND_SINGLE, BACKGROUND_TOP, BACKGROUND_BOTTOM; rows without one are plain.
     */
    public void setBackgroudTyp(int type) {
        mBackgroundType = type;
    }

    public int getActionId() {
        return mActionId;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getLayout() {
        return mLayout;
    }

    public int getBackgroundType() {
        return mBackgroundType;
    }
}
