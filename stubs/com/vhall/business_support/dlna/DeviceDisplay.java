// Stand-in for the VHall DLNA support (com.vhall.business_support.dlna), not served: a found device as a list item.
package com.vhall.business_support.dlna;

import org.fourthline.cling.model.meta.Device;

public class DeviceDisplay {

    private final Device device;

    public DeviceDisplay(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DeviceDisplay)) return false;
        Device other = ((DeviceDisplay) o).device;
        return device == null ? other == null : other != null && device.getIdentity().toString().equals(other.getIdentity().toString());
    }

    @Override
    public int hashCode() {
        return device == null ? 0 : device.getIdentity().toString().hashCode();
    }

    @Override
    public String toString() {
        return device == null ? "" : device.getDisplayString();
    }
}
