/*
 * Carries a message key and its callback, plus the request type, push type and original key that
 * it reports through CountProvider. equals and hashCode depend on key alone, so sets and maps keep
 * one task per key.
 */
package app.message;

import com.selrobex.sdk.message.CountProvider;
import com.selrobex.sdk.message.listener.OnMessageCallback;

public class MessageTask implements CountProvider {
    private int key;
    private int requestType;
    private int pushType;
    private int originalKey;
    private OnMessageCallback callback;

    /**
     * requestType, pushType and originalKey stay 0 until their setters run.
     */
    public MessageTask(int key, OnMessageCallback callback) {
        this.key = key;
        this.callback = callback;
    }

    public OnMessageCallback getCallback() {
        return callback;
    }

    /**
     * Tasks with the same key are equal whatever their original key, types or callback.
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
        // Consistent with equals: equal keys give equal hashes, as hash-based collections require.
        return key;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public void setOriginalKey(int originalKey) {
        this.originalKey = originalKey;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    /**
     * Replacing the callback leaves equality unchanged, since only key counts.
     */
    public void setCallback(OnMessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getOriginalKey() {
        return originalKey;
    }

    @Override
    public int getRequestType() {
        return requestType;
    }

    @Override
    public int getPushType() {
        return pushType;
    }

    @Override
    public int getKey() {
        return key;
    }
}
