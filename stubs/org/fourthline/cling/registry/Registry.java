// Stand-in for Cling UPnP (org.fourthline.cling.registry), not served: the registry of known devices.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.types.DeviceType;

import java.util.Collection;

public interface Registry {

    void addListener(DefaultRegistryListener listener);

    void removeListener(DefaultRegistryListener listener);

    Collection<Device> getDevices(DeviceType type);
}
