/*
 * Stand-in for a Siemens phone's file connection type. Midlet probes JSR-75 first, so on this
 * host nothing implements it.
 */
package com.siemens.mp.io.file;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connection;

public interface FileConnection extends Connection {
	Enumeration list() throws IOException;

	boolean isDirectory();

	boolean exists();

	long fileSize() throws IOException;

	void create() throws IOException;

	void delete() throws IOException;
}
