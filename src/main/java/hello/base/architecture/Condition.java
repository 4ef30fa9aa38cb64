/*
 * ViewModel that tracks reactive subscriptions and disposables by integer key, so that they end
 * when their key is removed or the ViewModel is cleared. The Plot subclasses register under the
 * object's hashCode and remove with that same key. Putting a second entry under a key replaces the
 * first one without cancelling it.
 */
package hello.base.architecture;

import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

public class Condition extends ViewModel {
	private final Map<Integer,Subscription> plots = new HashMap<>();
	private final Map<Integer, Disposable> disposables = new HashMap<>();

	protected void addPlot(int key, Subscription subscription) {
		plots.put(key,subscription);
	}

	protected void addDisposable(int key, Disposable disposable) {
		disposables.put(key,disposable);
	}

	protected void removePlot(int key) {
		Subscription subscription = plots.remove(key);
		if(subscription != null)
			subscription.cancel();
	}

    protected void removeDisposable(int key) {
        Disposable disposable = disposables.remove(key);
        if(disposable != null)
            disposable.dispose();
    }

	protected void removePlots() {
		//丢弃所有订阅
		for(Subscription subscription : plots.values()) {
			if(subscription == null)
				continue;
			subscription.cancel();
		}
		plots.clear();
		for(Disposable disposable : disposables.values()) {
			if(disposable == null)
				continue;
			disposable.dispose();
		}
		disposables.clear();
	}

	@Override
	protected void onCleared() {
		super.onCleared();
		// Cancels and disposes every remaining entry when the owning scope ends.
		removePlots();
	}

}
