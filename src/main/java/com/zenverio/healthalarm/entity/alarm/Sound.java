/*
 * Serializable bean describing an alarm sound: whether it is local, its name and file name, and
 * whether there is a sound at all.
 */
package com.zenverio.healthalarm.entity.alarm;

import java.io.Serializable;

public class Sound implements Serializable{

	private static final long serialVersionUID = 1845176210047537501L;

	/**
	 * These defaults keep a fresh Sound free of nulls: isLocal is false and both names are empty
	 * strings.
	 */
	Boolean isLocal = false;
	String soundName = "";
	String soundFileName = "";
	private boolean hasSound;

	public Boolean getIsLocal() {
		return isLocal;
	}

	public void setIsLocal(Boolean isLocal) {
		this.isLocal = isLocal;
	}

	public String getSoundName() {
		return soundName;
	}

	public void setSoundName(String soundName) {
		this.soundName = soundName;
	}

	public String getSoundFileName() {
		return soundFileName;
	}

	public void setSoundFileName(String soundFileName) {
		this.soundFileName = soundFileName;
	}

	public boolean isHasSound() {
		return hasSound;
	}

	public void setHasSound(boolean hasSound) {
		this.hasSound = hasSound;
	}
}
