package app.message;

import com.selrobex.sdk.message.CountProvider;
import com.selrobex.sdk.message.listener.OnMessageCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Only originalKey and key reach CountProvider. The request and push types are always 0, whatever
 * the ids, index or limit.
 */
public class MessageBatch implements CountProvider {
    private int key;
    private int index;
    private int limit;
    private int originalKey;
    /**
     * Starts as an empty list. setIds stores the caller's list reference, so later changes by the
     * caller show through getIds.
     */
    private List<Integer> ids = new ArrayList<>();
    private OnMessageCallback callback;

    public MessageBatch() {
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public int getLimit() {
        return limit;
    }

    public List<Integer> getIds() {
        return ids;
    }

    public OnMessageCallback getCallback() {
        return callback;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOriginalKey(int originalKey) {
        this.originalKey = originalKey;
    }

    /**
     * Batches with the same key are equal regardless of ids, index, limit or originalKey. Otherwise
     * equality falls back to identity.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof MessageBatch){
            MessageBatch batch = (MessageBatch) obj;
            if(batch.key == key){
                return true;
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return key;
    }

    public void setCallback(OnMessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getOriginalKey() {
        return originalKey;
    }

    @Override
    public int getRequestType() {
        return 0;
    }

    @Override
    public int getPushType() {
        return 0;
    }

    @Override
    public int getKey() {
        return key;
    }
}
