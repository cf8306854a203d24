package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import translate.TranslateService;

public class TranslatorTest {
	static final String MENU = "Google Di\u0323ch";
	static HttpServer service;
	Host host;

	@BeforeClass
	public static void serviceBehindProxy() throws Exception {
		service = TranslateService.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(service.getAddress().getPort()));
	}

	@AfterClass
	public static void stopService() {
		service.stop(0);
	}

	@Before
	public void openTranslator() throws Exception {
		host = new Host("unnamed.Main");
		host.await(MENU);
		host.select("Di\u0323ch v\u0103n ba\u0309n ");
	}

	private void choose(String command, String language) throws Exception {
		host.press(command);
		host.select(language);
	}

	@Test
	public void translatesIntoTheChosenLanguage() throws Exception {
		choose("D\u1ecbch t\u1eeb ti\u00ea\u0301ng", "Ph\u00e1t hi\u1ec7n ng\u00f4n ng\u1eef");
		choose("Di\u0323ch sang ti\u00ea\u0301ng", "Ti\u00ea\u0301ng T\u00e2y Ban Nha");
		TextBox word = (TextBox) host.await("Di\u0323ch : Auto->es");
		word.setString("Hello world");
		host.press("Ok");
		Form result = (Form) host.await("es");
		assertEquals("Hola Mundo", ((StringItem) result.get(0)).getText());

		host.press("Chi ti\u00ea\u0301t");
		assertSame(word, host.current());
		assertEquals("Hola Mundo", word.getString());

		host.press("Ok");
		host.await("es");
		host.press("Tr\u01a1\u0309 v\u00ea\u0300");
		host.await(MENU);
		assertEquals(0, result.size());
	}

	@Test
	public void emptyTextShowsTheErrorAlert() throws Exception {
		TextBox word = (TextBox) host.current();
		word.setString("");
		host.press("Ok");
		host.await("Hay !...");
		host.press("Tr\u01a1\u0309 v\u00ea\u0300");
		assertSame(word, host.current());
	}

	@Test
	public void aFailedRequestShowsOnlyItsError() throws Exception {
		choose("Di\u0323ch sang ti\u00ea\u0301ng", "Ti\u00ea\u0301ng Nga");
		((TextBox) host.current()).setString("Hello world");
		host.press("Ok");
		assertEquals(1, ((Form) host.await("Error")).size());
	}

	@Test
	public void chosenCodesAreKept() throws Exception {
		choose("D\u1ecbch t\u1eeb ti\u00ea\u0301ng", "Ti\u00ea\u0301ng Anh");
		choose("Di\u0323ch sang ti\u00ea\u0301ng", "Ti\u00ea\u0301ng \u0110\u1ee9c");
		new Translator().start();
		host.await("Di\u0323ch : en->de");
	}
}
