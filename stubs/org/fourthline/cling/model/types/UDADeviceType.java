// Stand-in for Cling UPnP (org.fourthline.cling.model.types), not served: a standard UPnP (schemas-upnp-org) device type.
package org.fourthline.cling.model.types;

public class UDADeviceType extends DeviceType {

    public UDADeviceType(String type) {
        super("schemas-upnp-org", type, 1);
    }
}
