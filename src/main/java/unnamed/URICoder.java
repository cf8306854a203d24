package unnamed;

import java.io.UnsupportedEncodingException;

import multime.MultiME;

/**
 * Percent-encoding for form bodies, which CLDC lacks.
 */
public class URICoder {
	private static final String KEPT = "-_.!~*'()";
	private static final String HEX = "0123456789ABCDEF";

	static {
		MultiME.classLoaded("URICoder");
	}

	/**
	 * Encodes the UTF-8 bytes of the text: letters, digits and -_.!~*'() stay, every other byte
	 * becomes %XX.
	 */
	public static String encodeSequence(String text) {
		byte[] bytes;
		try {
			bytes = text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.toString());
		}
		StringBuffer encoded = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xff;
			if ((b >= 'A' && b <= 'Z') || (b >= 'a' && b <= 'z') || (b >= '0' && b <= '9')
					|| KEPT.indexOf(b) >= 0) {
				encoded.append((char) b);
			} else {
				encoded.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 15));
			}
		}
		return encoded.toString();
	}
}
