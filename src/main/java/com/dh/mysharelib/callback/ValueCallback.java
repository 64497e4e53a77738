/*
 * Generic one-method callback that delivers a single result of type T.
 */
package com.dh.mysharelib.callback;

public interface ValueCallback<T> {
	public void onResult(T result);
}
