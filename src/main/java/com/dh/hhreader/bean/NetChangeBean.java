/*
 * Wraps one message string fixed at construction; receivers read it through the getter and cannot
 * change it.
 */
package com.dh.hhreader.bean;

/**
 * EventBus payload: the network changed while downloading; the text to show in the dialog.
 */
public class NetChangeBean {
    private String dialogContent;

    public NetChangeBean(String dialogContent) {
        this.dialogContent = dialogContent;
    }

    public String getDialogContent() {
        return dialogContent;
    }
}
