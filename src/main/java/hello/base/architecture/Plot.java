/*
 * LiveData that holds the latest value, paired with a second LiveData for errors, and Characters
 * observe both. Subclasses feed it through onNext, onComplete and onError. They implement
 * removeAssociate to drop their registration with the Condition. The add and remove methods wire
 * up both observers and give each Character a Director that routes retry and self-removal back to
 * this Plot.
 */
package hello.base.architecture;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

@SuppressWarnings("unchecked")
public abstract class Plot<T> extends LiveData<T> {
    protected Condition condition;
    protected MutableLiveData<Throwable> proxyError = new MutableLiveData<>();

    public Plot(Condition condition) {
        this.condition = condition;
    }

    public Plot() {
        this(null);
    }

    public void onNext(T data) {
        // Clearing the error first lets each Character drop its cached error before the value
        // reaches onChanged.
        proxyError.setValue(null);
        setValue(data);
    }

    public void onComplete() {
        removeAssociate();
    }

    public void onError(Throwable error) {
        removeAssociate();
        // The error is posted rather than set, so observers receive it only after the null value
        // has been dispatched.
        setValue(null);
        proxyError.postValue(error);
    }

    public abstract int getKey();

    private int getPlotKey() {
        return hashCode();
    }

    public abstract void retry();

    public abstract void removeAssociate();

    public abstract boolean isRequesting();

    public void add(LifecycleOwner owner, Character<T> character, boolean isOnce) {
        proxyError.observe(owner, character.error);
        // The Director is set before observe because observing an already started owner can
        // deliver the current value at once, and a once-only Character removes itself through the
        // Director.
        character.director = director;
        character.setOnce(isOnce);
        super.observe(owner, character);
        character.onAttach();
    }

    public void add(LifecycleOwner owner, Character<T> character) {
        add(owner, character, false);
    }

    public void add(Character<T> character) {
        super.observeForever(character);
        proxyError.observeForever(character.error);
        character.director = director;
        character.onAttach();
    }

    public void remove(Character<T> character) {
        super.removeObserver(character);
        proxyError.removeObserver(character.error);
        character.director = null;
        character.onDetach();

    }

    public void clear(LifecycleOwner owner) {
        super.removeObservers(owner);
        proxyError.removeObservers(owner);
    }

    /**
     * 重置值
     */
    public void reset() {
        setValue(null);
        proxyError.setValue(null);
    }

    /**
     * 重置值
     */
    public void resetValue() {
        setValue(null);
    }

    /**
     * 重置异常
     */
    public void resetError() {
        proxyError.setValue(null);
    }


    //导演，供角色回调
    private final Director director = new Director() {
        @Override
        public void plotRetry() {
            retry();
        }

        @Override
        public int plotKey() {
            return getPlotKey();
        }

        @Override
        public void characterRemove(Character character) {
            remove(character);
        }

    };



}
