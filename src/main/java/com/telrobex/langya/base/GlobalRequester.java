/*
 * Adds common headers describing the app, device and user to each outgoing API request, along with
 * a signature. onRequest takes a timestamp in whole seconds and a random nonce per request. It
 * hashes a fixed string followed by the nonce and the timestamp with sha1 into lowercase hex, then
 * sends the nonce, timestamp and hash as headers so they match each other. The token comes from a
 * per-request dynamical-token header when one is present; otherwise it comes from the UserProfile
 * captured at construction. mapHeaders offers the static headers as a map, without a nonce or
 * checksum.
 */
package com.telrobex.langya.base;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.telrobex.comment.common.utils.StringUtil;
import com.telrobex.langya.App;
import com.telrobex.langya.user.profile.UserProfile;
import com.telrobex.platform.common.api.configurator.UrlConfigurator;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Desc:为请求添加公共请求头及签名
 */
public class GlobalRequester extends UrlConfigurator.Requester {

    protected final UserProfile userProfile;
    /**
     * Lookup table from a 4-bit value to its lowercase hex character; sha1 uses it.
     */
    protected static char hexDigits[] = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    public static String CHECKSUM = "CHECKSUM";
    public static String NONCE = "NONCE";
    public static String CURTIME = "CURTIME";


    public GlobalRequester() {
        this.userProfile = UserProfile.get();
        // Built once here; the third part is whatever appVersion() returns, which is the literal
        // "2.5.1".
        userAgent = String.format("%s %s %s", "LangYa", ANDROID, appVersion());
    }

    @Override
    public Map<String, String> mapHeaders() {
        final Map<String, String> mapHeader = new HashMap<>();
        mapHeader.put(USER_AGENT, userAgent);
        mapHeader.put(PROJECT, appProject());
        mapHeader.put(APP_CHANNEL, appChannel);
        mapHeader.put(APP_VERSION, appVersion);
        mapHeader.put(DEVICE, idDevice());
        mapHeader.put(OPERATING_SYSTEM, systemVersion);
        mapHeader.put(PLATFORM, ANDROID);
        mapHeader.put(CURTIME, getTimestamp());
        mapHeader.put(TOKEN, userToken());
        return mapHeader;
    }

    protected String getTimestamp() {
        // Integer division drops the milliseconds, so 1,234,567 ms becomes "1234".
        final Long timestamp = System.currentTimeMillis() / 1000;
        return String.valueOf(timestamp);
    }

    @Override
    public Request onRequest(HttpUrl.Builder url, Request origin) {
        String timestamp = getTimestamp();
        // A UUID with its dashes removed leaves 32 hex characters, created fresh for every
        // request.
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String sign = String.format("%s%s%s", "YOUR_VERSION_SECRET", nonce, timestamp);
        // The same timestamp and nonce go into this hash and into the CURTIME and NONCE headers
        // below, so they must not be regenerated between here and the header calls.
        sign = sha1(sign);

        // A caller can choose the token for a single request by setting the dynamical-token
        // header. That header is removed below so it is not forwarded, and its value is sent as
        // the normal token instead.
        String dynamicalToken = origin.headers().get(GlobalRequester.TOKEN_DYNAMICAL);
        if (TextUtils.isEmpty(dynamicalToken)) {
            dynamicalToken = userToken();
        }

        // header() replaces any existing value with the same name, so these values override
        // headers the caller set; Build.MODEL is passed through StringUtil.formatNull first.
        return origin.newBuilder()
                .removeHeader(GlobalRequester.TOKEN_DYNAMICAL)
                .header(USER_AGENT, userAgent)
                .header(PROJECT, appProject())
                .header(APP_CHANNEL, appChannel)
                .header(APP_VERSION, appVersion)
                .header(DEVICE, idDevice())
                .header(OPERATING_SYSTEM, systemVersion)
                .header(PLATFORM, ANDROID)
                .header(CURTIME, timestamp)
                .header(NONCE, nonce)
                .header(GlobalRequester.CHECKSUM, sign)
                .header(TOKEN, dynamicalToken)
                .header(MODEL, StringUtil.formatNull(Build.MODEL))
                .url(url.build())
                .build();
    }

    /**
     * Returns the SHA-1 of the UTF-8 bytes as 40 lowercase hex characters, or an empty string if
     * hashing throws; onRequest would then send that empty string as the checksum.
     */
    public static String sha1(final String sign) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.update(sign.getBytes("UTF-8"));
            byte[] bytes = digest.digest();

            final int l = bytes.length;
            char result[] = new char[l << 1];
            int k = 0;
            for (int i = 0; i < l; i++) {
                byte byte0 = bytes[i];
                // Each byte becomes two characters, high nibble first. For byte 0xA3 (-93) the int
                // is sign-extended, but >>> 4 & 0xf still gives 0xA, so the pair is "a3".
                result[k++] = hexDigits[byte0 >>> 4 & 0xf];
                result[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(result);
        }catch (Exception e){
            return "";
        }
    }

    @Override
    public String appChannel() {
       // Reads the active channel from private preferences on every call and falls back to
       // "langya" when none is stored.
       return App.get().
                getSharedPreferences("application_configurations", Context.MODE_PRIVATE)
                .getString("channel_active", "langya");
    }

    @Override
    public String systemVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String idDevice() {
        return App.get().idDevice();
    }

    @Override
    public String userToken() {
        // Read from the profile on every call rather than cached in this class.
        return userProfile.getToken();
    }

    @Override
    public String appProject() {
        return "35";
    }

    @Override
    public String appVersion() {
        return "2.5.1";
    }

    @Override
    public String versionSecret() {
        return "YOUR_VERSION_SECRET";
    }
}
