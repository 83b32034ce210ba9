/*
 * Forwards ad SDK callbacks for one BaseAd to its notify methods; on a load failure it either
 * re-queues the agent to try its next id or reports the failure.
 */
package com.prisario.adv.admob;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.lb.library.DebugConfig;

class AdListenerAdapter extends AdListener {

	final BaseAd agent;

	AdListenerAdapter(BaseAd agent) {
		this.agent = agent;
	}

	@Override
	public void onAdClosed() {
		agent.notifyClosed();
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		if (DebugConfig.DEBUG) {
			String reason = "未知错误";
			if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
				reason = "内部出现问题；例如，没有打开网络，收到广告服务器的无效响应。";
			} else if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) {
				reason = "广告请求无效；例如，广告单元 ID 不正确。";
			} else if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
				reason = "由于网络连接问题，广告请求失败。";
			} else if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
				reason = "广告请求成功，但由于缺少广告资源，未返回广告。";
			}
			Log.v("BaseAd",
					agent.toString() + "加载失败,剩余请求数：" + agent.pendingIds.size() + " 失败原因:" + reason);
		}
		// While ids remain and no result has been reported, the agent is re-queued so loadAd tries
		// the next id after the throttle delay; e.g. with two ids that both fail, only the second
		// failure reports false.
		if (!agent.pendingIds.isEmpty() && agent.getState() < BaseAd.STATE_LOADED) {
			AdLoadQueue.enqueue(agent);
		} else {
			agent.notifyLoaded(false);
		}
	}

	@Override
	public void onAdLoaded() {
		agent.notifyLoaded(true);
	}

	@Override
	public void onAdOpened() {
		agent.notifyOpened();
	}

}
