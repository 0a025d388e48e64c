/*
 * Follows a user by id by POSTing to the friendships/create endpoint through an asynchronous
 * runner, then passes each completion, I/O failure or error callback on to the listener given to
 * follow.
 */
package com.weibo.net;

import android.content.Context;

import java.io.IOException;

public class WeiboFollow implements AsyncWeiboRunner.RequestListener{

	private Context mContext;
	private SendWeiBoListener mListener;

	public WeiboFollow(Context context) {
		mContext = context;
	}

	public void follow(String strWeiboID, SendWeiBoListener listener) {

		
		// Callbacks read this field, so a second follow before the first answers sends both
		// results to the newer listener.
		mListener = listener;

		Weibo weibo = Weibo.getInstance();
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", Weibo.getAppKey());
		bundle.add("uid", strWeiboID);
		
		String url = Weibo.SERVER + "friendships/create.json";
		
		AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(weibo);
		weiboRunner.request(mContext, url, bundle, "POST", this);
	}

	public static interface SendWeiBoListener {
		public void onComplete(String response);

		public void onIOException(IOException e);

		public void onError(WeiboException e);
	}

	/**
	 * Each callback forwards unchanged to the stored listener.
	 */
	@Override
	public void onComplete(String response) {
		mListener.onComplete(response);
	}

	@Override
	public void onIOException(IOException e) {
		mListener.onIOException(e);
	}

	@Override
	public void onError(WeiboException e) {
		mListener.onError(e);
	}
}
