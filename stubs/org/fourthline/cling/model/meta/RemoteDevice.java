// Stand-in for Cling UPnP (org.fourthline.cling.model.meta), not served: a device found on the network; the stand-in finds none.
package org.fourthline.cling.model.meta;

public abstract class RemoteDevice extends Device {
}
