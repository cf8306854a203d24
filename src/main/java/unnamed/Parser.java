package unnamed;

import multime.MultiME;

/**
 * Reads the translation service's reply and adjusts texts for the phone's keypad and fonts.
 */
public class Parser {
	private static final String CHINESE_MARKS = "\uff0c\u3002\uff01\uff1f\uff1a\uff1b\uff08\uff09";
	private static final String ASCII_MARKS = ",.!?:;()";
	// Russian keys ы Ы э Э ъ Ъ carry the Ukrainian letters і І є Є ї Ї.
	private static final String RUSSIAN_KEYS = "\u044b\u042b\u044d\u042d\u044a\u042a";
	private static final String UKRAINIAN_LETTERS = "\u0456\u0406\u0454\u0404\u0457\u0407";

	static {
		MultiME.classLoaded("Parser");
	}

	/**
	 * The reply body is a JSON string literal. Returns the text inside the quotes with its escapes
	 * decoded.
	 */
	public String parseanswer(String body) {
		StringBuffer text = new StringBuffer();
		for (int i = body.indexOf('"') + 1; i < body.length(); i++) {
			char c = body.charAt(i);
			if (c == '"') break;
			if (c == '\\') {
				c = body.charAt(++i);
				switch (c) {
				case 'b': c = '\b'; break;
				case 'f': c = '\f'; break;
				case 'n': c = '\n'; break;
				case 'r': c = '\r'; break;
				case 't': c = '\t'; break;
				case 'u': {
					c = (char) Integer.parseInt(body.substring(i + 1, i + 5), 16);
					i += 4;
				} break;
				}
			}
			text.append(c);
		}
		return text.toString();
	}

	/**
	 * Cyrillic phone fonts have no CJK glyphs, so full-width Chinese punctuation becomes ASCII.
	 */
	public String chinese(String text) {
		return replaceChars(text, CHINESE_MARKS, ASCII_MARKS);
	}

	/**
	 * Ukrainian typed on a Russian keypad: puts in the Ukrainian letters that sit on Russian keys.
	 */
	public String parseukr(String text) {
		return replaceChars(text, RUSSIAN_KEYS, UKRAINIAN_LETTERS);
	}

	private static String replaceChars(String text, String from, String to) {
		for (int i = 0; i < from.length(); i++)
			text = text.replace(from.charAt(i), to.charAt(i));
		return text;
	}
}
