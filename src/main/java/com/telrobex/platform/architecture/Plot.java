/*
 * LiveData that carries the items of an Rx stream to observers, with side LiveData for the last
 * error, the subscribing state and the result. subscribe stores the source for reuse and feeds the
 * shared subscriber, whose single Subscription field marks a run in progress. When the last
 * observer leaves, the run is cancelled by default and flagged as interrupted, and the next
 * activation resubscribes if auto retry is on.
 */
package com.telrobex.platform.architecture;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class Plot<T> extends MutableLiveData<T> {

    public interface Exceptions {
        void onException(Plot plot, Throwable t);
    }

    public interface Callback {
        void onRetry(boolean isRetry);
    }

    /**
     * Holds null after completion, which error observers skip, and the throwable after a failure.
     */
    private MutableLiveData<Throwable> liveThrowable = new MutableLiveData<>();
    private MutableLiveData<Boolean> liveResult = new MutableLiveData<>();
    private MutableLiveData<Boolean> liveSubscribing =  new MutableLiveData<>();

    private Exceptions exceptions;
    private Callback callback;

    // 失去活跃时是否自动中断剧情
    private boolean isAutoInterrupt = true;
    // 失去活跃时是否有进行中的剧情被中断
    private boolean isInterrupted;

    // 是否激活后自动执行剧情
    private boolean isAutoRetry;
    // 自动重发器
    private Publisher<T> publisher;

    private final Observer<Throwable> observerThrowable = new Observer<Throwable>() {
        @Override
        public void onChanged(Throwable t) {
            if(t != null && exceptions != null) exceptions.onException(Plot.this, t);
        }
    };

    // 当前剧情的订阅关系
    private Subscription subscription;

    private final Subscriber<T> subscriber = new Subscriber<T>() {

        @Override
        public void onSubscribe(Subscription s) {
            // A new subscription replaces any run still in progress, which is cancelled first so
            // that only one run feeds this Plot.
            if(subscription != null) subscription.cancel();
            subscription = s;
            // Unbounded demand, so every item the source emits is delivered without further
            // request calls.
            subscription.request(Long.MAX_VALUE);
            liveSubscribing.postValue(true);
        }

        @Override
        public void onNext(final T result) {
            // Posted to the main thread as postValue posts, but past the overridden setValue, which
            // would cancel this subscription and drop the items that follow.
            ArchTaskExecutor.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    Plot.super.setValue(result);
                }
            });
        }

        @Override
        public void onError(Throwable t) {
            // 过程中发生异常，释放订阅关系
            subscription = null;
            // postValue hands these to the main thread later, and quick successive posts to one
            // LiveData may merge so that only the last value arrives.
            liveThrowable.postValue(t);
            liveSubscribing.postValue(false);
            liveResult.postValue(false);
        }

        @Override
        public void onComplete() {
            // 正常结束，释放订阅关系
            subscription = null;
            liveThrowable.postValue(null);
            liveSubscribing.postValue(false);
            liveResult.postValue(true);
        }
    };

    @Override
    protected void onActive() {
        // 若之前被中断，则按配置重新执行
        if(!isInterrupted) return;
        // With auto retry off, the callback still gets onRetry(false) and nothing resubscribes;
        // isInterrupted stays set until the next subscribe.
        retry(isAutoRetry);
    }

    @Override
    protected void onInactive() {
        // Records whether a run was still going when the last observer left, whether or not it is
        // then cancelled.
        isInterrupted = subscription != null;
        if(!isAutoInterrupt) return;
        // 自动中断当前的剧情执行
        cancel();
    }

    @Override
    public void setValue(T value) {
        // 设置数据前，取消上次的操作
        cancel();
        super.setValue(value);
    }

    public int getKey() {
        // Uses the inherited hashCode, which Plot does not override, so each instance gets its own
        // slot in a Condition.
        return hashCode();
    }

    public void setAutoRetry(boolean autoRetry) {
        isAutoRetry = autoRetry;
    }

    /**
     * 失去活跃时是否主动停止剧情
     */
    public void setAutoInterrupt(boolean isInterrupted) {
        isAutoInterrupt = isInterrupted;
    }

    public boolean isEmpty() {
        return getValue() == null;
    }

    public boolean isRequesting() {
        return subscription != null;
    }

    public boolean cancel() {
        // Returns whether a run was actually cancelled, and false when none was in progress.
        if(subscription == null) return false;
        subscription.cancel();
        subscription = null;
        return true;
    }

    public void setExceptions(LifecycleOwner owner, Exceptions e) {
        exceptions = e;
        // The same observer instance is reused, so LiveData throws if a later call passes a
        // different owner.
        liveThrowable.observe(owner, observerThrowable);
    }

    public void addCallback(Callback callback) {
        // Holds one retry callback; a later call replaces the earlier one.
        this.callback = callback;
    }

    public void postResult(boolean isSuccess) {
        // 除订阅关系触发之外，支持直接设置执行结果
        liveResult.postValue(isSuccess);
    }

    public void addResultor(LifecycleOwner owner, Observer<Boolean> resultor) {
        liveResult.observe(owner, resultor);
    }

    public void addResultor(Observer<Boolean> resultor) {
        liveResult.observeForever(resultor);
    }

    public void removeResultor(Observer<Boolean> resultor) {
        liveResult.removeObserver(resultor);
    }

    public void subscribe(Observable<T> o) {
        subscribe(o.toFlowable(BackpressureStrategy.BUFFER));
    }

    public void subscribe(Flowable<T> o) {
        isInterrupted = false;
        // Stored so that retry and reactivation can subscribe to the same source again; this first
        // subscription starts at once.
        publisher = o.subscribeOn(AndroidSchedulers.mainThread());
        publisher.subscribe(subscriber);
    }

    /**
     * 重复执行剧情
     * @param retryEnable 是否允许重发
     */
    public void retry(boolean retryEnable) {
        // 若数据源可重发，则重新发送一次
        retryEnable = retryEnable && publisher != null;
        // The callback receives the effective flag: for example, retry(true) before any subscribe
        // reports false and returns without subscribing.
        if(callback != null) callback.onRetry(retryEnable);
        if(!retryEnable) return;
        // onSubscribe cancels any run still in progress before taking the new one.
        publisher.subscribe(subscriber);
    }

    public void addSubscribing(LifecycleOwner owner, Observer<Boolean> subscribing) {
        liveSubscribing.observe(owner, subscribing);
    }

    public void add(LifecycleOwner owner, Character<T> character) {
        // Data goes through Character.onChanged, which ignores null values such as those set by
        // clear.
        super.observe(owner, character);
        liveThrowable.observe(owner, character.observerError);
        character.onAttachToPlot();
    }

    public void add(Character<T> character) {
        super.observeForever(character);
        liveThrowable.observeForever(character.observerError);
        character.onAttachToPlot();
    }

    public void remove(Character<T> character) {
        // Goes through the overridden removeObserver, so the character's error observer is removed
        // as well.
        removeObserver(character);
        character.onDetachFromPlot();
    }

    @Override
    public void removeObserver(Observer<? super T> observer) {
        if(observer instanceof Character) {
            liveThrowable.removeObserver(((Character)observer).observerError);
        }
        super.removeObserver(observer);
    }

    public void remove(LifecycleOwner owner) {
        removeObservers(owner);
        // Removes every data and error observer tied to that owner, without calling any
        // Character's detach hook.
        liveThrowable.removeObservers(owner);
    }

    public void clear() {
        // setValue(null) first cancels any run, then both streams hold null, which Character
        // observers ignore; both calls use setValue, so this must run on the main thread.
        setValue(null);
        liveThrowable.setValue(null);
    }
}
