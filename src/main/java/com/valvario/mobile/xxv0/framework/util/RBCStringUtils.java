package com.valvario.mobile.xxv0.framework.util;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Operations on {@link String} that are {@code null} safe.
 * <p/>
 * RBCStringUtils are applied on Strings and extends {@link StringUtils} to
 * provide additional functions
 */
public abstract class RBCStringUtils extends StringUtils {

	/**
	 * Name of Class
	 */
	private static final String className = RBCStringUtils.class.getName();

	/**
	 * Define the Logger
	 */
	private static final RBCLogger logger = RBCLogger.getLogger(className);

	/**
	 * Decodes a percent-escaped string by turning the %XX sequences into
	 * unicode escapes and unescaping them.
	 *
	 * @param inputText
	 *            The text who contains characters to unescape
	 * @return The unescape text, or an empty string for empty input
	 **/
	public static String decodeEscapedString(final String inputText) {
		if (StringUtils.isEmpty(inputText)) {
			return StringUtils.EMPTY;
		}

		String unescapedString;
		try {
			unescapedString = StringEscapeUtils.unescapeEcmaScript(replaceEach(inputText,
			        new String[] { "%", "%2A", "%2B", "%2D", "%2E", "%2F", "%5F", "%40" }, new String[] { "\\u00", "*", "+",
			                "-", ".", "/", "_", "@" }));
		} catch (IllegalArgumentException e) {
			unescapedString = inputText;
		}

		return unescapedString;
	}

}
