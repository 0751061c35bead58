/*
 * Reusable RxJava transformers that set the threads for a chain. The first runs both subscription
 * and emissions on the io scheduler. The second subscribes on io and delivers on the Android main
 * thread. Each class implements the transformer interface for all five reactive types, so one
 * instance can be passed to compose on an Observable, Flowable, Single, Maybe or Completable.
 */
package com.nortatec.lib.live.util;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

public class RxUtils {
    public RxUtils() {
        // Construction always throws, so the class is used only through its static members.
        throw new IllegalStateException("you can't instantiate me!");
    }

    public static <T> ThreadIo2MainTransformer<T> newIo2MainTransformer() {
        // A new instance is made on each call, for use as, for example,
        // observable.compose(RxUtils.newIo2MainTransformer()).
        return new ThreadIo2MainTransformer<>();
    }

    /**
     * IO线程转IO线程
     */
    public static class ThreadAllIoTransformer<T> implements ObservableTransformer<T, T>,
            FlowableTransformer<T, T>, SingleTransformer<T, T>, MaybeTransformer<T, T>, CompletableTransformer {
        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            // subscribeOn moves the upstream work to io, and observeOn hands emissions to another
            // io worker, so downstream code also stays off the main thread.
            return upstream.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io());
        }

        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            // For Flowable, observeOn also places a bounded buffer between the upstream and the
            // subscriber.
            return upstream.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io());
        }

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            return upstream.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io());
        }

        @Override
        public MaybeSource<T> apply(Maybe<T> upstream) {
            return upstream.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io());
        }

        @Override
        public CompletableSource apply(Completable upstream) {
            // A Completable emits no items, so only completion or an error crosses threads.
            return upstream.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io());
        }
    }

    /**
     * 在IO线程执行,在主线程监听
     */
    public static class ThreadIo2MainTransformer<T> implements ObservableTransformer<T, T>,
            FlowableTransformer<T, T>, SingleTransformer<T, T>, MaybeTransformer<T, T>, CompletableTransformer {
        /**
         * Subscribes on Schedulers.io() and delivers results on the Android main thread, so
         * subscribers may touch views.
         */
        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            // Flowable emissions are queued and drained on the main thread in order.
            return upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            // The single value or the error arrives on the main thread.
            return upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public MaybeSource<T> apply(Maybe<T> upstream) {
            return upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public CompletableSource apply(Completable upstream) {
            // Completion and error callbacks run on the main thread, so work done in them holds up
            // the UI.
            return upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

    }
}
