// Stand-in for Cling UPnP (org.fourthline.cling.model.meta), not served: a UPnP device; the stand-in finds none.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;

import java.io.Serializable;

public abstract class Device implements Serializable {

    public abstract DeviceIdentity getIdentity();

    public abstract DeviceType getType();

    public abstract String getDisplayString();
}
