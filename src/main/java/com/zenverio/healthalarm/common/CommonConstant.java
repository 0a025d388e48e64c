/*
 * Holds one shared integer constant, SOUND_SELECT, set to 1.
 */
package com.zenverio.healthalarm.common;

public class CommonConstant {
	public final static int SOUND_SELECT = 1;
}
