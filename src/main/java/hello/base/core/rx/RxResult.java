package hello.base.core.rx;

import android.content.Intent;

/**
 * A screen's result: its codes, its data and whether it counts as success.
 */
public class RxResult {
    public final int requestCode;
    public final int resultCode;
    public final Intent intent;
    public final boolean isOK;

    public RxResult(int requestCode, int resultCode, Intent intent, boolean isOK) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.intent = intent;
        this.isOK = isOK;
    }
}
