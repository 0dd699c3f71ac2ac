/*
 * Supplies entries in order; the comparator treats null as the end of a directory.
 */
package com.cyrinor.beehive.core.internal.file.sync;

import java.io.File;
import java.io.IOException;

public interface PathScanner
{
	public File nextFile() throws IOException;

	public FileEntry nextFileEntry() throws IOException;

	public void reset() throws IOException;
}
