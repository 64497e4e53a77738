/*
 * Plain holder with a getter and setter for each of a share target's two values: its display name
 * and its icon, stored as an int.
 */
package com.dh.mysharelib.share;

/**
 * One share target of ShareDialog: its name and icon.
 */
public class ShareItem {

    private String name;
    private int icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
