/*
 * Lets the user browse the phone's file system, pick a .class file and edit the text of its String
 * constants in place. The constructor builds the confirmation screens and the edit box, then
 * probes for one of three file APIs and records it in fileApi; every file helper switches on that
 * value. refreshList fills the browser for currentPath. loadStrings copies the class to a .bak
 * file and parses its constant pool into entryStrings and entryIndices, and saveStrings rebuilds
 * the class from that .bak with the edited values. commandAction routes each command by screen and
 * by command priority, so a save always works on the class loaded last under fileName.
 */
package unnamed;

import com.siemens.mp.io.File;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import multime.FakeDisplay;
import multime.FakeMIDlet;
import multime.MultiME;

/**
 * All screen state lives in instance fields; only the scratch buffer and the help pages are
 * static, and the two static routines at the end of the class reset or clear them.
 */
public class Midlet extends FakeMIDlet implements CommandListener {

	static {
		// Reports the class name to MultiME while the static initializer runs;
		// staticClinitSuperClone repeats this call.
		MultiME.classLoaded("Midlet");
	}

	/**
	 * Shared scratch for the fixed-size reads in loadStrings and saveStrings. The largest read is
	 * 8 bytes, so 16 bytes is enough.
	 */
	private static byte[] buffer = new byte[16];
	/**
	 * Help pages shown one at a time by showHelp; the next-page command walks helpIndex through
	 * them and wraps to the first.
	 */
	private static String[] helpTexts = {
		"Di\u0323ch File.Class Java r\u00e2\u0301t nhe\u0323 chi\u0309 va\u0300i chu\u0323c kb co\u0301 \u0111u\u00f4i .jar ti\u0301ch h\u01a1\u0323p h\u00e2\u0300u h\u00ea\u0301t cho t\u00e2\u0301t ca\u0309 ca\u0301c loa\u0323i \u0111i\u1ec7n tho\u1ea1i h\u1ed7 tr\u1ee3 t\u00ednh n\u0103ng s\u01b0\u0309 du\u0323ng java. ",
		"C\u00e2u ho\u0309i th\u01b0\u01a1\u0300ng g\u0103\u0323p :\nL\u00e0m th\u1ebf n\u00e0o \u0111\u1ec3 s\u01b0\u0309 du\u0323ng \u1ee9ng d\u1ee5ng?\n\u1ee8ng d\u1ee5ng n\u00e0y c\u00f3 th\u1ec3 \u0111\u01b0\u1ee3c t\u1ea3i l\u00ean internet \n\u1ee9ng d\u1ee5ng tr\u00ean co\u0301 th\u00ea\u0309 g\u01b0\u0309i th\u00f4ng qua thi\u00ea\u0301t bi\u0323 bluetooth kh\u00f4ng ?",
		"C\u00f3 m\u1ed9t File v\u0103n b\u1ea3n l\u01b0u tr\u1eef trong m\u1ed9t v\u0103n b\u1ea3n ri\u00eang ho\u1eb7c t\u1eadp tin bin. Nh\u1eefng thay \u0111\u1ed5i b\u00ecnh th\u01b0\u1eddng cu\u0309a File  se\u0303 \u0111\u01b0\u01a1\u0323c l\u01b0u la\u0323i va\u0300 m\u00f4\u0323t th\u01b0 mu\u0323c g\u00f4\u0301c m\u01a1\u0301i se\u0303 \u0111\u01b0\u01a1\u0323c ta\u0323o ra",
		"\u01af\u0301ng du\u0323ng ch\u1ec9 l\u00e0m vi\u1ec7c v\u1edbi c\u00e1c File .class ",
		"N\u1ebfu ti\u0300m Kh\u00f4ng th\u00e2\u0301y file.class, h\u00e3y ki\u1ec3m tra la\u0323i va\u0300 b\u1ea1n co\u0301 th\u00ea\u0309 t\u00ecm ki\u1ebfm trong t\u1ea5t c\u1ea3 c\u00e1c th\u01b0 m\u1ee5c v\u00e0 th\u01b0 m\u1ee5c con cu\u0309a thi\u00ea\u0301t bi\u0323",
		"N\u1ebfu b\u1ea1n v\u1eabn c\u00f2n t\u00ecm th\u1ea5y m\u1ed9t s\u1ed1 v\u0103n b\u1ea3n: ch\u1ec9nh s\u1eeda / d\u1ecbch n\u00f3, chi\u0309 n\u00ean di\u0323ch ng\u00f4n ng\u01b0\u0303 kh\u00f4ng n\u00ean c\u00f4\u0301 di\u0323ch ca\u0301c mu\u0323c ca\u0300i \u0111\u0103\u0323t no\u0301 se\u0303 a\u0309nh h\u01b0\u01a1\u0309ng \u0111\u00ea\u0301n java ma\u0300 ba\u0323n \u0111ang chi\u0309nh x\u01b0\u0309a d\u00e2\u0303n \u0111\u00ea\u0301n ho\u0309ng java.",
		"Khi di\u0323ch xong du\u0300ng ph\u00e2\u0300n m\u00ea\u0300m ne\u0301n chu\u0301ng tha\u0300nh m\u00f4\u0323t File_jar thoa\u0301t du\u0300ng tri\u0300nh ma\u0301y \u0111\u1ed5i t\u00ean th\u00e0nh File.jar sau \u0111\u00f3 b\u1ea1n c\u00f3 th\u1ec3 ch\u1ea1y c\u00e1c java v\u00e0 chi\u00eam ng\u01b0\u1ee1ng k\u1ebft qu\u1ea3.",
		"D\u1ecbch File .class \u0111ang l\u00e0m vi\u00ea\u0323c kh\u00f4ng di\u0323ch va\u0300o File .icon .png va\u0300 m\u00f4\u0323t s\u00f4\u0301 File kha\u0301c",
		"N\u1ebfu \u1ee9ng d\u1ee5ng sai hi\u1ec3n th\u1ecb, sau \u0111\u00f3 b\u1ea1n ph\u1ea3i c\u00f3 m\u1ed9t s\u1ed1 ch\u1ec9nh s\u1eeda m\u00e0 kh\u00f4ng ph\u1ea3i l\u00e0 chu\u1ed7i v\u0103n b\u1ea3n \u0111\u01a1n thu\u1ea7n.",
		"B\u1ed5 sung th\u00f4ng tin tr\u1ef1c tuy\u1ebfn tr\u00ean trang web: http://translator.example",
		"C\u1ea3nh b\u00e1o!\nChu\u0301ng t\u00f4i kh\u00f4ng\nchi\u0323u tra\u0301ch nhi\u00ea\u0323m \n\u0111\u1ed1i v\u1edbi b\u1ea5t k\u1ef3 thi\u1ec7t h\u1ea1i na\u0300o cho \u0111i\u1ec7n tho\u1ea1i c\u1ee7a b\u1ea1n \u0111\u01b0\u01a1\u0323c th\u1ef1c hi\u1ec7n b\u1edfi \u1ee9ng d\u1ee5ng n\u00e0y"
		};

