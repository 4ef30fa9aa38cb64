/*
 * Orientation event that can be built by the constructor or taken from one shared instance.
 */
package com.telrobex.langya.model.event;

public class OrientationEvent {

    public int orientation;

    public OrientationEvent(int orientation) {
        this.orientation = orientation;
    }

    public static OrientationEvent event;

    /**
     * The first call creates the shared event, and later calls overwrite its orientation, so any
     * reference returned earlier changes as well.
     */
    public static OrientationEvent obtain(int orientation) {
        if (event == null) {
            event = new OrientationEvent(orientation);
        }
        event.orientation = orientation;
        return event;
    }
}
