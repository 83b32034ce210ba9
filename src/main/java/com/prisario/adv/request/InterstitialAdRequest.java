/*
 * Bridges an ad's listener callbacks to a progress dialog and a single close callback.
 * AdManager.putAd calls setAd, the request registers itself on the ad, and it then reacts in
 * onAdLoaded and onAdClosed. The ended flag makes the close callback run at most once, whether end
 * is reached through failure, close or a null ad.
 */
package com.prisario.adv.request;

import android.app.Activity;
import android.content.DialogInterface;

import com.prisario.adv.admob.AdStateListener;
import com.prisario.adv.admob.BaseAd;
import com.prisario.adv.dialog.CustomProgressDialog;

/**
 * Shows an interstitial: the dialog shows while the ad loads and goes once it is shown. Failed or
 * closed, the close callback runs once; cancelled by back, the ad is released and it does not run.
 */
public class InterstitialAdRequest extends CustomProgressDialog implements AdStateListener,
		DialogInterface.OnCancelListener {

	private BaseAd ad;
	private Runnable closeCallback;
	private boolean ended;

	protected InterstitialAdRequest(Activity activity, int layoutId) {
		super(activity, layoutId, true);
		// The request listens to its own cancel, so a back press reaches onCancel.
		setOnCancelListener(this);
	}

	/**
	 * Runs once when the ad fails or is closed; may be null.
	 */
	public void setCloseCallback(Runnable closeCallback) {
		this.closeCallback = closeCallback;
	}

	/**
	 * Starts the request with the ad from AdManager; null ends it at once.
	 */
	public void setAd(BaseAd ad) {
		this.ad = ad;
		if (ad == null) {
			end();
			return;
		}
		// A loaded ad is shown at once by addListener, so the dialog is needed only before that.
		if (ad.getState() < BaseAd.STATE_LOADED) {
			show();
		}
		ad.addListener(this);
	}

	@Override
	public void onAdLoaded(boolean success) {
		if (success) {
			ad.show();
			dismiss();
		} else {
			end();
		}
	}

	@Override
	public void onAdUsed() {
	}

	@Override
	public void onAdOpened() {
	}

	@Override
	public void onAdClosed() {
		end();
	}

	@Override
	public void onAdShown(boolean success) {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Setting ended first stops a later failure or close from running the close callback.
		ended = true;
		ad.release();
	}

	private void end() {
		dismiss();
		// dismiss runs on every call; only the callback is guarded.
		if (!ended) {
			ended = true;
			if (closeCallback != null) {
				closeCallback.run();
			}
		}
	}
}
