/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.dh.hhreader.bean;

public class MyBookCommentData {
}
