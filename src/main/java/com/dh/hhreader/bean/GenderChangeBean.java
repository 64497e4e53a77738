/*
 * Holds one label fixed by the constructor; only a getter reads it, so it never changes.
 */
package com.dh.hhreader.bean;

/**
 * EventBus payload: the reading channel label ("男生"/"女生") to switch to.
 */
public class GenderChangeBean {
    private String gender;

    public GenderChangeBean(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }
}
