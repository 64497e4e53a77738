/*
 * Event payload whose only data is the type code. The no-argument constructor leaves type at 0,
 * which matches none of the listed codes.
 */
package com.dh.hhreader.bean;

/**
 * EventBus payload. type: 1 avatar changed, 2 logged out, 3 name changed, 4 book list saved.
 */
public class CommonBean {
    private int type;

    public CommonBean() {
    }

    public CommonBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
