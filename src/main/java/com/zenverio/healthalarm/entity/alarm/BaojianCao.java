/*
 * Plain bean holding an action picture reference, the shuoming text, an actionIndex and the isBase
 * flag. It carries no ORMLite annotations.
 */
package com.zenverio.healthalarm.entity.alarm;

public class BaojianCao {
	String actionPicture;
	String shuoming;
	int actionIndex;
	boolean isBase;

	public BaojianCao() {

	}

	/**
	 * Sets only the two strings, so actionIndex stays 0 and isBase stays false.
	 */
	public BaojianCao(String actionPicture, String shuoming) {
		this.actionPicture = actionPicture;
		this.shuoming = shuoming;
	}

	public String getActionPicture() {
		return actionPicture;
	}

	public void setActionPicture(String actionPicture) {
		this.actionPicture = actionPicture;
	}

	public String getShuoming() {
		return shuoming;
	}

	public void setShuoming(String shuoming) {
		this.shuoming = shuoming;

	}

	public int getActionIndex() {
		return actionIndex;
	}

	public void setActionIndex(int actionIndex) {
		this.actionIndex = actionIndex;
	}

	public boolean isBase() {
		return isBase;
	}

	public void setBase(boolean isBase) {
		this.isBase = isBase;
	}

}
