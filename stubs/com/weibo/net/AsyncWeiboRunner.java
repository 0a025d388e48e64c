// Stand-in for the Sina Weibo SDK's AsyncWeiboRunner: never touches the network; on a background
// thread it answers with JSON echoing the request, or an IOException when the "pic" file is missing.
package com.weibo.net;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncWeiboRunner {

	public static interface RequestListener {
		void onComplete(String response);

		void onIOException(IOException e);

		void onError(WeiboException e);
	}

	private final Weibo weibo;

	public AsyncWeiboRunner(Weibo weibo) {
		this.weibo = weibo;
	}

	public void request(Context context, final String url, final WeiboParameters params,
			final String httpMethod, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				String pic = params.values.get("pic");
				if (pic != null && !new File(pic).exists()) {
					listener.onIOException(new FileNotFoundException(pic));
					return;
				}
				try {
					JSONObject answer = new JSONObject();
					answer.put("url", url);
					answer.put("method", httpMethod);
					answer.put("params", new JSONObject(params.values));
					listener.onComplete(answer.toString());
				} catch (JSONException e) {
					listener.onError(new WeiboException(e.getMessage()));
				}
			}
		}.start();
	}
}