	/**
	 * Stack of list positions. A position is pushed when a folder is entered and popped when going
	 * back, so the parent list can reselect the folder that was opened; the stack holds 256
	 * levels.
	 */
	private int[] selectionHistory;
	/**
	 * Number of entries on selectionHistory; the next push writes to this index.
	 */
	private int historyDepth;
	// 1 = JSR-75 FileConnection, 2 = Siemens FileConnection, 3 = Siemens File, 0 = none
	private int fileApi;

	/**
	 * Folder being listed: empty for the list of roots, otherwise a path ending in '/', such as
	 * "a:/dir/", to which entry names are appended.
	 */
	private String currentPath;
	/**
	 * Rebuilt from scratch by every refreshList call, so an older list no longer matches disp in
	 * commandAction.
	 */
	private List fileList;

	/**
	 * Rows are the texts of the class's String constants, in constant-pool order; the selected row
	 * becomes editIndex when editBox opens.
	 */
	private List editList;

	/**
	 * Asked when leaving the editor; both of its commands return to the file list, and its
	 * priority-2 command also deletes the .bak copy.
	 */
	private Screen confirmScreen;
	/**
	 * Asked when closing with changeCount above zero; priority 1 goes on to confirmScreen and
	 * priority 2 returns to the editor.
	 */
	private Screen confirmSaveScreen;
	/**
	 * Asked when the edit box is cancelled with text that differs from the stored value.
	 */
	private Screen confirmDiscardScreen;

	/**
	 * Rebuilt by each showHelp call with the page at helpIndex.
	 */
	private Form helpForm;

	/**
	 * Created only when no file API is found; any command on it ends the MIDlet.
	 */
	private Form errorForm;

	private int helpIndex = 0;

	/**
	 * Single text box reused for every string edit and limited to 512 characters. Its text is
	 * compared with the stored value to tell a change from a no-op.
	 */
	private TextBox editBox;
	/**
	 * Row of editList under edit, captured when the box opens so that the accept and cancel
	 * handlers read the same slot.
	 */
	private int editIndex;
	/**
	 * Number of accepted edits since the last load or successful save; at zero, closing skips the
	 * save prompt.
	 */
	private int changeCount;
	/**
	 * Full path of the last selected entry; for a class under edit it also names the backup,
	 * fileName + ".bak".
	 */
	private String fileName;
	/**
	 * Indexed by constant-pool index. Only slots of UTF8 entries are non-null, and saveStrings
	 * writes those values in place of the originals.
	 */
	private String[] entryStrings;
	/**
	 * For each String constant (tag 8), the pool index of the UTF8 entry that holds its text; row
	 * i of editList shows entryStrings[entryIndices[i]].
	 */
	private int[] entryIndices;

	public Midlet() {
		String profiles = System.getProperty("microedition.profiles");
		// Alert accepts commands only from MIDP 2.0 on. Under a 1.0 profile, or when the property
		// is missing, plain Forms are used in place of the confirmation Alerts.
		if (profiles == null || profiles.endsWith("1.0")) {
			Form form = new Form("Xác nhận");
			confirmScreen = form;
			form.append("Để lại File phụ không ?");
			form = new Form("Xác nhận");
			confirmSaveScreen = form;
			form.append("Thoa\u0301t ra l\u01b0u File m\u01a1\u0301i ?");
			form = new Form("Xác nhận");
			confirmDiscardScreen = form;
			form.append("Huỷ đầu vào ?");
		} else {
			confirmScreen = new Alert("Xác nhận",
				"Để lại File phụ không ?",
				null, AlertType.CONFIRMATION);
			confirmSaveScreen = new Alert("Xác nhận",
				"Thoa\u0301t ra l\u01b0u File m\u01a1\u0301i ?",
				null, AlertType.CONFIRMATION);
			confirmDiscardScreen = new Alert("Xác nhận",
				"Huỷ đầu vào ?",
				null, AlertType.CONFIRMATION);
		}
		// Each confirmation screen carries two commands with priorities 1 and 2; commandAction
		// acts on those priorities, not on the labels.
		confirmScreen.addCommand(
			new Command("Co\u0301 kh\u00f4ng", Command.SCREEN, 1));
		confirmScreen.addCommand(
			new Command("Không", Command.SCREEN, 2));
		confirmScreen.setCommandListener(this);
		confirmSaveScreen.addCommand(
			new Command("Co\u0301 kh\u00f4ng", Command.SCREEN, 1));
		confirmSaveScreen.addCommand(
			new Command("Không", Command.SCREEN, 2));
		confirmSaveScreen.setCommandListener(this);
		confirmDiscardScreen.addCommand(
			new Command("Co\u0301 kh\u00f4ng", Command.SCREEN, 1));
		confirmDiscardScreen.addCommand(
			new Command("Không", Command.SCREEN, 2));
		confirmDiscardScreen.setCommandListener(this);
		// The two commands get priorities 1 and 2, which commandAction treats as accepting the
		// typed text and as cancelling it.
		editBox = new TextBox("Chi\u0309nh s\u01b0\u0309a", "", 512, TextField.ANY);
		editBox.addCommand(new Command("Oke", Command.SCREEN, 1));
		editBox.addCommand(new Command("Hu\u0309y", Command.SCREEN, 2));
		editBox.setCommandListener(this);

		fileApi = 0;
		// Probes classes in order of preference, and the first one found decides fileApi. Catching
		// Throwable also covers the linkage errors a missing optional API can raise.
		try {
			Class.forName("javax.microedition.io.file.FileConnection");
			fileApi = 1;
		} catch (Throwable e) {
			try {
				Class.forName("com.siemens.mp.io.file.FileConnection");
				fileApi = 2;
			} catch (Throwable e2) {
				try {
					Class.forName("com.siemens.mp.io.File");
					fileApi = 3;
				} catch (Throwable e3) {
					// With no API found, this error form is made current and startApp leaves it in
					// place.
					errorForm = new Form("Sai lầm");
					errorForm.append("Không biết hệ thống tập tin !");
					errorForm.addCommand(
						new Command("Thoa\u0301t ra",Command.SCREEN,1));
					errorForm.setCommandListener(this);
					FakeDisplay.getDisplay(this).setCurrent(errorForm);
				}
			}
		}

		// Remembers selections for up to 256 nested folder levels.
		selectionHistory = new int[256];
		historyDepth = 0;
	}

