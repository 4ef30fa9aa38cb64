package com.telrobex.langya.user.model;

import java.io.Serializable;
import java.util.List;

/**
 * One bought product with the protocols the user signed for it (/attachment/v1/service/list).
 */
public class Protocols implements Serializable {

    public String productName;

    public String paymentTime;

    public List<ProtocolListBean> protocolList;

    /**
     * One protocol: its name (the tab title) and the link of its PDF.
     */
    public static class ProtocolListBean implements Serializable {

        public String name;

        public String link;
    }
}
