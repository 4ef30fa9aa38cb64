package hello.base.core.rx;

/**
 * Decides whether a screen's result code counts as success.
 */
public interface RxResultCallback {
    boolean isOK(int resultCode);
}