	public void startApp() {
		// With no file API there is no list to show: the error form stays.
		if (fileApi == 0) return;
		// Every start begins at the list of roots.
		currentPath = "";
		refreshList();
		FakeDisplay.getDisplay(this).setCurrent(fileList);
	}

	public void pauseApp() {
		notifyPaused();
	}

	/**
	 * Also called from commandAction to exit; it calls notifyDestroyed whatever the flag.
	 */
	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

	/**
	 * Replaces fileList with the entries of currentPath, or with the roots when currentPath is
	 * empty. It then adds a back or exit command (priority 1), help (2) and about (3). Any
	 * IOException is swallowed, which leaves the empty list made first.
	 */
	private void refreshList() {
		fileList = new List("Cho\u0323n * File .class", List.IMPLICIT);
		switch (fileApi) {
		case 1: {
			// JSR-75 marks folders with a trailing '/', so a name appended to currentPath forms
			// the next path directly.
			if (currentPath.length() > 0) {
				try {
					FileConnection fc = (FileConnection) Connector.open(
						"file:///" + currentPath);
					try {
						// The scratch array starts with 256 names and doubles when it is full.
						String[] scratch = new String[256];
						int i = 0;
						// The check runs in the loop body, before the update stores the next name
						// at scratch[i++]. With 300 entries the array grows to 512 when i reaches
						// 256.
						for (Enumeration e = fc.list();
							e.hasMoreElements();
							scratch[i++] = (String) e.nextElement())
							if (i == scratch.length) scratch = doubled(scratch);
						// Trimmed copy, because the List constructor makes one row per array
						// element.
						String[] names = new String[i];
						System.arraycopy(scratch, 0, names, 0, i);
						fileList = new List("Cho\u0323n * File .class", List.IMPLICIT, names, null);
					} catch (IOException ioe) {}
					fc.close();
				} catch (IOException ioe) {}
			} else {
				// Roots are collected into a fixed array of 256 slots.
				String[] scratch = new String[256];
				int i = 0;
				for (Enumeration e = FileSystemRegistry.listRoots();
					e.hasMoreElements();
					scratch[i++] = (String) e.nextElement())
					;
				String[] names = new String[i];
				System.arraycopy(scratch, 0, names, 0, i);
				fileList = new List("Cho\u0323n * File .class", List.IMPLICIT, names, null);
			}
		} break;
		// Same steps as case 1, through the Siemens FileConnection classes.
		case 2: {
			if (currentPath.length() > 0) {
				try {
					com.siemens.mp.io.file.FileConnection fc =
						(com.siemens.mp.io.file.FileConnection) Connector.open(
							"file:///" + currentPath);
					try {
						String[] scratch = new String[256];
						int i = 0;
						for (Enumeration e = fc.list();
							e.hasMoreElements();
							scratch[i++] = (String) e.nextElement())
							if (i == scratch.length) scratch = doubled(scratch);
						String[] names = new String[i];
						System.arraycopy(scratch, 0, names, 0, i);
						fileList = new List("Cho\u0323n * File .class", List.IMPLICIT, names, null);
					} catch (IOException ioe) {}
					fc.close();
				} catch (IOException ioe) {}
			} else {
				String[] scratch = new String[256];
				int i = 0;
				for (Enumeration e = com.siemens.mp.io.file.FileSystemRegistry.listRoots();
					e.hasMoreElements();
					scratch[i++] = (String) e.nextElement())
					;
				String[] names = new String[i];
				System.arraycopy(scratch, 0, names, 0, i);
				fileList = new List("Cho\u0323n * File .class", List.IMPLICIT, names, null);
			}
		} break;
		case 3: {
			if (currentPath.length() > 0) {
				try {
					String[] entries = File.list(currentPath);
					// leading directory entries get a trailing slash
					for (int i = 0;
						i < entries.length
						&&  File.isDirectory(currentPath + entries[i]);
						i++)
						entries[i] = entries[i] + "/";
					fileList = new List("Cho\u0323n * File .class", List.IMPLICIT, entries, null);
				} catch (IOException ioe) {}
			} else {
				// This branch offers two fixed drive roots instead of listing them.
				fileList = new List("Cho\u0323n * File .class", List.IMPLICIT);
				fileList.append("a:/", null);
				fileList.append("b:/", null);
			}
		} break;
		}

		// commandAction uses priority 1 on this command to go up a level or to exit.
		if (currentPath.length() > 0) {
			fileList.addCommand(new Command("Tr\u01a1\u0309 v\u00ea\u0300", Command.BACK, 1));
		} else {
			fileList.addCommand(new Command("Thoa\u0301t ra", Command.BACK, 1));
		}
		fileList.addCommand(new Command("H\u01b0\u01a1\u0301ng d\u00e2\u0303n", Command.SCREEN, 2));
		fileList.addCommand(new Command("Gi\u01a1\u0301i thi\u00ea\u0323u", Command.SCREEN, 3));
		fileList.setCommandListener(this);
	}

