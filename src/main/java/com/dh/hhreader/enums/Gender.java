/*
 * Pairs each account gender option with a numeric code, a key and a display label.
 */
package com.dh.hhreader.enums;

public enum Gender {
    /**
     * The codes differ from ordinal(): MAN has ordinal 1 but code 2, and LADY has ordinal 2 but
     * code 1.
     */
    DEFAULT(0, "default", "帐号默认"), MAN(2, "man", "男生"), LADY(1, "lady", "女生");

    private String message;
    private String gender;
    private int iGender;

    Gender(int iGender, String gender, String message) {
        this.gender = gender;
        this.message = message;
        this.iGender = iGender;
    }

    public String getGender() {
        return gender;
    }

    public int getiGender() {
        return iGender;
    }

    public String getMessage() {
        return message;
    }
}
