/*
 * Pairs a Cling Device with a public, mutable boolean isAdd flag; isEmpty is true only when the
 * device is null.
 */
package com.telrobex.media.vhall.projection.model;

import java.io.Serializable;

import org.fourthline.cling.model.meta.Device;

public class DeviceDescriptor implements Serializable {

    public boolean isAdd;
    public Device source;

    public DeviceDescriptor(Device source, boolean isAdd) {
        this.isAdd = isAdd;
        this.source = source;
    }

    public boolean isEmpty() {
        return source == null;
    }

    public boolean isAdd() {
        return isAdd;
    }
}
