package com.kakao.skeleton.util;

/**
 * Hangul helpers for sorting and searching names: initial consonants (choseong) of syllables,
 * decomposition into jamo and the kind of a character.
 */
public final class HangulUtils {
	private static final char SYLLABLE_FIRST = 0xAC00;
	private static final char SYLLABLE_LAST = 0xD7A3;
	private static final int MEDIAL_COUNT = 21;
	private static final int FINAL_COUNT = 28;

	private static final char[] INITIALS = { 0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142, 0x3143, 0x3145, 0x3146,
			0x3147, 0x3148, 0x3149, 0x314A, 0x314B, 0x314C, 0x314D, 0x314E };
	private static final char MEDIAL_FIRST = 0x314F;
	private static final char[] FINALS = { 0, 0x3131, 0x3132, 0x3133, 0x3134, 0x3135, 0x3136, 0x3137, 0x3139, 0x313A, 0x313B, 0x313C,
			0x313D, 0x313E, 0x313F, 0x3140, 0x3141, 0x3142, 0x3144, 0x3145, 0x3146, 0x3147, 0x3148, 0x314A, 0x314B, 0x314C, 0x314D,
			0x314E };

	/** Kinds returned by getCharType. */
	public static final int TYPE_HANGUL = 0;
	public static final int TYPE_ENGLISH = 1;
	public static final int TYPE_NUMBER = 2;
	public static final int TYPE_OTHER = 3;

	private HangulUtils() {
	}

	private static boolean isSyllable(char c) {
		return c >= SYLLABLE_FIRST && c <= SYLLABLE_LAST;
	}

	private static boolean isInitialJamo(char c) {
		for (char i : INITIALS) {
			if (i == c)
				return true;
		}
		return false;
	}

	/**
	 * True for a Hangul syllable or a consonant jamo, that is a character with an initial
	 * consonant.
	 */
	public static boolean isChosung(char c) {
		return isSyllable(c) || isInitialJamo(c);
	}

	/**
	 * True when the text is made of initial consonants only, such as a search for "ㄱㅊ".
	 */
	public static boolean isChosung(String s) {
		return s != null && s.length() > 0 && isAllChosung(s.toCharArray());
	}

	public static boolean isAllChosung(char[] chars) {
		if (chars == null || chars.length == 0)
			return false;
		for (char c : chars) {
			if (!isInitialJamo(c))
				return false;
		}
		return true;
	}

	/** True when the text holds at least one composed syllable. */
	public static boolean isComposed(String s) {
		if (s == null)
			return false;
		for (int i = 0; i < s.length(); i++) {
			if (isSyllable(s.charAt(i)))
				return true;
		}
		return false;
	}

	/** Splits each syllable into its jamo; other characters stay. */
	public static String decompose(String s) {
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder(s.length() * 3);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (isSyllable(c)) {
				int index = c - SYLLABLE_FIRST;
				sb.append(INITIALS[index / (MEDIAL_COUNT * FINAL_COUNT)]);
				sb.append((char) (MEDIAL_FIRST + (index % (MEDIAL_COUNT * FINAL_COUNT)) / FINAL_COUNT));
				char fin = FINALS[index % FINAL_COUNT];
				if (fin != 0)
					sb.append(fin);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Replaces each syllable by its initial consonant; other characters stay. */
	public static String toInitials(String s) {
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			sb.append(getInitialConsonant(s.charAt(i)));
		}
		return sb.toString();
	}

	/** Keeps the initial consonants of the text and drops everything else. */
	public static String toChosung(String s) {
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = getInitialConsonant(s.charAt(i));
			if (isInitialJamo(c))
				sb.append(c);
		}
		return sb.toString();
	}

	private static char getInitialConsonant(char c) {
		if (isSyllable(c))
			return INITIALS[(c - SYLLABLE_FIRST) / (MEDIAL_COUNT * FINAL_COUNT)];
		return c;
	}

	/**
	 * The initial consonant of the first character, or the character itself when it is not a
	 * syllable; a blank text gives a space.
	 */
	public static char getInitialConsonant(String s) {
		if (s == null || s.length() == 0)
			return ' ';
		return getInitialConsonant(s.charAt(0));
	}

	public static int getCharType(char c) {
		if (isSyllable(c) || (c >= 0x3131 && c <= 0x3163))
			return TYPE_HANGUL;
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))
			return TYPE_ENGLISH;
		if (c >= '0' && c <= '9')
			return TYPE_NUMBER;
		return TYPE_OTHER;
	}

	/** The kind of the first character; a blank text counts as other. */
	public static int getCharType(String s) {
		if (s == null || s.length() == 0)
			return TYPE_OTHER;
		return getCharType(s.charAt(0));
	}

	/**
	 * True when the name holds the typed text, also while the last syllable is still being typed:
	 * both are compared as jamo, ignoring case.
	 */
	public static boolean matches(String name, String typed) {
		if (name == null || typed == null)
			return false;
		return decompose(name.toLowerCase()).contains(decompose(typed.toLowerCase()));
	}
}
