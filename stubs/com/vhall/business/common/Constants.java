// Stand-in for the VHall business SDK (com.vhall.business.common), not served: the draw modes the players take.
package com.vhall.business.common;

public class Constants {

    public enum DrawMode {
        kVHallDrawModeNone(0), kVHallDrawModeAspectFit(1), kVHallDrawModeAspectFill(2);

        private final int value;

        DrawMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
