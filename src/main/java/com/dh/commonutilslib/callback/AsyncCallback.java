/*
 * Pairs a background computation, typed by Params and Result, with the main-thread handler of its
 * result.
 */
package com.dh.commonutilslib.callback;

/**
 * A job for AsyncTaskRunner: doInBackground runs off the main thread, onPostExecute gets its
 * result on the main thread.
 */
public abstract class AsyncCallback<Result, Params> {

    public abstract Result doInBackground(Params params);

    public abstract void onPostExecute(Result result);
}
