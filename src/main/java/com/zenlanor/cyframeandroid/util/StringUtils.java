/*
 * Supplies the app's text helpers: blank checks, reading a stream as text, showing JSON numbers
 * that arrive as Double without ".0", and filling the article page template. getNewsTempPage
 * builds on converStreamToString and DoubleParseString.
 */
package com.zenlanor.cyframeandroid.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers.
 */
public class StringUtils {

	/**
	 * Matches ${name} where name holds letters, digits or underscores; ${a-b} is not matched and
	 * stays in the page as written.
	 */
	private static final Pattern TEMPLATE_FIELD = Pattern.compile("\\$\\{(\\w+)\\}");

	/** True for null, empty or whitespace-only text. */
	public static boolean isBlankAndEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlankAndEmpty(String str) {
		return !isBlankAndEmpty(str);
	}

	/** Reads the whole stream as UTF-8 and closes it. */
	public static String converStreamToString(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString(GlobalConstant.DEFAULT_CHARSET);
		} finally {
			// Closed in finally, so the stream is closed on failure too, and callers must not read
			// it afterwards.
			in.close();
		}
	}

	/** "3.0" → "3": a number parsed as Double, shown as a whole number when it is one. */
	public static String DoubleParseString(String str) {
		try {
			double d = Double.parseDouble(str);
			// Only whole, finite values lose their fraction, so "2.5" stays "2.5"; Infinity is
			// excluded because casting it to long would give Long.MAX_VALUE.
			if (d == Math.rint(d) && !Double.isInfinite(d)) {
				return String.valueOf((long) d);
			}
			return String.valueOf(d);
		} catch (Exception e) {
			// Text that is not a number, such as "abc", comes back unchanged.
			return str;
		}
	}

	/** "3.0" → 3; text that is no number gives 0. */
	public static int DoubleParseInt(String str) {
		try {
			// Truncates toward zero, so "-2.7" gives -2.
			return (int) Double.parseDouble(str);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Fills the article template: each ${field} becomes the article's value for that field
	 * (whole numbers without ".0"); a field the article lacks becomes empty.
	 */
	public static String getNewsTempPage(InputStream template, Map<String, Object> news)
			throws IOException {
		String page = converStreamToString(template);
		Matcher m = TEMPLATE_FIELD.matcher(page);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			Object value = news.get(m.group(1));
			String text = value == null ? ""
					: value instanceof Double ? DoubleParseString(value.toString()) : value.toString();
			// quoteReplacement keeps '$' and '\' in a value literal instead of reading them as
			// group references.
			m.appendReplacement(sb, Matcher.quoteReplacement(text));
		}
		// Copies the text after the last placeholder.
		m.appendTail(sb);
		return sb.toString();
	}
}
