/*
 * Builds pinyin initials on top of CharacterParser, one char at a time.
 */
package com.dh.hhreader.utils;

/**
 * Pinyin initials of a text.
 */
public class FirstLetterUtils {

    /**
     * First letter of each character's pinyin, e.g. "阿富汗" gives "afh"; other characters are kept.
     */
    public static String getFirstLetters(String text) {
        CharacterParser parser = CharacterParser.getInstance();
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // Each char is parsed on its own, and getPinyin yields either its reading or the char
            // itself, so "书A" gives "sA".
            letters.append(parser.getPinyin(text.substring(i, i + 1)).charAt(0));
        }
        return letters.toString();
    }
}
