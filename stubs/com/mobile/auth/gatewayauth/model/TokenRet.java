// Stand-in for the Aliyun one-tap login SDK (com.mobile.auth.gatewayauth.model), not served: a token result, read from its JSON.
package com.mobile.auth.gatewayauth.model;

public class TokenRet {

    private String code;
    private String msg;
    private String token;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