	/**
	 * Returns a copy of a full scratch array with twice its room, for folder listings.
	 */
	private static String[] doubled(String[] scratch) {
		// Example: an array of 256 slots becomes 512 slots, with the first 256 copied and the rest
		// null.
		String[] grown = new String[2 * scratch.length];
		System.arraycopy(scratch, 0, grown, 0, scratch.length);
		return grown;
	}

	/**
	 * Answers through the active API. A path ending in ":/", a drive root such as "a:/", counts as
	 * a folder without any call, and any IOException yields false.
	 */
	private boolean isDirectory(String path) {
		boolean b = false;
		if (path.endsWith(":/")) return true;
		switch (fileApi) {
		case 1: {
			try {
				FileConnection fc =
					(FileConnection) Connector.open("file:///" + path);
				b = fc.isDirectory();
				fc.close();
			} catch (IOException ioe) {}
		} break;
		case 2: {
			try {
				com.siemens.mp.io.file.FileConnection fc =
					(com.siemens.mp.io.file.FileConnection) Connector.open(
					"file:///" + path);
			b = fc.isDirectory();
				fc.close();
			} catch (IOException ioe) {}
		} break;
		case 3: {
			try {
				b = File.isDirectory(path);
			} catch (IOException ioe) {}
		} break;
		}
		return b;
	}

	/**
	 * Same shape as isDirectory; the Siemens File branch counts a path as existing only when
	 * File.exists returns 1.
	 */
	private boolean exists(String path) {
		boolean b = false;
		if (path.endsWith(":/")) return true;
		switch (fileApi) {
		case 1: {
			try {
				FileConnection fc =
					(FileConnection) Connector.open("file:///" + path);
				b = fc.exists();
				fc.close();
			} catch (IOException ioe) {}
		} break;
		case 2: {
			try {
				com.siemens.mp.io.file.FileConnection fc =
					(com.siemens.mp.io.file.FileConnection)
						Connector.open("file:///" + path);
				b = fc.exists();
				fc.close();
			} catch (IOException ioe) {}
		} break;
		case 3: {
			b = File.exists(path) == 1;
		} break;
		}
		return b;
	}

	/**
	 * Returns 0 when the size can't be read; the long from fileSize is cast to int.
	 */
	private int getFileSize(String path) {
		int size = 0;
		switch (fileApi) {
		case 1: {
			try {
				FileConnection fc =
					(FileConnection) Connector.open("file:///" + path);
				size = (int) fc.fileSize();
				fc.close();
			} catch (IOException ioe) {}
		} break;
		case 2: {
			try {
				com.siemens.mp.io.file.FileConnection fc =
					(com.siemens.mp.io.file.FileConnection)
						Connector.open("file:///" + path);
				size = (int) fc.fileSize();
				fc.close();
			} catch (IOException ioe) {}
		} break;
		case 3: {
			try {
				// Siemens File works through integer handles: open returns one, and length and
				// close take it.
				File f = new File();
				int h = f.open(path);
				size = f.length(h);
				f.close(h);
			} catch (IOException ioe) {}
		} break;
		}
		return size;
	}

	/**
	 * Errors are swallowed here, so callers see a failure only when the later open for writing
	 * fails.
	 */
	private void createFile(String path) {
		switch (fileApi) {
		case 1: {
			try {
				FileConnection fc =
					(FileConnection) Connector.open("file:///" + path);
				fc.create();
				fc.close();
			} catch (IOException ioe) {}
		} break;
		case 2: {
			try {
				com.siemens.mp.io.file.FileConnection fc =
					(com.siemens.mp.io.file.FileConnection)
						Connector.open("file:///" + path);
				fc.create();
				fc.close();
			} catch (IOException ioe) {}
		} break;
		// No separate create call is made: the path is opened and the handle closed at once.
		case 3: {
			try {
				File f = new File();
				f.close(f.open(path));
			} catch (IOException ioe) {}
		} break;
		}
	}

	/**
	 * Failures, including a missing file, are ignored, so callers can delete without checking
	 * before they recreate.
	 */
	private void deleteFile(String path) {
		switch (fileApi) {
		case 1: {
			try {
				FileConnection fc =
					(FileConnection) Connector.open("file:///" + path);
				fc.delete();
				fc.close();
			} catch (IOException ioe) {}
		} break;
		case 2: {
			try {
				com.siemens.mp.io.file.FileConnection fc =
					(com.siemens.mp.io.file.FileConnection)
						Connector.open("file:///" + path);
				fc.delete();
				fc.close();
			} catch (IOException ioe) {}
		} break;
		case 3: {
			try {
				File.delete(path);
			} catch (IOException ioe) {}
		} break;
		}
	}

