/*
 * Plot fed by an RxJava Observable, following the same path as PlotFlowable. Delivery moves to the
 * main thread, and onSubscribe registers the Disposable with the Condition under its hashCode.
 * Completion or an error then removes and disposes that entry through removeAssociate. There is no
 * request count here, and cancel lets a caller stop an active stream.
 */
package hello.base.architecture;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

@SuppressWarnings("unchecked")
public class PlotObservable<T> extends Plot<T> implements Observer<T> {
	protected Observable<T> observable;
	protected Disposable disposable;

	public PlotObservable(Condition condition) {
		super(condition);
	}
	public PlotObservable() {
		super();
	}

	@Override
	public int getKey() {
		return disposable == null ? 0 : disposable.hashCode();
	}

	@Override
	public boolean isRequesting() {
		return disposable!= null;
	}

	@Override
	public void removeAssociate() {
		//移除与condition的关联
		if(disposable == null)
			return;
		// Same key that onSubscribe passes to addDisposable. Nulling makes isRequesting false.
		if(condition != null)
			condition.removeDisposable(disposable.hashCode());
		disposable = null;
	}

	/**
	 * 放弃请求
	 */
	public void cancel() {
		// Returns without doing anything when no Disposable is held, such as before subscribing or
		// after completion or an error.
		if(!isRequesting())
			return;
		// After dispose, neither onComplete nor onError follows, so the Condition entry stays
		// until removeDisposable or onCleared.
		disposable.dispose();
	}

	public void subscribe(Observable<T> observable) {
		this.observable = observable;
		observable.observeOn(AndroidSchedulers.mainThread()).subscribe(this);
	}

	@Override
	public void retry() {
		if(observable == null)
			return;
		subscribe(observable);
	}

	@Override
	public void onSubscribe(Disposable disposable) {
		this.disposable = disposable;
		if(disposable == null)
			return;
		if(condition !=null)
			condition.addDisposable(this.disposable.hashCode(),this.disposable);

	}
}
