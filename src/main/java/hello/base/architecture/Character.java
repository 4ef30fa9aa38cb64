/*
 * Wraps a LiveData observer so that a Plot can push both data and errors into it and report them
 * through an optional Callback. Plot.add gives it a Director and then calls onAttach. Data arrives
 * in onChanged, which filters it and passes it to onShow and then onComplete. Errors arrive
 * through the separate error observer, are cached and go to onError. A cached error blocks data
 * until a null error clears it, which Plot.onNext does before every value.
 */
package hello.base.architecture;

import androidx.lifecycle.Observer;

@SuppressWarnings("unchecked")
public abstract class Character<T> implements Observer<T>{

    private Callback callback;
    private boolean isFirst = true; //是否第一次接收
    private boolean isOnce; //只执行一次
    private Throwable errorCache; //异常
    private boolean isCompleteAuto = true; //完成时是否自动回调onComplete

    @Override public void onChanged(T data) {
        // A null value is dropped unless a subclass overrides isEmptyAble; this also skips the
        // null that Plot.onError sets before posting the error.
        if(errorCache != null ||(!isEmptyAble() && data == null))//有异常或者不允许空且传入为空
            return;

        if(isOnce) //执行一次则移除监视者
            directorExecute.characterRemove(this);

        onShow(data);

        if(isCompleteAuto) onComplete();//自动完成,则每次onChanged自动回调一次onComplete
        // Cleared after the first delivered value, so onAttach can tell the callback whether data
        // has already been shown.
        isFirst = false;
    }

    /**
     * 是否允许空
     */
    public boolean isEmptyAble() {
        return false;
    }

    /**
     * 是否处理异常
     */
    public boolean isError() {
        return true;
    }

    /**
     * 失败
     */
    public void onError(Throwable e) {
        if (callback == null)
            return;
        callback.onError(e);
    }

    /**
     * 完成
     */
    public void onComplete() {
        if (callback == null)
            return;
        callback.onChanged();
    }

    /**
     * 用于展示真实数据
     */
    public abstract void onShow(T data);


    /**
     * 与导演连接时的回调
     */
    public void onAttach(){
        if (callback != null)
            callback.onAttach(directorExecute, isFirst);

        //有异常且需要展示
        if (errorCache != null && isError())
            onError(errorCache);

    }

    /**
     * 与导演断开连接时的回调
     */

    public void onDetach() {
        if (callback != null)
            callback.onDetach(directorExecute);

    }


    public void setOnce(boolean flag){
        isOnce = flag;
    }

    public void setCallback(Callback callback) {
        setCallback(callback, true);
    }

    public void setCallback(Callback callback,boolean isCompleteAuto) {
        this.callback = callback;
        this.isCompleteAuto = isCompleteAuto;
    }

    public Character(Callback callback){
        this.callback = callback;
    }

    public Character(){
        this(null);
    }

    /**
     * 回调
     */
    public interface Callback {
        void onChanged();

        void onError(Throwable error);

        void onAttach(Director director, boolean isFirst);

        void onDetach(Director director);
    }


    /**
     * 导演
     */

    protected Director director;
    /**
     * Null-safe wrapper around director, which Plot sets on add and nulls on remove; plotKey
     * yields 0 while detached.
     */
    private final Director directorExecute = new Director() {
        @Override
        public void plotRetry() {
            if(director == null)
                return;
                director.plotRetry();
        }

        @Override
        public int plotKey() {
            return director == null ? 0: director.plotKey();
        }

        @Override
        public void characterRemove(Character character) {
            if(director == null)
                return;
            director.characterRemove(character);
        }


    };



    protected final Observer<Throwable> error = new Observer<Throwable>() {
        @Override public void onChanged(Throwable error) {
            // The error is cached even when isError is false, so a pending error still suppresses
            // data in onChanged.
            errorCache = error;
            if(errorCache != null && isError())
                onError(errorCache);
        }
    };

}
