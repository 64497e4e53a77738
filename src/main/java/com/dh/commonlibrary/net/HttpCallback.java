package com.dh.commonlibrary.net;

/**
 * Callback of HttpManager's requests. onSuccess and onError run on the main thread.
 */
public abstract class HttpCallback<T> {

    /** Called when the request is started, before it goes out. */
    public abstract void onStart();

    /** The envelope's data, as JSON text. */
    public abstract void onSuccess(T data);

    /** Envelope code other than 200, HTTP error status, or -1 when the server cannot be reached. */
    public abstract void onError(int code, String msg);
}
