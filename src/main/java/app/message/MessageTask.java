package app.message;

import com.selrobex.sdk.message.CountProvider;
import com.selrobex.sdk.message.listener.OnMessageCallback;

/**
 * The four CountProvider values map as follows: first is status, second is count, third is
 * retries, and fourth is key.
 */
public class MessageTask implements CountProvider {
    private int key;
    private int count;
    private int retries;
    private int status;
    private OnMessageCallback callback;

    public MessageTask(int key, OnMessageCallback callback) {
        this.key = key;
        this.callback = callback;
    }

    public OnMessageCallback getCallback() {
        return callback;
    }

    /**
     * Tasks with the same key are equal whatever their status, count, retries or callback.
     * Otherwise equality falls back to identity.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof MessageTask){
            MessageTask task = (MessageTask) obj;
            if(task.key == key){
                return true;
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return key;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCallback(OnMessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getFirstCount() {
        return status;
    }

    @Override
    public int getSecondCount() {
        return count;
    }

    @Override
    public int getThirdCount() {
        return retries;
    }

    @Override
    public int getFourthCount() {
        return key;
    }
}
