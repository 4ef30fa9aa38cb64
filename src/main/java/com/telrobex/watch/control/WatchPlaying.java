/*
 * Gives all callers one Player and one WatchDecor per instance, each created lazily on first
 * request and then reused. The constructor registers it on the activity's lifecycle, and
 * destruction releases the player and unregisters the observer.
 */
package com.telrobex.watch.control;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.telrobex.media.MediasManager;
import com.telrobex.media.Player;
import com.telrobex.media.control.Decor;
import com.telrobex.media.control.Playing;
import com.telrobex.platform.common.base.BaseActivity;

/**
 * 播放
 */
public class WatchPlaying implements Playing, LifecycleObserver {

	protected Decor mDecor;
	protected Player mPlayer;
	protected Lifecycle mLifecycle;
	protected BaseActivity baseActivity;

	public WatchPlaying(BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
		setLifecycle(baseActivity);
	}

	public void setLifecycle(LifecycleOwner lifecycleOwner) {
		if (lifecycleOwner == null) return;
		mLifecycle = lifecycleOwner.getLifecycle();
		if (mLifecycle != null) mLifecycle.addObserver(this);
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	public void onDestroy() {
		// Releases the player before unregistering; a missing lifecycle skips only the unregister.
		if (mPlayer != null) mPlayer.release();
		if (mLifecycle == null) return;
		mLifecycle.removeObserver(this);
	}

	/**
	 * 公用一个player
	 */
	@Override
	public Player getPlayer() {
		if(mPlayer == null) {
			// Built from MediasManager's configuration, and create() runs once, on first request.
			mPlayer = MediasManager.get().getConfigurations().create();
			mPlayer.create();
		}
		return mPlayer;
	}

	/**
	 * 公用一个decor
	 */
	@Override
	public Decor getDecor(Context context, Player player) {
		if (mDecor == null) {
			// Built from the stored activity; the context and player arguments are not used.
			mDecor = new WatchDecor(baseActivity);
		}
		return mDecor;
	}

}
