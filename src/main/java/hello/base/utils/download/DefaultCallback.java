/*
 * Do-nothing Download.Callback that keeps only the application context and returns false from
 * onDownloadStart.
 */
package hello.base.utils.download;

import android.content.Context;

import java.io.File;

/** 默认的空回调, 方便使用 */
@SuppressWarnings("unused")
public class DefaultCallback implements Download.Callback {
	
	private Context appContext;

	public DefaultCallback(Context context) {
		// Only the application context is stored, so an Activity passed here is not retained.
		this.appContext = context.getApplicationContext();
	}

	@Override
	public boolean onDownloadStart( String url) {
		// Returning false tells Download not to start its periodic progress messages.
		return false;
	}

	@Override
	public void onDownloadProgress( String url, long progress, long max) {
	}

	@Override
	public void onDownloadSuccess( String url, File file) {

	}

	@Override
	public void onDownloadFail(String url, Throwable throwable) {

	}

	@Override
	public void onDownloadStop(String url) {

	}
}
