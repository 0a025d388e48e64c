/*
 * Converts full-width ASCII-range characters to their half-width forms and leaves every other
 * character unchanged. A null input throws on toCharArray.
 */
package com.zenverio.healthalarm.framework.util;

public class BYStringUtil {

	/**
	 * Full-width characters to half-width: the ideographic space becomes a space, and
	 * U+FF01..U+FF5E become U+0021..U+007E.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
				// 65248 is the fixed gap between the two blocks: U+FF21 'Ａ' minus it gives U+0041
				// 'A'.
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}
}
