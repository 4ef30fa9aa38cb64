/*
 * Factory backed by the push SDK's static interface: init stores the context and starts the SDK,
 * and the token, alias and clear calls pass that context on, so init must come first.
 */
package com.telrobex.langya.common.operation.push;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.telrobex.langya.util.L;

import java.util.List;

public class JGPush implements LyPush.Factory {
    private Context context;

    @Override
    public void init(Context context, boolean debug) {
        this.context = context;
        JPushInterface.setDebugMode(debug);
        JPushInterface.init(context);
    }

    @Override
    public String token() {
        return JPushInterface.getRegistrationID(context);
    }

    @Override
    public void setAlias(String alias) {
        if(TextUtils.isEmpty(alias)){
            return;
        }
        // The alias gets a fixed prefix, and the hash of that string is the sequence number for
        // both the set request and the follow-up query.
        String _alias=String.format("v2.2.0_%s",alias);
        L.d("-------------------setAlias:%s",_alias);
        JPushInterface.setAlias(context, _alias.hashCode(), _alias);
        JPushInterface.getAlias(context,_alias.hashCode());
    }

    @Override
    public void clearAlias() {
        JPushInterface.deleteAlias(context, 0);
    }

    @Override
    public void updateTags(List<String> append, List<String> remove) {
    }
}
