/*
 * Abstract Download.Callback that ignores every event except success, leaving onDownloadSuccess to
 * subclasses; progress reporting stays off.
 */
package hello.base.utils.download;

/**
 * 只提供文件的回调, 其他的都显式的忽略
 */
public abstract class ResultCallback implements Download.Callback {

	@Override
	public boolean onDownloadStart(String url) {
		return false;
	}

	@Override
	public void onDownloadProgress(String url, long progress, long max) {

	}

	@Override
	public void onDownloadFail(String url, Throwable throwable) {

	}

	@Override
	public void onDownloadStop(String url) {

	}
}
