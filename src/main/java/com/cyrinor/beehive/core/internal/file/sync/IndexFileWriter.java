/*
 * Writes index records for a directory to some output.
 */
package com.cyrinor.beehive.core.internal.file.sync;

import java.io.IOException;

public interface IndexFileWriter
{
	public abstract void writeIndexEntries() throws IOException;

}
