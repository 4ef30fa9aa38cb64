// Stand-in for the QR scanning library (com.lanyi.scan), not served: the scan screen base that ScanCodeActivity
// extends. There is no camera: the text the activity was started with (extra KEY_RESULT) is delivered once, as if
// scanned, to onResultCallback; without it nothing is scanned. A text the subclass does not take is returned as the
// activity result, as the library does.
package com.lanyi.scan;

import android.content.Intent;
import android.os.Bundle;

import com.telrobex.platform.common.base.BaseActivity;

public abstract class CaptureActivity extends BaseActivity {

    public static final String KEY_RESULT = "SCAN_RESULT";

    private final CaptureHelper captureHelper = new CaptureHelper();
    private boolean delivered;

    public abstract int getLayoutId();

    public CaptureHelper getCaptureHelper() {
        return captureHelper;
    }

    /** Returns true when the subclass has handled the text. */
    public boolean onResultCallback(String result) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String text = getIntent().getStringExtra(KEY_RESULT);
        if (delivered || text == null) return;
        delivered = true;
        if (!onResultCallback(text)) {
            setResult(RESULT_OK, new Intent().putExtra(KEY_RESULT, text));
            finish();
        }
    }
}
