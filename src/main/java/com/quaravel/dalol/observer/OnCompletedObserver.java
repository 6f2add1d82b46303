/*
 * An RxJava observer that ignores subscription and items, so subclasses implement only onError and
 * onComplete.
 */
package com.quaravel.dalol.observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class OnCompletedObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T value) {

    }
}
