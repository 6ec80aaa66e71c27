/*
 * Holds one static helper that subscribes an observer with the work on RxJava's io scheduler;
 * subscribe returns nothing here, so the observer's own onSubscribe receives the Disposable used
 * to cancel.
 */
package com.valbero.support.http;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class RxJavaLocal {

    /**
     * Runs the call on a background thread and delivers to the observer on the main thread.
     */
    public static <T> void connect(Observable<T> observable, Observer<? super T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
