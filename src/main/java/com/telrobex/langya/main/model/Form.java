/*
 * Serializable configuration payload fetched at launch. It groups nested sections for IM entries,
 * payment prompts, live-video credentials, analysis, service contacts and an assistant check. The
 * getters hide that nesting: each one returns null, false or an empty string when its section is
 * absent, so callers need not check the sections themselves.
 */
package com.telrobex.langya.main.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Form implements Serializable {

    /**
     * Status codes for IMEntry.status. Only SHOW makes an entry visible, so any other value, HIDE
     * or 0 included, hides it.
     */
    public static final int HIDE = 1;

    public static final int SHOW = 2;

    public static final String VHALL_KEY = "configuration_vhall_key";

    public static final String VHALL_SECRET = "configuration_vhall_secret";

    public static final String ANALYSIS_LINK = "analysis_link";

    public static final String PAY_TIPS = "configuration_pay_tips";

    public static final String PAY_LINK = "configuration_pay_link";

    public static final String CUSTOMER_PHONE = "customer_phone";

    public static final String CONTEST_SWITCH = "contestSwitch";

    public IMEntry homeImStatus;

    public IMEntry imStatus;

    public String contestSwitch;

    /**
     * True only when contestSwitch is exactly the text 1; null or any other value gives false.
     */
    public boolean getContestSwitch() {
        return "1".equalsIgnoreCase(contestSwitch);
    }

    public int pollTime;

    public Phones phones;

    public ServiceEntry service;

    public Analysis analysis;

    public Pay noVip;

    public VhallInfo vhallInfo;

    public AssistantCheck assistantCheck;

    public String getPayTips() {
        return noVip != null ? noVip.tips : null;
    }

    public String getPayLink() {
        return noVip != null ? noVip.link : null;
    }

    public String getVHallKey() {
        return vhallInfo != null ? vhallInfo.appKey : null;
    }

    public String getVHallSecret() {
        return vhallInfo != null ? vhallInfo.appSecret : null;
    }

    public String getAnalysisLink() {
        return analysis != null ? analysis.link : null;
    }

    public String linkOnlineService() {
        return service != null ? service.onlineUrl : null;
    }

    public String phoneSevice() {
        return phones != null ? phones.complaint : null;
    }

    public boolean isMainIMEntryShowing() {
        return homeImStatus != null && homeImStatus.isShow();
    }

    public String textMainIMEntry() {
        // Unlike the neighbouring getters, this returns an empty string rather than null when
        // homeImStatus is missing.
        return homeImStatus != null ? homeImStatus.text : "";
    }

    public String linkMainIMEntry() {
        return homeImStatus != null ? homeImStatus.linkUrl : null;
    }

    public boolean isOtherIMEntryShowing() {
        return imStatus != null && imStatus.isShow();
    }

    public String textOtherIMEntry() {
        return imStatus != null ? imStatus.text : null;
    }

    public boolean isAssistantCheck() {
        // Counts as enabled only when the section exists and has a non-empty linkUrl; a name alone
        // is not enough.
        return assistantCheck != null && !TextUtils.isEmpty(assistantCheck.linkUrl);
    }

    public String nameAssistantCheck() {
        return assistantCheck != null ? assistantCheck.name : null;
    }

    public String urlAssistantCheck() {
        return assistantCheck != null ? assistantCheck.linkUrl : null;
    }

    public String linkOtherIMEntry() {
        return imStatus != null ? imStatus.linkUrl : null;
    }

    public static class AssistantCheck implements Serializable {

        public String name;

        public String linkUrl;

    }

    public static class VhallInfo implements Serializable {

        public String appKey;

        public String appSecret;

    }

    public static class Pay implements Serializable {

        public String link;

        /**
         * Gson fills tips from the JSON key button.
         */
        @SerializedName("button")
        public String tips;

    }

    public static class Analysis implements Serializable {

        public String link;

    }

    public class Phones implements Serializable {

        public String complaint;

    }

    public static class IMEntry implements Serializable {

        public int status;

        public String text;

        public String linkUrl;

        /**
         * An entry with any status other than SHOW (2), e.g. HIDE (1), reports false.
         */
        public boolean isShow() {
            return status == SHOW;
        }
    }

    public static class ServiceEntry implements Serializable {

        public String onlineUrl;

        public String phone;

    }
}
