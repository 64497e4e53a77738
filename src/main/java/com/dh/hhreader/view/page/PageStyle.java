/*
 * Colour themes for the reading page, as ARGB ints: PageLoader paints the background with bgColor
 * and the title, text, header and battery with fontColor.
 */
package com.dh.hhreader.view.page;

/**
 * Page background and text colours.
 */
public enum PageStyle {
    WHITE(0xFFFBFBFB, 0xFF333333),
    YELLOW(0xFFF8EFDD, 0xFF3B3426),
    GREEN(0xFFC7ECCD, 0xFF2E3D30),
    NIGHT(0xFF1B1C20, 0xFF6F7174);

    private final int bgColor;
    private final int fontColor;

    PageStyle(int bgColor, int fontColor) {
        this.bgColor = bgColor;
        this.fontColor = fontColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getFontColor() {
        return fontColor;
    }
}
