package com.dh.hhreader.service;

import android.app.Service;

import rx.g.b;

public abstract class BaseService extends Service {
    private b subscriptions;

    /**
     * Does nothing while subscriptions is still null.
     */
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
