package unnamed;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts a MIDlet in MicroEmulator headless, and works its screens as a user would. */
class Host {
	final MIDlet midlet;

	Host(String midletClass) throws Exception {
		MIDlet before = MIDletBridge.getCurrentMIDlet();
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", midletClass});
		long end = System.currentTimeMillis() + 10000;
		MIDlet m;
		while ((m = MIDletBridge.getCurrentMIDlet()) == null || m == before
				|| Display.getDisplay(m).getCurrent() == null) {
			assertTrue("MIDlet did not show a screen", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		midlet = m;
	}

	Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	/** Waits until the current screen has the given title. */
	Displayable await(String title) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (current() == null || !title.equals(current().getTitle())) {
			assertTrue("no screen titled " + title, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		return current();
	}

	/** Presses the command with this label on the current screen. */
	void press(String label) throws Exception {
		Displayable d = current();
		Vector commands = (Vector) call(d, "getCommands");
		for (int i = 0; i < commands.size(); i++) {
			Command c = (Command) commands.elementAt(i);
			if (c.getLabel().equals(label)) {
				fire(c, d);
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + d.getTitle());
	}

	/** Selects an entry of the current implicit list. */
	void select(String entry) throws Exception {
		List list = (List) current();
		for (int i = 0; i < list.size(); i++) {
			if (list.getString(i).equals(entry)) {
				list.setSelectedIndex(i, true);
				fire(List.SELECT_COMMAND, list);
				return;
			}
		}
		throw new AssertionError("no entry " + entry + " in " + list.getTitle());
	}

	private void fire(Command c, Displayable d) throws Exception {
		((CommandListener) call(d, "getCommandListener")).commandAction(c, d);
		settle();
	}

	/** Waits until the host has carried out the screen changes asked for so far. */
	void settle() throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(midlet).callSerially(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		assertTrue("host did not settle", done.await(10, TimeUnit.SECONDS));
	}

	static String[] entries(Displayable d) {
		List list = (List) d;
		String[] entries = new String[list.size()];
		for (int i = 0; i < entries.length; i++)
			entries[i] = list.getString(i);
		return entries;
	}

	private static Object call(Displayable d, String name) throws Exception {
		Method m = Displayable.class.getDeclaredMethod(name);
		m.setAccessible(true);
		return m.invoke(d);
	}
}
