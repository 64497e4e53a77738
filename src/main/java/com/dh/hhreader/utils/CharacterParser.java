/*
 * Turns text into pinyin through one shared pinyin4j output format, one char at a time.
 * getInstance builds the single instance lazily, and its constructor fixes the format once.
 * getPinyin appends the first reading of each Chinese character and passes every other char
 * through unchanged, so an empty input gives an empty string.
 */
package com.dh.hhreader.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese to pinyin (pinyin4j): lower case, no tones, "v" for "ü"; a character with several
 * readings gets its first one.
 */
public class CharacterParser {

    /**
     * Created on the first getInstance call; the method is synchronized on the class, so two
     * threads cannot create two instances.
     */
    private static CharacterParser instance;

    /**
     * Configured once in the constructor and reused for every lookup.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * Pinyin of every Chinese character, joined without spaces; other characters are kept as they
     * are, e.g. "阿富汗" gives "afuhan".
     */
    public String getPinyin(String chinese) {
        StringBuilder pinyin = new StringBuilder();
        for (char c : chinese.toCharArray()) {
            String[] readings;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // Cannot happen: the format above is a valid combination.
                throw new IllegalStateException(e);
            }
            // pinyin4j returns null for chars that are not Chinese; null and empty both fall back
            // to the char itself, so "书a1" gives "shua1".
            if (readings != null && readings.length > 0) {
                pinyin.append(readings[0]);
            } else {
                pinyin.append(c);
            }
        }
        return pinyin.toString();
    }
}
