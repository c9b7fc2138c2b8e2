/*
 * Public mutable fields with no accessors; callers fill and read them directly, and type tells
 * which of them a row uses.
 */
package com.tv.market.operator.entity;

/**
 * One row of the game menu: type 1 a main row (tag, icon, title), type 2 a resolution row.
 */
public class MenuItemEntry {
    public int type;
    public String tag;
    public int iconRes;
    public int textRes;
    public String summary;
    public boolean checked;
    public boolean mouseMode;
    public int position;
}
