/*
 * Binds a presenter to its view and collects the rx subscriptions of its requests, so that
 * detachView stops them all at once.
 */
package com.dh.commonlibrary.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base presenter: holds the attached view and the rx subscriptions of its requests, which are
 * unsubscribed when the view detaches.
 */
public class BaseMvpPresenter<V> implements BaseMvpContract.Presenter {

    protected V view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @SuppressWarnings("unchecked")
    @Override
    public void attachView(Object view) {
        // Unchecked cast: a view of the wrong type is not caught here, only later where it is used
        // as V.
        this.view = (V) view;
    }

    /**
     * Stops the pending requests. The view reference is kept, so a callback already on its way
     * still finds it.
     */
    @Override
    public void detachView() {
        // clear, unlike unsubscribe, leaves the composite usable, so a reattached presenter can
        // add new subscriptions.
        subscriptions.clear();
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }
}
