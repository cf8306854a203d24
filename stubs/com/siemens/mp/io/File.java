/*
 * Stand-in for a Siemens phone's file API. Midlet probes JSR-75 first, so on this host it is never
 * chosen: there is no file system behind it.
 */
package com.siemens.mp.io;

import java.io.IOException;

public class File {
	public static String[] list(String path) throws IOException {
		throw new IOException("no Siemens file system on this host");
	}

	public static boolean isDirectory(String path) throws IOException {
		throw new IOException("no Siemens file system on this host");
	}

	public static int delete(String path) throws IOException {
		throw new IOException("no Siemens file system on this host");
	}

	public static int exists(String path) {
		return 0;
	}

	public int open(String path) throws IOException {
		throw new IOException("no Siemens file system on this host");
	}

	public int length(int handle) throws IOException {
		throw new IOException("no Siemens file system on this host");
	}

	public int close(int handle) throws IOException {
		throw new IOException("no Siemens file system on this host");
	}
}
