// Stand-in for the VHall push SDK util (com.vhall.push.util.CGRectUtil), not served: fits or fills an image rectangle into a screen rectangle.
package com.vhall.push.util;

public class CGRectUtil {

    public static class CGRect {
        public float x;
        public float y;
        public float width;
        public float height;

        public CGRect(float x, float y, float width, float height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }

    /** Largest rectangle of the image's ratio inside the screen, centred. */
    public static CGRect adjustFitScreenFrame(CGRect image, CGRect screen) {
        return scaled(image, screen, Math.min(screen.width / image.width, screen.height / image.height));
    }

    /** Smallest rectangle of the image's ratio covering the screen, centred (the overflow is cut). */
    public static CGRect adjustFullScreenFrame(CGRect image, CGRect screen) {
        return scaled(image, screen, Math.max(screen.width / image.width, screen.height / image.height));
    }

    private static CGRect scaled(CGRect image, CGRect screen, float scale) {
        float w = image.width * scale;
        float h = image.height * scale;
        return new CGRect(screen.x + (screen.width - w) / 2, screen.y + (screen.height - h) / 2, w, h);
    }
}
