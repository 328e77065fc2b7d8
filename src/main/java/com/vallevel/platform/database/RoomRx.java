package com.vallevel.platform.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

/**
 * Observable DAO queries: the query runs on the database's query executor when subscribed and
 * again each time one of the tables changes (what room-rxjava2's RxRoom does for generated DAOs).
 */
final class RoomRx {
    private static final Object NOTHING = new Object();

    static <T> Observable<T> createObservable(RoomDatabase db, String[] tables, Callable<T> query) {
        Scheduler scheduler = Schedulers.from(db.getQueryExecutor());
        Observable<Object> changes = Observable.create(emitter -> {
            InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tables) {
                @Override
                public void onInvalidated(@NonNull Set<String> changed) {
                    emitter.onNext(NOTHING);
                }
            };
            db.getInvalidationTracker().addObserver(observer);
            emitter.setDisposable(Disposables.fromAction(() -> db.getInvalidationTracker().removeObserver(observer)));
            emitter.onNext(NOTHING);
        });
        return changes.subscribeOn(scheduler).unsubscribeOn(scheduler).observeOn(scheduler)
                .flatMapMaybe(o -> Maybe.fromCallable(query));
    }
}
