/*
 * Logs each comparison callback with a label and a path at a chosen log scope, without touching
 * any files.
 */
package com.cyrinor.beehive.core.internal.file.sync;

import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.File;

public class TraceChangesObserver implements DirectoryObserver
{
	/**
	 * The DEBUG default is always replaced by the constructor's scope.
	 */
	private LogScope logScope = LogScope.DEBUG;

	public TraceChangesObserver(LogScope scope)
	{
		this.logScope = scope;
	}

	/** @see DirectoryObserver#added(FileEntry) **/
	@Override
	public void added(FileEntry entry)
	{
		trace("Added:     ", entry.getRelativePath());
	}

	/** @see DirectoryObserver#unchanged(FileEntry) **/
	@Override
	public void unchanged(FileEntry entry)
	{
		trace("Unchanged: ", entry.getRelativePath());
	}

	/** @see DirectoryObserver#updated(FileEntry) **/
	@Override
	public void updated(FileEntry entry)
	{
		trace("Changed:   ", entry.getRelativePath());
	}

	/** @see DirectoryObserver#deleted(File) **/
	@Override
	public void deleted(File file)
	{
		trace("Deleted:   ", file.getPath());
	}

	private void trace(final String msg, String path)
	{
		// Labels are padded to one width so the paths line up in the log.
		Logger.log(logScope, "core", this, "core.StdInfo1", "[TraceChangesObserver] " + msg + path);
	}
}
