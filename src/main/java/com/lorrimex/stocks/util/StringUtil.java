package com.lorrimex.stocks.util;

import android.graphics.Color;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StringUtil {
	/**
	 * Keeps the characters in [start, end). The tail is deleted first so that start still points
	 * at the same place; ("abcdef", 1, 4) gives "bcd".
	 */
	public static String substringRange(String source, int start, int end) {
		StringBuilder sb = new StringBuilder(source);
		sb.delete(end, source.length());
		sb.delete(0, start);
		return sb.toString();
	}

	public static String insertAt(String source, String insertedString, int position) {
		StringBuilder sb = new StringBuilder(source);
		sb.insert(position, insertedString);
		String str = sb.toString();
		sb.delete(0, sb.length());
		return str;
	}

	public static String escapeUnicode(String name) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < name.length(); i++) {
			sb.append("\\u" + Integer.toHexString(name.charAt(i)));
		}
		return sb.toString();
	}

	public static String unescapeUnicode(String name) {
		StringBuffer sb = new StringBuffer();
		String[] hex = name.split("\\\\u");
		for (int i = 1; i < hex.length; i++) {
			int data = Integer.parseInt(hex[i], 16);
			sb.append((char) data);
		}
		return sb.toString();
	}

	private static DecimalFormat decimal2Format = new DecimalFormat("0.00");
	private static DecimalFormat decimal1Format = new DecimalFormat("0.0");

	/**
	 * Keeps two decimals at every scale: 123456 gives "12.35万", 250000000 gives "2.50亿", and 12.5
	 * gives "12.50".
	 */
	public static String formatCount(float count) {
		if (count >= 10000 * 10000) {
			return decimal2Format.format(count / (10000 * 10000)) + "亿";
		} else if (count >= 10000) {
			return decimal2Format.format(count / 10000) + "万";
		} else {
			return decimal2Format.format(count);
		}
	}

	/**
	 * Scaled values keep one decimal and values below 10000 print as they are: 15000 gives "1.5万"
	 * and 9999 gives "9999".
	 */
	public static String formatCount(int count) {
		if (count >= 10000 * 10000) {
			return decimal1Format.format((float) count / (10000 * 10000)) + "亿";
		} else if (count >= 10000) {
			return decimal1Format.format((float) count / 10000) + "万";
		} else {
			return String.valueOf(count);
		}
	}

	/**
	 * If either argument is null the result is false, even when both are null.
	 */
	public static boolean equalsIgnoreEmpty(String str1, String str2) {
		if (str1 == null || str2 == null) return false;
		if (TextUtils.isEmpty(str1)) str1 = "";
		if (TextUtils.isEmpty(str2)) str2 = "";
		return str1 == str2 || str2.equals(str1);
	}

	/**
	 * The running index adds the length consumed up to the end of each match, then subtracts the
	 * match length to get its start. Matches do not overlap: ("abab", "ab") gives [0, 2].
	 */
	public static List<Integer> indexesOf(String sourceText, String str) {
		List<Integer> indexes = new ArrayList<>();
		int index = 0;
		String text = sourceText;
		while (text.indexOf(str) != -1) {
			index += text.substring(0, text.indexOf(str) + str.length()).length();
			indexes.add(index - str.length());
			text = text.substring(text.indexOf(str) + str.length());
		}
		return indexes;
	}

	/**
	 * Null, empty and non-numeric input all give 0, so a result of 0 cannot tell them apart.
	 */
	public static int parseIntSafe(String str) {
		int value = 0;
		if (TextUtils.isEmpty(str)) return 0;
		try {
			value = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static int parseColorSafe(String str) {
		int value = Color.TRANSPARENT;
		if (TextUtils.isEmpty(str)) return value;
		// "0xFF336699" becomes "#336699" for Color.parseColor. Unparseable input leaves
		// Color.TRANSPARENT.
		if (str.contains("0xFF")) {
			str = str.replace("0xFF", "#");
		}
		try {
			value = Color.parseColor(str);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} finally {
			return value;
		}
	}
}
