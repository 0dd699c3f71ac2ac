/*
 * Callbacks for a comparison result: the first three receive the source entry, and deleted gets
 * the destination file.
 */
package com.cyrinor.beehive.core.internal.file.sync;

import java.io.File;
import java.io.IOException;

public interface DirectoryObserver
{
	void added(FileEntry path) throws IOException;

	void unchanged(FileEntry path);

	void updated(FileEntry path) throws IOException;

	void deleted(File path);
}
