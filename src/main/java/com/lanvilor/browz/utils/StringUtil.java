/*
 * Small helpers for currency display and input checks, each treating null in its own way.
 */
package com.lanvilor.browz.utils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public final class StringUtil {

	public static final String EMPTY = "";
	private static final String SPACE = " ";

	private static final Map<String, String> CURRENCY_MAPPING = new HashMap<String, String>();
	static {
		CURRENCY_MAPPING.put("usd", "$");
		CURRENCY_MAPPING.put("eur", "\u20AC");
	}

	private StringUtil() {

	}

	public static String getCurrencySign(String currency) {
		String sign = EMPTY;

		if (currency == null) {
			sign = EMPTY;
		} else {
			// Lowercasing lets both "USD" and "usd" give "$"; a code not in the map, such as
			// "gbp", gives the empty string.
			sign = CURRENCY_MAPPING.get(currency.toLowerCase());
			if (sign == null) {
				sign = EMPTY;
			}
		}

		return sign;
	}

	public static String formatCurrency(float currency) {
		DecimalFormat df = new DecimalFormat();
		df.setDecimalSeparatorAlwaysShown(true);
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		// Always shows two decimals with default-locale grouping, so 1234.5f gives "1,234.50 AED"
		// in an English locale. The suffix is fixed and does not use getCurrencySign.
		return df.format(currency)+" AED";

	}

	public static String getNotNull(String str) {
		return str == null ? EMPTY : str;
	}
	public static boolean checkMinLength(String str, int length) {
		boolean ok = false;
		// Null counts as too short, so it returns false.
		if (str != null && str.length() >= length) {
			ok = true;
		}
		return ok;
	}
	
	public static boolean checkContainSpace(String str) {
		// Returns true when no space is present, and also for null.
		boolean ok = true;
		if (str != null && str.contains(SPACE)) {
			ok = false;
		}
		return ok;
	}
	public static String removeSpace(String str) {
		// Removes only the plain space character, not tabs; a null argument throws
		// NullPointerException.
		return str.replaceAll(SPACE, EMPTY);
	}
}
