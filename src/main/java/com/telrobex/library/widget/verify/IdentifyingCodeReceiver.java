/*
 * Listens for incoming SMS and hands a code found in a matching message to the subclass. with
 * registers or unregisters the receiver on a context. For each message part, onReceive requires
 * the body to contain matchText, then takes the first match of matchPattern, by default four
 * consecutive digits. Any exception while parsing is swallowed and nothing is delivered.
 */
package com.telrobex.library.widget.verify;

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

public abstract class IdentifyingCodeReceiver extends BroadcastReceiver {

    private final IntentFilter intentFilter
            = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
    private Pattern matchPattern = Pattern.compile("(\\d{4})");
    private String matchText;

    public IdentifyingCodeReceiver() {
        // A high priority puts this receiver ahead of lower-priority receivers of the ordered
        // broadcast.
        intentFilter.setPriority(1000);
    }

    public void setPattern(Pattern pattern) {
        matchPattern = pattern;
    }

    /**
     * Must be set before a message arrives; if it is null, the contains check throws, the catch
     * swallows it, and no code is delivered.
     */
    public void setText(String content) {
        matchText = content;
    }

    /**
     * Calls must be paired: unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    public void with(Context context, boolean enabled) {
        if (context == null) return;
        if (enabled) {
            context.registerReceiver(this, intentFilter);
        } else {
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

        try {
            Bundle bundle = intent.getExtras();
            for (Object pdu : (Object[]) bundle.get("pdus")) {
                String message = SmsMessage.createFromPdu((byte[]) pdu).getMessageBody();
                Matcher matcher = matchPattern.matcher(message);

                boolean relative = !TextUtils.isEmpty(message) && message.contains(matchText);
                // The first part that does not match ends the loop, so later parts are not
                // checked.
                if (!relative || !matcher.find()) {
                    return;
                }
                // group(0) is the whole match; "code 123456" with the default pattern yields
                // "1234".
                onCodeReceived(matcher.group(0));
            }
        } catch (Exception e) {
        }
    }

    public abstract void onCodeReceived(String code);
}
