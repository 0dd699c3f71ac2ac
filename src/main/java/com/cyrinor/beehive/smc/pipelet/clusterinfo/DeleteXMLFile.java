package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.File;
import java.util.Iterator;

/**
 * This pipelet deletes a given list of files.
 * 
 */
public class DeleteXMLFile extends Pipelet
{
	/**
	 * @output DeletedFilesCount (type: java.lang.String) [optional: yes]
	 */
	public static final String DN_DELETED_FILES_COUNT = "DeletedFilesCount";

	/**
	 * @output NotDeletedFilesCount (type: java.lang.String) [optional: yes]
	 */
	public static final String DN_NOT_DELETED_FILES_COUNT = "NotDeletedFilesCount";

	/**
	 * @input FilesToDelete (type: java.util.Iterator) [optional: no]
	 * +The files to delete from sharedir
	 */
	public static final String DN_FILES_TO_DELETE = "FilesToDelete";
	
	
	/**
	 * Method called for pipelet execution.
	 * 
	 * @param dict pipeline dictionary
	 */
	public int execute(PipelineDictionary dict) throws PipeletExecutionException 
	{
		// Unlike the other pipelets in this package, a missing input is not an error. Nothing is
		// deleted and the pipelet continues.
		Iterator<?> filenames = (Iterator)dict.get(DN_FILES_TO_DELETE);
		// In case no file is sent it is just done, as no file is deleted. 
		if (null == filenames) {
			return PIPELET_NEXT;
		}

		String filename = "";
		File fileToDelete = null;
		int filesNotDeleted = 0;
		int filesDeleted = 0;
		while (filenames.hasNext())
		{
			filename = (String)filenames.next();
			// Names are resolved relative to the shared log directory, the same location
			// CheckLogFilesSize measures.
			fileToDelete = new File(FileUtils.getLogSharedDirectory(),filename);
			// Missing paths and directories are skipped and counted in neither total.
			if(fileToDelete.exists() && fileToDelete.isFile())
			{
				if (fileToDelete.delete())
				{
					filesDeleted++;
				}
				else
				{
					filesNotDeleted++;
				}
			}
		}
		// The counts are only put when above zero, so an absent key means zero. They are stored as
		// Strings, e.g. "3".
		if (filesDeleted > 0)
		{
			dict.put(DN_DELETED_FILES_COUNT,String.valueOf(filesDeleted));
		}
		if(filesNotDeleted > 0)
		{
			dict.put(DN_NOT_DELETED_FILES_COUNT,String.valueOf(filesNotDeleted));
		}
		return PIPELET_NEXT;
	}
}
