package unnamed;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.cldc.file.FileSystem;

public class MidletTest {
	static File fsRoot;

	@BeforeClass
	public static void fileSystem() throws Exception {
		fsRoot = Files.createTempDirectory("fsroot").toFile();
		new File(fsRoot, "c").mkdir();
		new File(fsRoot, "e").mkdir();
		Map<String, String> config = new HashMap<>();
		config.put("fsRoot", fsRoot.getPath() + "/");
		new FileSystem().registerImplementation(config);
	}

	@Test
	public void startsOnTheRoots() throws Exception {
		Host host = new Host("unnamed.Midlet");
		String[] roots = Host.entries(host.await("Cho\u0323n * File .class"));
		Arrays.sort(roots);
		assertArrayEquals(new String[] {"c/", "e/"}, roots);
	}
}
