/*
 * The page-turn animations PageView knows; onDraw slides the pages only in SLIDE mode.
 */
package com.dh.hhreader.view.page;

/**
 * How PageView animates a page turn. SLIDE: the two pages slide side by side.
 */
public enum PageMode {
    SLIDE
}
