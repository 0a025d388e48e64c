/*
 * Plain holder for one app-list entry: three string fields with a getter and setter each and no
 * checks, so any field stays null until set.
 */
package com.zenverio.healthalarm.entity.common;

/**
 * One app of the app list: its id, name and icon URL.
 */
public class AppInfo {
	String appID;
	String appName;
	String appIcon;

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}
}
