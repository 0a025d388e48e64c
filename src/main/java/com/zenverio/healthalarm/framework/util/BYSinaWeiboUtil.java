/*
 * Builds an upload request for the asynchronous Weibo runner and maps its three outcomes onto the
 * two listener calls: success, or failure with the exception's message.
 */
package com.zenverio.healthalarm.framework.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.weibo.net.AsyncWeiboRunner;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;
import com.weibo.net.WeiboParameters;

import java.io.IOException;

/**
 * Posts a new Weibo with a picture. The listener is called on the main thread.
 */
public class BYSinaWeiboUtil {

	public interface BYSinaWeiboUtilListener {
		void onSendWeiboSeccuss();

		void onSendWeiboFailed(String errorMessage);
	}

	public void sendNewWeibo(Context context, String text, String picturePath,
			final BYSinaWeiboUtilListener listener) {
		// The main-looper handler means every listener call runs on the main thread, whatever
		// thread the runner reports on.
		final Handler mainHandler = new Handler(Looper.getMainLooper());

		Weibo weibo = Weibo.getInstance();
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", Weibo.getAppKey());
		bundle.add("status", text);
		bundle.add("pic", picturePath);
		// Weibo.SERVER is used as a prefix, so it must end with a slash for this path to join
		// correctly.
		String url = Weibo.SERVER + "statuses/upload.json";

		AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(weibo);
		weiboRunner.request(context, url, bundle, "POST", new AsyncWeiboRunner.RequestListener() {
			@Override
			public void onComplete(String response) {
				// The response is only logged, and only in debug builds. Success is reported
				// without inspecting it.
				BYDLog.debug("HA", "sendNewWeibo: " + response);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onSendWeiboSeccuss();
					}
				});
			}

			@Override
			public void onIOException(IOException e) {
				// IO and API failures both reduce to the exception's message, which may be null.
				reportFailed(e.getMessage());
			}

			@Override
			public void onError(WeiboException e) {
				reportFailed(e.getMessage());
			}

			// Shared by both failure callbacks so each one posts to the main thread the same way.
			private void reportFailed(final String message) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onSendWeiboFailed(message);
					}
				});
			}
		});
	}
}
