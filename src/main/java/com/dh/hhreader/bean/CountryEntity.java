/*
 * Mutable holder for one country entry: display name, area code, short code and the letters used
 * to sort it. The three-argument constructor fills all but sortLetters, which stays null until
 * set. Sorting or grouping by it must therefore run after it is assigned, or handle null.
 */
package com.dh.hhreader.bean;

import java.io.Serializable;

public class CountryEntity implements Serializable {
    private String addressName;
    private String areaCode;
    private String codeShort;
    private String sortLetters;

    public CountryEntity() {
    }

    public CountryEntity(String addressName, String areaCode, String codeShort) {
        this.addressName = addressName;
        this.areaCode = areaCode;
        this.codeShort = codeShort;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getCodeShort() {
        return codeShort;
    }

    public void setCodeShort(String codeShort) {
        this.codeShort = codeShort;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
