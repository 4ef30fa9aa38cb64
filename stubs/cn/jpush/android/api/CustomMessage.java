// Stand-in for the JPush SDK (cn.jpush.android.api), not served: a custom (pass-through) message.
package cn.jpush.android.api;

public class CustomMessage {
    /** The JSON extras sent with the message. */
    public String extra;
}
