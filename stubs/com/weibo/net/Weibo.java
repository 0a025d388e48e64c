// Stand-in for the Sina Weibo SDK's Weibo: the singleton and the API address; holds no app key.
package com.weibo.net;

public class Weibo {

	public static String SERVER = "https://api.weibo.com/2/";

	private static Weibo instance;

	private Weibo() {
	}

	public static synchronized Weibo getInstance() {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	/** This stand-in has no real app key. */
	public static String getAppKey() {
		return "";
	}
}
