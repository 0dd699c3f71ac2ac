/*
 * Synchronizes a local directory from a URL source. Files are downloaded instead of copied, while
 * update, delete and counting come from DirectorySynchronizer.
 */
package com.cyrinor.beehive.core.internal.file.sync;

import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.foundation.url.HTTPUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public class RemoteDirectorySynchronizer extends DirectorySynchronizer implements DirectoryObserver
{
	private String srcURL;

	public RemoteDirectorySynchronizer(String srcURL, File dstBase)
	{
		super(null, dstBase);
		this.srcURL = srcURL;
		trace("Synchronizing " + srcURL + " with " + dstBase);
	}

	@Override
	public void added(FileEntry entry) throws IOException
	{
		File dst = new File(dstBase, entry.getRelativePath());
		if (entry.isFile())
		{
			nrOfCopiedFiles++;
			// The relative path becomes a URL path with '/' separators before encoding; for
			// example, \sub\a.txt on Windows becomes /sub/a.txt.
			String uri = entry.getRelativePath().replace(File.separatorChar, '/');
			String url = srcURL + HTTPUtils.encodePathInfo(uri);
			trace("Download file " + url + " to " + dst);
			FileUtils.downloadFile(new URL(url), dst);
			// The index timestamp is applied so the next comparison finds the file unchanged; the
			// byte counter is not raised here.
			dst.setLastModified(entry.getLastModified());
		}
		else
		{
			trace("Create dir: " + dst.getAbsolutePath());
			dst.mkdirs();
		}
	}

	private void trace(final String msg)
	{
		Logger.trace(this, "[RemoteDirectorySynchronizer] " + msg);
	}
}
