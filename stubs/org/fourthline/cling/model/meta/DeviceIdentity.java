// Stand-in for Cling UPnP (org.fourthline.cling.model.meta), not served: a device's unique name.
package org.fourthline.cling.model.meta;

import java.io.Serializable;

public class DeviceIdentity implements Serializable {

    private final String udn;

    public DeviceIdentity(String udn) {
        this.udn = udn;
    }

    @Override
    public String toString() {
        return udn;
    }
}
