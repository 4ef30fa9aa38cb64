// Stand-in for the VHall VSS SDK (vhall.com.vss), not served: the result callback of VSS requests.
package vhall.com.vss;

public interface CallBack<T> {
    void onSuccess(T data);

    void onError(int code, String msg);
}
