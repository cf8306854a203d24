package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ParserTest {
	private final Parser parser = new Parser();

	@Test
	public void answerIsTheJsonStringDecoded() {
		assertEquals("Hola \"mundo\"!\n\\/\t\u00e9",
				parser.parseanswer("\"Hola \\\"mundo\\\"\\u0021\\n\\\\\\/\\t\\u00E9\"\n"));
	}

	@Test
	public void chinesePunctuationBecomesAscii() {
		assertEquals("\u4f60\u597d,\u4e16\u754c.!?:;()",
				parser.chinese("\u4f60\u597d\uff0c\u4e16\u754c\u3002\uff01\uff1f\uff1a\uff1b\uff08\uff09"));
	}

	@Test
	public void russianKeysGiveUkrainianLetters() {
		assertEquals("\u0456\u0406\u0454\u0404\u0457\u0407\u0430",
				parser.parseukr("\u044b\u042b\u044d\u042d\u044a\u042a\u0430"));
	}

	@Test
	public void textIsPercentEncodedAsUtf8() {
		assertEquals("Xin%20ch%C3%A0o-_.!~*'()%26%3D%2B", URICoder.encodeSequence("Xin ch\u00e0o-_.!~*'()&=+"));
	}
}
