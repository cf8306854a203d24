package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.tools.ToolProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.cldc.file.FileSystem;

public class MidletTest {
	static final String FILES = "Cho\u0323n * File .class";
	static final String EDIT = "S\u01b0\u0309a File .class";
	static File fsRoot;
	static byte[] original;
	File app;
	Host host;

	/** A file system root, and a class with a long constant ahead of three strings. */
	@BeforeClass
	public static void fileSystem() throws Exception {
		fsRoot = Files.createTempDirectory("fsroot").toFile();
		Map<String, String> config = new HashMap<String, String>();
		config.put("fsRoot", fsRoot.getPath() + "/");
		new FileSystem().registerImplementation(config);
		File build = Files.createTempDirectory("sample").toFile();
		File source = new File(build, "Sample.java");
		FileWriter writer = new FileWriter(source);
		writer.write("public class Sample {\n"
				+ "public static long big(long x) { return x + 1234567890123L; }\n"
				+ "public static String[] strings() { return new String[] {\"alpha\", \"beta\", \"gamma\"}; }\n"
				+ "}\n");
		writer.close();
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
				"--release", "8", "-d", build.getPath(), source.getPath()));
		original = Files.readAllBytes(new File(build, "Sample.class").toPath());
	}

	/** Each test starts with the original class in c/app/, and with e/. */
	@Before
	public void sampleClass() throws Exception {
		new File(fsRoot, "e").mkdirs();
		app = new File(fsRoot, "c/app");
		app.mkdirs();
		Files.write(new File(app, "Sample.class").toPath(), original);
		host = new Host("unnamed.Midlet");
		host.await(FILES);
	}

	private void openSample() throws Exception {
		host.select("c/");
		host.select("app/");
		host.select("Sample.class");
		host.await(EDIT);
	}

	private static String text(Displayable form) {
		return ((StringItem) ((Form) form).get(0)).getText();
	}

	@Test
	public void startsOnTheRoots() throws Exception {
		String[] roots = Host.entries(host.current());
		Arrays.sort(roots);
		assertArrayEquals(new String[] {"c/", "e/"}, roots);
	}

	@Test
	public void editsAndSavesAClass() throws Exception {
		openSample();
		assertArrayEquals(new String[] {"alpha", "beta", "gamma"}, Host.entries(host.current()));
		host.select("beta");
		((TextBox) host.current()).setString("B\u00eata, edited");
		host.press("Oke");
		host.press("L\u01b0u file");

		URLClassLoader loader = new URLClassLoader(new URL[] {app.toURI().toURL()}, null);
		Class<?> sample = loader.loadClass("Sample");
		assertArrayEquals(new String[] {"alpha", "B\u00eata, edited", "gamma"},
				(String[]) sample.getMethod("strings").invoke(null));
		assertEquals(1234567890124L, sample.getMethod("big", long.class).invoke(null, 1L));
		File bak = new File(app, "Sample.class.bak");
		assertArrayEquals(original, Files.readAllBytes(bak.toPath()));

		host.press("\u0110\u00f3ng l\u1ea1i");
		assertEquals("\u0110\u1ec3 l\u1ea1i File ph\u1ee5 kh\u00f4ng ?", text(host.current()));
		host.press("Kh\u00f4ng");
		host.await(FILES);
		assertFalse(bak.exists());
	}

	@Test
	public void asksBeforeEditsAreLost() throws Exception {
		openSample();
		host.select("alpha");
		((TextBox) host.current()).setString("changed");
		host.press("Hu\u0309y");
		assertEquals("Hu\u1ef7 \u0111\u1ea7u v\u00e0o ?", text(host.current()));
		host.press("Co\u0301 kh\u00f4ng");
		host.select("alpha");
		((TextBox) host.current()).setString("changed");
		host.press("Oke");
		// a save that fails, here for want of the backup, leaves the edits unsaved
		new File(app, "Sample.class.bak").delete();
		host.press("L\u01b0u file");
		host.await("Sai l\u1ea7m");
		host.press(Alert.DISMISS_COMMAND.getLabel());
		host.press("\u0110\u00f3ng l\u1ea1i");
		assertEquals("Thoa\u0301t ra l\u01b0u File m\u01a1\u0301i ?", text(host.current()));
	}

	@Test
	public void backSelectsTheFolderLeft() throws Exception {
		host.select("e/");
		host.press("Tr\u01a1\u0309 v\u00ea\u0300");
		List roots = (List) host.await(FILES);
		assertEquals("e/", roots.getString(roots.getSelectedIndex()));
	}

	@Test
	public void listsLargeAndVanishedFolders() throws Exception {
		File many = new File(fsRoot, "e/many");
		many.mkdirs();
		for (int i = 0; i < 300; i++)
			new File(many, i + ".class").createNewFile();
		host.select("e/");
		host.select("many/");
		assertEquals(300, ((List) host.current()).size());
		for (File f : many.listFiles())
			f.delete();
		many.delete();
		new File(fsRoot, "e").delete();
		host.press("Tr\u01a1\u0309 v\u00ea\u0300");
		assertEquals(0, ((List) host.await(FILES)).size());
	}

	@Test
	public void helpPagesWrapAfterTheLast() throws Exception {
		host.press("H\u01b0\u01a1\u0301ng d\u00e2\u0303n");
		String first = text(host.current());
		host.press("Co\u0300n H\u01a1n n\u01b0\u0303a");
		assertNotEquals(first, text(host.current()));
		for (int page = 2; page <= 11; page++)
			host.press("Co\u0300n H\u01a1n n\u01b0\u0303a");
		assertEquals(first, text(host.current()));
	}
}
