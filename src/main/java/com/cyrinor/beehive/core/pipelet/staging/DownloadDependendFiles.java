/*
 * Downloads the files referenced by a tree of web objects from a download URL into local files.
 * execute reads WebObjects and DownloadURL from the dictionary and fails if either is missing,
 * then download walks each object's dependend files and recurses into its dependents.
 * downloadFiles resolves each URI both to a local file and to a URL under the download address. A
 * file missing in the source is logged and skipped; any other error is logged and ends the run
 * with a RuntimeException.
 */
package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.file.LocalFileURI;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.webservice.WebObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;

public class DownloadDependendFiles extends Pipelet
{
	
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	@Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		WebObject[] objects = (WebObject[])dict.get("WebObjects");
		if (objects == null)
		{
			throw new PipeletExecutionException("Mandatory input parameter 'WebObjects' was not found!");
		}

		String distServletURL = (String)dict.get("DownloadURL");
		if (distServletURL == null)
		{
			throw new PipeletExecutionException("Mandatory input parameter 'DownloadURL' was not found!");
		}
        
        download(distServletURL, objects);

		return 1;
	}
    
    private void download(String distServletURL, WebObject[] webObjects)
    {
    	// Base case of the recursion, reached when an object's getDependents returns null.
    	if (webObjects == null)
    		return;
    	
    	for (WebObject webObject : webObjects)
    	{
    		if (webObject.getDependendFiles() != null)
    		{
        		for (String uri : webObject.getDependendFiles())
        		{
        			downloadFiles(distServletURL, uri);
        		}
    		}
    		
    		// Dependents are handled after the object's own files, so the tree is walked
    		// depth-first.
    		download(distServletURL, webObject.getDependents());
    	}
    }
    
    private void downloadFiles(String distServletURL, String uriString)
    {
    	LocalFileURI uri = new LocalFileURI(uriString);
    	// Resolved before the try so both catch blocks can log the file's path.
    	File file = uri.resolveToFile();
    	try
    	{
    		URL url = uri.resolveToURL(distServletURL);
    		FileUtils.downloadFile(url, file);
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1", "Download " + file.getAbsolutePath() + "...OK!");
    	}
    	catch(FileNotFoundException ex)
    	{
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1", "File " + file.getAbsolutePath() + " is not available in source system.");
    	}
    	catch(Exception ex)
    	{
            Logger.log(LogScope.ERROR, "staging", this, "core.Exception", ex);
            throw new RuntimeException("Error downloading file: " + file.getAbsolutePath() ,ex);
    	}
    }
}
