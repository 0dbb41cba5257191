package com.ixvevel.etimes.common.utils;

import io.reactivex.observers.DisposableObserver;

/**
 * An observer of one value stream whose subclasses handle onNext only: errors and completion
 * are dropped. Disposable, so a screen can stop it when it goes away.
 */
public abstract class StringObserver<T> extends DisposableObserver<T> {

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
