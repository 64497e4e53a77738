/*
 * Wraps a job in a callable stream subscribed on the io scheduler. execute passes the background
 * result to onPostExecute on the main thread. executeVoid only runs the task and delivers nothing.
 * Both return the Subscription so the caller can cancel delivery.
 */
package com.dh.commonutilslib;

import com.dh.commonutilslib.callback.AsyncCallback;
import com.dh.commonutilslib.task.VoidTask;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Runs jobs on rx's io threads. Unsubscribing the returned Subscription drops a result that has
 * not been delivered yet.
 */
public final class AsyncTaskRunner {

    private AsyncTaskRunner() {
    }

    /** doInBackground (with no params) off the main thread, then onPostExecute on it. */
    public static <Result, Params> Subscription execute(final AsyncCallback<Result, Params> callback) {
        return Observable.fromCallable(new Callable<Result>() {
            @Override
            public Result call() {
                // Params are always null here, so doInBackground must not rely on them.
                return callback.doInBackground(null);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result>() {
                    @Override
                    public void call(Result result) {
                        callback.onPostExecute(result);
                    }
                });
    }

    public static Subscription executeVoid(final VoidTask task) {
        return Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                task.run();
                // Void can only be null. The value is discarded because the subscriber ignores
                // emissions.
                return null;
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }
}
