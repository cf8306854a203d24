package unnamed;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class MainTest {
	@Test
	public void startsOnTheMenu() throws Exception {
		Host host = new Host("unnamed.Main");
		assertArrayEquals(new String[] {"Di\u0323ch v\u0103n ba\u0309n ",
				"Gi\u01a1\u0301i thi\u00ea\u0323u ta\u0301c gia\u0309", "Thoa\u0301t"},
				Host.entries(host.await("Google Di\u0323ch")));
	}
}
