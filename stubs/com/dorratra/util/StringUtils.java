// Stand-in for the monitoring agent's string helpers.
package com.dorratra.util;

public class StringUtils {
	/**
	 * Replaces every occurrence of target.
	 */
	public static String replace(String text, String target, String replacement) {
		return text.replace(target, replacement);
	}
}
