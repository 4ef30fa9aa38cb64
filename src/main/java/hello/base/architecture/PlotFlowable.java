/*
 * Plot fed by an RxJava Flowable. The subscribe method moves delivery to the Android main thread
 * and subscribes this object, whose onNext, onError and onComplete come from Plot. The onSubscribe
 * method stores the subscription, registers it with the Condition under its hashCode and requests
 * request() items, which is unbounded by default. The removeAssociate method removes that entry,
 * which cancels it, and clears the field so that isRequesting becomes false.
 */
package hello.base.architecture;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

@SuppressWarnings("unchecked")
public class PlotFlowable<T> extends Plot<T> implements Subscriber<T> {
	protected Flowable<T> flowable;
	protected Subscription subscription;

	public PlotFlowable(Condition condition) {
		super(condition);
	}
	public PlotFlowable() {
		super();
	}

	@Override
	public int getKey() {
		return subscription == null ? 0 : subscription.hashCode();
	}

	@Override
	public boolean isRequesting() {
		return subscription!= null;
	}

	@Override
	public void removeAssociate() {
		//移除与condition的关联
		if(subscription == null)
			return;
		if(condition != null)
			condition.removePlot(subscription.hashCode());
		subscription = null;
	}

	public void subscribe(Flowable<T> flowable) {
		this.flowable = flowable;
		flowable.observeOn(AndroidSchedulers.mainThread()).subscribe(this);
	}

	/**
	 * 配置一次请求
	 */
	protected long request() {
		return Long.MAX_VALUE;
	}

	@Override
	public void retry() {
		if(flowable == null)
			return;
		// Subscribes again to the stored Flowable, which yields a new subscription and a new key.
		subscribe(flowable);
	}

	@Override
	public void onSubscribe(Subscription subscription) {
		this.subscription = subscription;
		if(subscription == null)
			return;
		if(condition !=null)
			condition.addPlot(this.subscription.hashCode(),this.subscription);

		this.subscription.request(request());
	}
}