	/**
	 * Replaces dstPath with a byte copy of srcPath. Unlike the other helpers, it lets an
	 * IOException escape after closing the connections, so loadStrings can report it.
	 */
	private void copyFile(String srcPath, String dstPath) throws IOException {
		StreamConnection in = null, out = null;
		DataInputStream input = null;
		DataOutputStream output = null;

		if (exists(dstPath)) deleteFile(dstPath);
		createFile(dstPath);

		try {
			int size = getFileSize(srcPath);
			in = (StreamConnection) Connector.open(
				(fileApi == 3 ? "file://" : "file:///") + srcPath,
				Connector.READ);
			out = (StreamConnection) Connector.open(
				(fileApi == 3 ? "file://" : "file:///") + dstPath,
				Connector.WRITE);

			input = in.openDataInputStream();
			output = out.openDataOutputStream();

			byte[] buf = new byte[2048];

			// Copies the larger of available() and the file size. Example: 5000 bytes go out as
			// 2048, 2048 and 904. readFully throws EOFException if the source holds fewer bytes.
			int k = input.available();
			if (size > k) k = size;
			while (k > 0) {
				int j = Math.min(2048, k);
				input.readFully(buf, 0, j);
				output.write(buf, 0, j);
				k -= j;
			}

			input.close();
			output.close();

			in.close();
			out.close();
		} catch (IOException e) {
			// Closing is best effort, and the original exception is rethrown.
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e2) {}
			throw e;
		}
	}

	/**
	 * Shows an empty editList, makes a fresh .bak copy of fileName and reads the constant pool
	 * from that copy. On success editList holds one row per String constant and changeCount is
	 * reset. On failure an error Alert leads back to the file list.
	 */
	private void loadStrings() {
		fileList.setTitle("\u0110o\u0323c ");

		editList = new List("", List.IMPLICIT);
		editList.addCommand(new Command("Lưu file", Command.SCREEN, 1));
		editList.addCommand(new Command("Đóng lại", Command.SCREEN, 2));
		editList.setCommandListener(this);
		FakeDisplay.getDisplay(this).setCurrent(editList);

		// Removes any leftover backup before copying.
		deleteFile(fileName + ".bak");

		StreamConnection in = null;
		DataInputStream input = null;

		try {
			// Parsing the copy rather than the original lets saveStrings later rebuild fileName
			// from the same bytes.
			copyFile(fileName, fileName + ".bak");
			in = (StreamConnection) Connector.open(
				(fileApi == 3 ? "file://" : "file:///") + fileName + ".bak");
			input = in.openDataInputStream();

			// skip magic and version, then read the constant pool count
			input.readFully(buffer, 0, 8);
			input.readFully(buffer, 0, 2);
			// Big-endian 16-bit count. The pool's entries sit at indices 1 to num - 1, so slot 0
			// stays unused.
			int num = ((buffer[0] & 0xff) << 8) | (buffer[1] & 0xff);
			entryStrings = new String[num];
			// Sized for the case where every entry is a String constant, then trimmed into
			// entryIndices.
			int[] foundIndices = new int[num];
			int foundCount = 0;

			for (int i = 1; i < num; i++) {
				// Progress updates whenever the low four bits are all set: i = 15, 31, 47 and so
				// on. With num = 60, i = 15 shows 25%.
				if ((i & 15) == 15)
					fileList.setTitle("\u0110o\u0323c "
							+ (100 * i / num)
							+ "%");

				// constant pool tag: keep UTF8 values and the indices used by String constants
				input.readFully(buffer, 0, 1);
				// Tags follow the JVM class file format. Tag 1 is UTF8, read by readUTF as a
				// 2-byte length plus modified UTF-8. Tags 3 and 4 hold four bytes, tags 7 and 8 a
				// 2-byte index, and tags 9 to 12 two 2-byte indices.
				switch (buffer[0] & 0xff) {
				case 1: {
					entryStrings[i] = input.readUTF();
				} break;
				case 3: {
					input.readFully(buffer, 0, 4);
				} break;
				case 4: {
					input.readFully(buffer, 0, 4);
				} break;
				case 5: {
					// Long and double entries take two pool slots, hence the extra i++.
					input.readFully(buffer, 0, 8); i++;
				} break;
				case 6: {
					input.readFully(buffer, 0, 8); i++;
				} break;
				case 7: {
					input.readFully(buffer, 0, 2);
				} break;
				case 8: {
					input.readFully(buffer, 0, 2);
					// Records the UTF8 index this String constant points to. It may be higher than
					// i, which works because texts are looked up only after the whole pool is
					// read.
					foundIndices[foundCount++] =
						((buffer[0] & 0xff) << 8) | (buffer[1] & 0xff);
				} break;
				case 9: {
					input.readFully(buffer, 0, 4);
				} break;
				case 10: {
					input.readFully(buffer, 0, 4);
				} break;
				case 11: {
					input.readFully(buffer, 0, 4);
				} break;
				case 12: {
					input.readFully(buffer, 0, 4);
				} break;
				}
			}
			entryIndices = new int[foundCount];
			System.arraycopy(foundIndices, 0,
				entryIndices, 0, foundCount);

			input.close();
		} catch (IOException ioe) {
			if (input != null) try { input.close(); } catch (IOException e2) {}
			if (in != null) try { in.close(); } catch (IOException e2) {}
			// The Alert's next screen is fileList.
			Alert alert = new Alert("Sai lầm", ioe.toString(), null, AlertType.ERROR);
			FakeDisplay.getDisplay(this).setCurrent(alert, fileList);
			return;
		}

		// Each row of the edit list maps through entryIndices to a slot in entryStrings. When two
		// rows share a slot, editing one changes the stored value for both, but only the selected
		// row is redrawn.
		for (int i = 0; i < entryIndices.length; i++)
			editList.append(entryStrings[entryIndices[i]], null);
		editList.setTitle("S\u01b0\u0309a File .class");

		try {
			// Only the data stream was closed inside the try, so the connection is closed here.
			in.close();
		} catch (IOException e2) {}

		changeCount = 0;
	}

	/**
	 * Rewrites fileName from the .bak copy. The header and every pool entry are copied, except
	 * UTF8 entries whose entryStrings slot is set, which are written from memory; the bytes after
	 * the pool follow unchanged. The .bak is never written here, so repeated saves all start from
	 * the same bytes.
	 */
	private void saveStrings() {
		editList.setTitle("Viết ...");

		StreamConnection in = null, out = null;
		DataInputStream input = null;
		DataOutputStream output = null;

		// Read before fileName is deleted; it tells how many bytes follow the pool.
		int originalSize = getFileSize(fileName + ".bak");
		int p = 0;

		// The original is deleted and recreated empty before writing, while the .bak keeps the
		// full original.
		deleteFile(fileName);
		createFile(fileName);

		try {
			in = (StreamConnection) Connector.open(
				(fileApi == 3 ? "file://" : "file:///") + fileName + ".bak",
				Connector.READ);
			out = (StreamConnection) Connector.open(
				(fileApi == 3 ? "file://" : "file:///") + fileName,
				Connector.WRITE);
			input = in.openDataInputStream();
			output = out.openDataOutputStream();

			input.readFully(buffer, 0, 8);
			output.write(buffer, 0, 8);
			input.readFully(buffer, 0, 2);
			output.write(buffer, 0, 2);
			int num = ((buffer[0] & 0xff) << 8) | (buffer[1] & 0xff);
			// p tracks how many bytes of the original file have been consumed
			p += num + 9;

			for (int i = 1; i < num; i++) {
				if ((i & 15) == 15)
					editList.setTitle("Viết ..."
							+ (100 * i / num) + "%");

				input.readFully(buffer, 0, 1);
				output.write(buffer, 0, 1);
				switch (buffer[0] & 0xff) {
				case 1: {
					// Every set UTF8 slot is rewritten, changed or not. The original bytes are
					// still read to advance input, and p grows by the original length plus 2, not
					// by what was written.
					if (entryStrings[i] != null) {
						output.writeUTF(entryStrings[i]);
						input.readFully(buffer, 0, 2);
						byte[] b = new byte[((buffer[0] & 0xff) << 8) | (buffer[1] & 0xff)];
						input.readFully(b);
						p += b.length + 2;
					} else {
						input.readFully(buffer, 0, 2);
						byte[] b = new byte[((buffer[0] & 0xff) << 8) | (buffer[1] & 0xff)];
						input.readFully(b);
						output.write(b);
						p += b.length + 2;
					}
				} break;
				case 3: {
					input.readFully(buffer, 0, 4); output.write(buffer, 0, 4); p += 4;
				} break;
				case 4: {
					input.readFully(buffer, 0, 4); output.write(buffer, 0, 4); p += 4;
				} break;
				case 5: {
					// The entry has eight payload bytes, but the second slot's tag byte was
					// already counted in p, so 7 is added; with the i++, p stays exact.
					input.readFully(buffer, 0, 8); output.write(buffer, 0, 8); i++; p += 7;
				} break;
				case 6: {
					input.readFully(buffer, 0, 8); output.write(buffer, 0, 8); i++; p += 7;
				} break;
				case 7: {
					input.readFully(buffer, 0, 2); output.write(buffer, 0, 2); p += 2;
				} break;
				case 8: {
					input.readFully(buffer, 0, 2); output.write(buffer, 0, 2); p += 2;
				} break;
				case 9: {
					input.readFully(buffer, 0, 4); output.write(buffer, 0, 4); p += 4;
				} break;
				case 10: {
					input.readFully(buffer, 0, 4); output.write(buffer, 0, 4); p += 4;
				} break;
				case 11: {
					input.readFully(buffer, 0, 4); output.write(buffer, 0, 4); p += 4;
				} break;
				case 12: {
					input.readFully(buffer, 0, 4); output.write(buffer, 0, 4); p += 4;
				} break;
				}
			}

			editList.setTitle("Điều tra dân số ...");
			byte[] buf = new byte[2048];

			// Copies what follows the pool in the .bak. Example: with originalSize 4000 and p
			// 1500, 2500 bytes are copied, unless available() reports more.
			int k = input.available();
			if (originalSize - p > k) k = originalSize - p;
			while (k > 0) {
				int j = Math.min(2048, k);
				input.readFully(buf, 0, j);
				output.write(buf, 0, j);
				k -= j;
			}

			output.close();
			input.close();
			out.close();
			in.close();
			// Only a complete write clears changeCount.
			changeCount = 0;
		} catch (IOException e) {
			if (output != null) try { output.close(); } catch (IOException e2) {}
			if (input != null) try { input.close(); } catch (IOException e2) {}
			if (out != null) try { out.close(); } catch (IOException e2) {}
			if (in != null) try { in.close(); } catch (IOException e2) {}
			// The Alert returns to editList with entryStrings untouched, so the save can be tried
			// again.
			Alert alert = new Alert("Sai lầm", e.toString(), null, AlertType.ERROR);
			FakeDisplay.getDisplay(this).setCurrent(alert, editList);
		}

		editList.setTitle("S\u01b0\u0309a File .class");
	}

	/**
	 * Builds a new help form for the page at helpIndex. Priority 1 returns to the file list and
	 * priority 2 moves to the next page.
	 */
	private void showHelp() {
		helpForm = new Form("H\u01b0\u01a1\u0301ng d\u00e2\u0303n");
		helpForm.addCommand(new Command("Đóng lại", Command.SCREEN, 1));
		helpForm.addCommand(new Command("Co\u0300n H\u01a1n n\u01b0\u0303a", Command.SCREEN, 2));
		helpForm.setCommandListener(this);
		helpForm.append(helpTexts[helpIndex]);
		FakeDisplay.getDisplay(this).setCurrent(helpForm);
	}

	/**
	 * Dispatches on the displayable and the command priority. In MIDP, List.SELECT_COMMAND has
	 * priority 0, so case 0 handles picking a row in the implicit lists.
	 * MultiME.previewCommandAction is asked first, and nothing else runs when it returns true.
	 */
	public synchronized void commandAction(Command command, Displayable disp) {
		if (MultiME.previewCommandAction(this, command, disp)) return;

		if (disp == fileList) {
			switch (command.getPriority()) {
				case 0: {
					// A name appended to currentPath gives the full path; for example, "a:/" +
					// "dir/" gives "a:/dir/".
					fileName = currentPath + fileList.getString(
						fileList.getSelectedIndex());
					// Folders are entered and their row is pushed on selectionHistory. Files open
					// only when the name ends in .class, in any letter case; anything else is
					// ignored.
					if (isDirectory(fileName)) {
						selectionHistory[historyDepth++] = fileList.getSelectedIndex();
						currentPath = fileName;
						refreshList();
						FakeDisplay.getDisplay(this).setCurrent(fileList);
					} else if (fileName.toLowerCase().endsWith(".class")) {
						loadStrings();
					}
				} break;

				// Going up: a root such as "a:/" returns to the list of roots, otherwise the last
				// segment is cut. "a:/dir/sub/" searches for '/' from index 9, finds 6 and gives
				// "a:/dir/". A JSR-75 root such as "root1/" finds none and gives "".
				case 1: {
					if (currentPath.length() > 0) {
						if (currentPath.endsWith(":/")) {
							currentPath = "";
						} else {
							currentPath = currentPath.substring(0,
								currentPath.lastIndexOf('/',
								currentPath.length() - 2) + 1);
						}
						refreshList();
						try {
							// Reselects the folder row pushed on the way in; an index that no
							// longer fits throws, and that is ignored.
							fileList.setSelectedIndex(
								selectionHistory[historyDepth - 1], true);
						} catch (Exception e) {
						}
						// Pops the stack and clears the freed slot.
						selectionHistory[--historyDepth] = 0;
						FakeDisplay.getDisplay(this).setCurrent(fileList);
					} else {
						// At the list of roots the back command exits.
						destroyApp(false);
					}
				} break;

				case 2: {
					helpIndex = 0;
					showHelp();
				} break;

				// About box shown over the file list.
				case 3: {
					Alert alert = new Alert("Gi\u01a1\u0301i thi\u00ea\u0323u",
							"Di\u0323ch .class \n" +
							"Vi\u00ea\u0323t hoa\u0301 b\u01a1\u0309i ExampleUser \n" +
							"http://translator.example\n" +
							"phone : 0123456789",
							null, AlertType.INFO);
					FakeDisplay.getDisplay(this).setCurrent(alert, fileList);
				} break;
			}
		} else if (disp == editList) {
			switch (command.getPriority()) {
				case 0: {
					editIndex = editList.getSelectedIndex();
					// getSelectedIndex returns -1 on an empty list, so a class without String
					// constants opens no editor.
					if (editIndex < 0) break;
					// The box starts with the stored text, which may already include earlier
					// unsaved edits.
					editBox.setString(entryStrings[entryIndices[editIndex]]);
					FakeDisplay.getDisplay(this).setCurrent(editBox);
				} break;

				case 1: {
					saveStrings();
				} break;

				case 2: {
					// With no unsaved changes this goes straight to confirmScreen; otherwise the
					// save question comes first.
					if (changeCount == 0) {
						FakeDisplay.getDisplay(this).setCurrent(confirmScreen);
					} else {
						FakeDisplay.getDisplay(this).setCurrent(confirmSaveScreen);
					}
				} break;
			}
		}

		if (disp == editBox) {
			switch (command.getPriority()) {
				case 1: {
					String s = editBox.getString();
					// Accepting unchanged text neither counts as a change nor redraws the row.
					if (!s.equals(entryStrings[entryIndices[editIndex]])) {
						entryStrings[entryIndices[editIndex]] = s;
						editList.set(editList.getSelectedIndex(),
							entryStrings[entryIndices[editIndex]],
							null);
						++changeCount;
					}
					FakeDisplay.getDisplay(this).setCurrent(editList);
				} break;

				case 2: {
					String s = editBox.getString();
					// Cancelling unchanged text returns at once; otherwise confirmDiscardScreen
					// asks first.
					if (s.equals(entryStrings[entryIndices[editIndex]])) {
						FakeDisplay.getDisplay(this).setCurrent(editList);
					} else {
						FakeDisplay.getDisplay(this).setCurrent(confirmDiscardScreen);
					}
				} break;
			}
		}

		if (disp == confirmDiscardScreen) {
			switch (command.getPriority()) {
				// Priority 1 drops the typed text and returns to the list; priority 2 reopens the
				// box with the text still in it.
				case 1: {
					FakeDisplay.getDisplay(this).setCurrent(editList);
				} break;

				case 2: {
					FakeDisplay.getDisplay(this).setCurrent(editBox);
				} break;
			}
		}

		if (disp == confirmSaveScreen) {
			switch (command.getPriority()) {
				// Priority 1 moves on to confirmScreen without saving; priority 2 returns to the
				// editor.
				case 1: {
					FakeDisplay.getDisplay(this).setCurrent(confirmScreen);
				} break;

				case 2: {
					FakeDisplay.getDisplay(this).setCurrent(editList);
				} break;
			}
		}

		if (disp == confirmScreen) {
			switch (command.getPriority()) {
				// Either command leaves the editor; only priority 2 also deletes the .bak.
				case 2: {
					deleteFile(fileName + ".bak");
				} break;
			}

			// Drops the parse results and rebuilds the folder list, so the .bak appears or
			// disappears there. The row at the top of selectionHistory is reselected without being
			// popped.
			entryStrings = null;
			entryIndices = null;
			refreshList();
			try {
				fileList.setSelectedIndex(
					selectionHistory[historyDepth - 1], true);
			} catch (Exception e) {
			}
			FakeDisplay.getDisplay(this).setCurrent(fileList);
		}

		if (disp == helpForm) {
			switch (command.getPriority()) {
				case 1: {
					FakeDisplay.getDisplay(this).setCurrent(fileList);
				} break;

				case 2: {
					// The next page wraps around: with 11 pages, index 10 goes to 0.
					++helpIndex;
					helpIndex %= helpTexts.length;
					showHelp();
				} break;
			}
		}

		// Any command on the error form ends the MIDlet.
		if (disp == errorForm) {
			destroyApp(false);
		}
	}

	/**
	 * Does the work of the static initializer again: reports the class and recreates buffer and
	 * helpTexts with the same contents.
	 */
	public static void staticClinitSuperClone() {
		MultiME.classLoaded("Midlet");

		buffer = new byte[16];
		helpTexts = new String[] {
			"Di\u0323ch File.Class Java r\u00e2\u0301t nhe\u0323 chi\u0309 va\u0300i chu\u0323c kb co\u0301 \u0111u\u00f4i .jar ti\u0301ch h\u01a1\u0323p h\u00e2\u0300u h\u00ea\u0301t cho t\u00e2\u0301t ca\u0309 ca\u0301c loa\u0323i \u0111i\u1ec7n tho\u1ea1i h\u1ed7 tr\u1ee3 t\u00ednh n\u0103ng s\u01b0\u0309 du\u0323ng java. ",
			"C\u00e2u ho\u0309i th\u01b0\u01a1\u0300ng g\u0103\u0323p :\nL\u00e0m th\u1ebf n\u00e0o \u0111\u1ec3 s\u01b0\u0309 du\u0323ng \u1ee9ng d\u1ee5ng?\n\u1ee8ng d\u1ee5ng n\u00e0y c\u00f3 th\u1ec3 \u0111\u01b0\u1ee3c t\u1ea3i l\u00ean internet \n\u1ee9ng d\u1ee5ng tr\u00ean co\u0301 th\u00ea\u0309 g\u01b0\u0309i th\u00f4ng qua thi\u00ea\u0301t bi\u0323 bluetooth kh\u00f4ng ?",
			"C\u00f3 m\u1ed9t File v\u0103n b\u1ea3n l\u01b0u tr\u1eef trong m\u1ed9t v\u0103n b\u1ea3n ri\u00eang ho\u1eb7c t\u1eadp tin bin. Nh\u1eefng thay \u0111\u1ed5i b\u00ecnh th\u01b0\u1eddng cu\u0309a File  se\u0303 \u0111\u01b0\u01a1\u0323c l\u01b0u la\u0323i va\u0300 m\u00f4\u0323t th\u01b0 mu\u0323c g\u00f4\u0301c m\u01a1\u0301i se\u0303 \u0111\u01b0\u01a1\u0323c ta\u0323o ra",
			"\u01af\u0301ng du\u0323ng ch\u1ec9 l\u00e0m vi\u1ec7c v\u1edbi c\u00e1c File .class ",
			"N\u1ebfu ti\u0300m Kh\u00f4ng th\u00e2\u0301y file.class, h\u00e3y ki\u1ec3m tra la\u0323i va\u0300 b\u1ea1n co\u0301 th\u00ea\u0309 t\u00ecm ki\u1ebfm trong t\u1ea5t c\u1ea3 c\u00e1c th\u01b0 m\u1ee5c v\u00e0 th\u01b0 m\u1ee5c con cu\u0309a thi\u00ea\u0301t bi\u0323",
			"N\u1ebfu b\u1ea1n v\u1eabn c\u00f2n t\u00ecm th\u1ea5y m\u1ed9t s\u1ed1 v\u0103n b\u1ea3n: ch\u1ec9nh s\u1eeda / d\u1ecbch n\u00f3, chi\u0309 n\u00ean di\u0323ch ng\u00f4n ng\u01b0\u0303 kh\u00f4ng n\u00ean c\u00f4\u0301 di\u0323ch ca\u0301c mu\u0323c ca\u0300i \u0111\u0103\u0323t no\u0301 se\u0303 a\u0309nh h\u01b0\u01a1\u0309ng \u0111\u00ea\u0301n java ma\u0300 ba\u0323n \u0111ang chi\u0309nh x\u01b0\u0309a d\u00e2\u0303n \u0111\u00ea\u0301n ho\u0309ng java.",
			"Khi di\u0323ch xong du\u0300ng ph\u00e2\u0300n m\u00ea\u0300m ne\u0301n chu\u0301ng tha\u0300nh m\u00f4\u0323t File_jar thoa\u0301t du\u0300ng tri\u0300nh ma\u0301y \u0111\u1ed5i t\u00ean th\u00e0nh File.jar sau \u0111\u00f3 b\u1ea1n c\u00f3 th\u1ec3 ch\u1ea1y c\u00e1c java v\u00e0 chi\u00eam ng\u01b0\u1ee1ng k\u1ebft qu\u1ea3.",
			"D\u1ecbch File .class \u0111ang l\u00e0m vi\u00ea\u0323c kh\u00f4ng di\u0323ch va\u0300o File .icon .png va\u0300 m\u00f4\u0323t s\u00f4\u0301 File kha\u0301c",
			"N\u1ebfu \u1ee9ng d\u1ee5ng sai hi\u1ec3n th\u1ecb, sau \u0111\u00f3 b\u1ea1n ph\u1ea3i c\u00f3 m\u1ed9t s\u1ed1 ch\u1ec9nh s\u1eeda m\u00e0 kh\u00f4ng ph\u1ea3i l\u00e0 chu\u1ed7i v\u0103n b\u1ea3n \u0111\u01a1n thu\u1ea7n.",
			"B\u1ed5 sung th\u00f4ng tin tr\u1ef1c tuy\u1ebfn tr\u00ean trang web: http://translator.example",
			"C\u1ea3nh b\u00e1o!\nChu\u0301ng t\u00f4i kh\u00f4ng\nchi\u0323u tra\u0301ch nhi\u00ea\u0323m \n\u0111\u1ed1i v\u1edbi b\u1ea5t k\u1ef3 thi\u1ec7t h\u1ea1i na\u0300o cho \u0111i\u1ec7n tho\u1ea1i c\u1ee7a b\u1ea1n \u0111\u01b0\u01a1\u0323c th\u1ef1c hi\u1ec7n b\u1edfi \u1ee9ng d\u1ee5ng n\u00e0y"
			};
	}

	/**
	 * Releases the static buffer and help pages; showHelp and both parse methods read them, so
	 * staticClinitSuperClone must run before they are used again.
	 */
	public static void staticSuperCleaningRoutine() {
		buffer = null;
		helpTexts = null;
	}
}
