package com.ixvevel.etimes.common.utils;

import io.reactivex.observers.DisposableObserver;

/**
 * A disposable observer that only reacts to items: errors and completion are ignored, so a
 * subclass overrides onNext alone.
 */
public abstract class DisposableOnNextObserver<T> extends DisposableObserver<T> {

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
