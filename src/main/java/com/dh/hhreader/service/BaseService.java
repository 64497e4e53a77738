/*
 * Gives Android services a shared place to hold RxJava subscriptions and unsubscribes them when
 * the service is destroyed.
 */
package com.dh.hhreader.service;

import android.app.Service;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseService extends Service {
    private CompositeSubscription subscriptions;

    public void cancelSubscriptions() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelSubscriptions();
    }
}
