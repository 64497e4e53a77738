/*
 * Carries one chapter's text; nothing here sets content, so it starts null.
 */
package com.dh.hhreader.bean;

public class ChapterDetail {
    private String content;

    public String getContent() {
        return content;
    }
}
