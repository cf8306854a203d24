/*
 * Stand-in for the runtime of the MIDlet-merging tool that joined the two MIDlets of this suite.
 * The real runtime is not available; here the host starts each MIDlet itself, so this only hands
 * on to the MIDP calls it wraps and adds no commands of its own.
 */
package multime;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class MultiME {
	public static void classLoaded(String name) {
	}

	public static boolean previewCommandAction(Object listener, Command c, Displayable d) {
		return false;
	}

	public static Image createImage(String path, String owner) throws IOException {
		return Image.createImage(path);
	}

	public static RecordStore openRecordStore(String name, boolean create, String owner)
			throws RecordStoreException {
		return RecordStore.openRecordStore(name, create);
	}
}
