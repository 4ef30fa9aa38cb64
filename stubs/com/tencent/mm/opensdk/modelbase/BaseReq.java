// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk), which is not served: a request to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
