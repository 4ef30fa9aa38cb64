// Stand-in for the QR scanning library (com.lanyi.scan), not served: the camera decode settings; there is no camera decoding.
package com.lanyi.scan;

public class CaptureHelper {

    public CaptureHelper continuousScan(boolean on) { return this; }

    public CaptureHelper autoRestartPreviewAndDecode(boolean on) { return this; }

    public CaptureHelper playBeep(boolean on) { return this; }

    public CaptureHelper vibrate(boolean on) { return this; }
}
