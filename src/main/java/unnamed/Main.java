package unnamed;

import multime.FakeDisplay;
import multime.FakeMIDlet;
import multime.MultiME;

/**
 * Start of the translator MIDlet: holds the display and the parts that Menu and Translator reach.
 */
public class Main extends FakeMIDlet {
	public static FakeDisplay disp;
	public static Main main;
	public static Menu menu;
	public static Translator translator;
	public static Parser parser;

	static {
		MultiME.classLoaded("Main");
	}

	public void startApp() {
		main = this;
		// Translator's constructor may show a record store error, so disp comes first.
		disp = FakeDisplay.getDisplay(this);
		parser = new Parser();
		menu = new Menu();
		translator = new Translator();
		menu.start();
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
}
