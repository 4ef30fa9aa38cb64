/*
 * Listens for incoming SMS broadcasts once registered through with(), and passes a code to
 * onCodeReceived when a message body contains the set text and matches the pattern. Each PDU of a
 * broadcast is checked in turn. The first one that fails the check ends the handling, and any
 * exception is swallowed.
 */
package com.telrobex.platform.common.widgets.verify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 验证码监听 */
public abstract class IdentifyingCodeReceiver extends BroadcastReceiver {
    private final IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
    private Pattern matchPattern = Pattern.compile("(\\d{4})");
    private String matchText;

    public IdentifyingCodeReceiver() {
        // A high priority orders this receiver ahead of lower-priority receivers of the same
        // broadcast.
        intentFilter.setPriority(1000);
    }

    public void setPattern(Pattern matchPattern){
        this.matchPattern = matchPattern;
    }

    public void setText(String matchText){
        this.matchText = matchText;
    }

    /**
     * True registers and false unregisters; calls must be paired on the same Context, since
     * unregistering a receiver that was never registered throws.
     */
    public void with(Context context, boolean value){
        if(context == null) return;
        if(value){
            context.registerReceiver(this, intentFilter);
        }else{
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        try {
            Bundle bundle = intent.getExtras();
            Object[] pdus = (Object[]) bundle.get("pdus");

            for (Object object : pdus) {
                String sms = SmsMessage.createFromPdu((byte[]) object).getMessageBody();
                Matcher verifyMatcher = matchPattern.matcher(sms);
                boolean invalid = TextUtils.isEmpty(sms) || !sms.contains(matchText);
                if(invalid ||!verifyMatcher.find()) return;
                // group(0) is the whole first match, e.g. the default pattern yields "1234" from a
                // body holding "123456".
                onCodeReceived(verifyMatcher.group(0));
            }

        } catch (Exception e) {
            return;
        }
    }

    /** 接收到验证码 */
    public abstract void onCodeReceived(String code);
}
