/*
 * Empty Retrofit service interface, created by WeChatLogin against the SNS base URL.
 */
package com.dh.mysharelib.login;

public interface WeChatApiService {
}
