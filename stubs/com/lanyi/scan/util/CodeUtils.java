// Stand-in for the QR scanning library (com.lanyi.scan.util), not served: there is no QR decoder, so no code is found in a picture.
package com.lanyi.scan.util;

public class CodeUtils {

    /** The text of the QR code in the picture at path, or null when none is found. */
    public static String parseCode(String path) {
        return null;
    }
}
