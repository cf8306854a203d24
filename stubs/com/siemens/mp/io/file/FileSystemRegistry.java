/*
 * Stand-in for a Siemens phone's file-system registry. Midlet probes JSR-75 first, so on this
 * host it is never chosen: it lists no roots.
 */
package com.siemens.mp.io.file;

import java.util.Enumeration;
import java.util.Vector;

public class FileSystemRegistry {
	public static Enumeration listRoots() {
		return new Vector().elements();
	}
}
