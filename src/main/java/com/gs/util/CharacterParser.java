package com.gs.util;

/**
 * Chinese to pinyin initials for the A-Z index of the city list. GB2312 orders its first-level
 * characters (0xB0A1-0xD7F9, the 3755 common ones) by pinyin, so the letter of such a character
 * is found from the code where each initial's run begins. Other characters are kept as they are.
 */
public class CharacterParser {
	private static final int[] STARTS = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
			0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
			0xD4D1, 0xD7FA };
	private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
	private static CharacterParser instance = new CharacterParser();

	public static CharacterParser getInstance() {
		return instance;
	}

	/** The spelling of chinese as pinyin initials, e.g. "北京" gives "bj". */
	public static String getSelling(String chinese) {
		StringBuilder sb = new StringBuilder();
		for (char c : chinese.toCharArray())
			sb.append(initial(c));
		return sb.toString();
	}

	private static char initial(char c) {
		if (c < 0x80)
			return c;
		try {
			byte[] b = String.valueOf(c).getBytes("GB2312");
			int code = b.length == 2 ? ((b[0] & 0xff) << 8) | (b[1] & 0xff) : 0;
			for (int i = LETTERS.length() - 1; i >= 0; i--)
				if (code >= STARTS[i] && code < STARTS[LETTERS.length()])
					return LETTERS.charAt(i);
		} catch (java.io.UnsupportedEncodingException e) {
		}
		return c;
	}
}
