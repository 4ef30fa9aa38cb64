/*
 * Result of one report attempt. It copies a Reporting's fields and adds either a reported flag or
 * a channel value; isOK decides whether Marketing stores the success.
 */
package com.telrobex.marketing.report;

import android.text.TextUtils;

public class Feedback extends Reporting {

    public String channel;
    public boolean reported;

    /**
     * A default Feedback has reported false, so it is never OK.
     */
    public boolean isOK() {
        return reported && !TextUtils.isEmpty(oaid) && !TextUtils.isEmpty(device);
    }

    /**
     * reported stays false here, so a Feedback built this way never passes isOK.
     */
    public static Feedback loadFrom(Reporting reporting, Channel channel) {
        Feedback feedback = new Feedback();
        feedback.oaid = reporting.oaid;
        feedback.device = reporting.device;
        feedback.status = reporting.status;
        feedback.channel = channel.appNumber;
        return feedback;
    }

    public static Feedback loadFrom(Reporting reporting, Boolean reported) {
        Feedback feedback = new Feedback();
        feedback.oaid = reporting.oaid;
        feedback.device = reporting.device;
        feedback.status = reporting.status;
        feedback.reported = reported;
        return feedback;
    }
}
