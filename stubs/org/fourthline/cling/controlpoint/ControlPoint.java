// Stand-in for Cling UPnP (org.fourthline.cling.controlpoint), not served: searches the network for devices.
package org.fourthline.cling.controlpoint;

public interface ControlPoint {
    void search();
}
