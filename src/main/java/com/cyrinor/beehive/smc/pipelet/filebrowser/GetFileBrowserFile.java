package com.cyrinor.beehive.smc.pipelet.filebrowser;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.smc.capi.filebrowser.FileBrowserFile;

import java.io.IOException;
import java.util.regex.PatternSyntaxException;

/**
 * The pipelet <code>GetFileBrowserFile</code> constructs a <code>FileBrowserFile</code> object and 
 * puts it to the pipeline dictionary.
 *
 *===============================================================================================
 *
 *<b>Input Parameters:</b>
 *
 *<table border="1">
 *    <col width="15%">
 *    <col width="20%">
 *    <col width="20%">
 *    <col width="45%">
 *
 *    <tr>
 *        <td bgcolor="#CCCCFF"><b>Name</b></td>
 *        <td bgcolor="#CCCCFF"><b>Type</b></td>
 *        <td bgcolor="#CCCCFF"><b>Default</b></td>
 *        <td bgcolor="#CCCCFF"><b>Description</b></td>
 *    </tr>
 *    <tr>
 *        <td valign="top">Configuration</td>
 *        <td valign="top"><code>Configuration</code></td>
 *        <td valign="top">--</td>
 *        <td valign="top">The current <code>Configuration</code>.</td>
 *    </tr>
 *    <tr>
 *        <td valign="top">AbsolutePath</td>
 *        <td valign="top"><code>String</code></td>
 *        <td valign="top">--</td>
 *        <td valign="top">The path of the base directory to start from.</td>
 *    </tr>
 *</table>
 *<br>
 *<br>
 *===============================================================================================
 *
 *<b>Pipelet Configuration:</b>
 *
 *<br>
 *<i>There is no configuration.</i>
 *
 *<br>
 *<br>
 *===============================================================================================
 *
 *<b>Output Parameters:</b>
 *
 *<table border="1">
 *    <col width="15%">
 *    <col width="20%">
 *    <col width="20%">
 *    <col width="45%">
 *
 *    <tr>
 *        <td bgcolor="#CCCCFF"><b>Name</b></td>
 *        <td bgcolor="#CCCCFF"><b>Type</b></td>
 *        <td bgcolor="#CCCCFF"><b>Default</b></td>
 *        <td bgcolor="#CCCCFF"><b>Description</b></td>
 *    </tr>
 *    <tr>
 *        <td valign="top">FileBrowserFile</td>
 *        <td valign="top"><code>FileBrowserFile</code></td>
 *        <td valign="top">--</td>
 *        <td valign="top">Output of {@link FileBrowserFile}.</td>
 *    </tr>
 *</table>
 *<br>
 *<br>
 *===============================================================================================
 *
 *<b>Branch Codes:</b>
 *
 *<table border="1">
 *    <col width="15%">
 *    <col width="85%">
 *
 *    <tr>
 *        <td bgcolor="#CCCCFF"><b>Name</b></td>
 *        <td bgcolor="#CCCCFF"><b>Description</b></td>
 *    </tr>
 *    <tr>
 *        <td valign="top">ok</td>
 *        <td valign="top">The pipelet reached the final implemented node in the control flow.</td>
 *    </tr>
 *    <tr>
 *        <td valign="top">error</td>
 *        <td valign="top">An error occurred.</td>
 *    </tr>
 *</table>
 *<br>
 *<br>
 *===============================================================================================
 */
public class GetFileBrowserFile extends Pipelet 
{
	/**
	 * The dictionary name of the input parameter <b>AbsolutePath</b>.
	 */
	public final static String DN_ABSOLUTE_PATH = "AbsolutePath";

	
	/**
	 * The dictionary name of the output parameter <b>FileBrowserFile</b>.
	 */
	public final static String DN_FILE_BROWSER_FILE = "FileBrowserFile";
	
	/**
	 * The dictionary name of the input parameter <b>Configuration</b>.
	 */
	public final static String DN_CONFIGURATION = "Configuration";
	
	/**
	 * Executes the pipelet. 
	 * @param  dict The <code>PipelineDictionary</code> of the <code>Pipeline</code>.
	 * @return The return code for the <code>Pipeline</code>.
	 * @throws PipeletExecutionException Indicates an exception during execution, with a certain 
	 * error status.
	 */
	public int execute(PipelineDictionary dict) throws PipeletExecutionException 
	{
		// Configuration is mandatory. If it is missing, the pipelet throws instead of taking the
		// error branch, so the pipeline fails rather than branching.
		Configuration cmIn = (Configuration) dict.get(DN_CONFIGURATION);
		if(null == cmIn)
		{
			throw new PipeletExecutionException(
					"Mandatory input parameter '" + DN_CONFIGURATION + 
						"' not available in pipeline dictionary.");
		}
		

		// AbsolutePath is not checked for null here. Whatever the dictionary holds is handed to
		// the FileBrowserFile constructor as it is.
		String strAbsPath = (String) dict.get(DN_ABSOLUTE_PATH);
		
		try
		{
			FileBrowserFile fbfOut = new FileBrowserFile(strAbsPath, cmIn);
			// A root entry is accepted even when it is not readable; any other entry must be
			// readable. The output is put into the dictionary only when this test passes.
			if(fbfOut.isRoot() || fbfOut.isReadable())
			{
				dict.put(DN_FILE_BROWSER_FILE, fbfOut);
				
				return PIPELET_NEXT;
			}
			else
			{
				// An unreadable non-root entry takes the error branch without logging anything and
				// leaves FileBrowserFile unset.
				return PIPELET_ERROR;
			}
		}
		catch(IOException ioe)
		{
			// I/O failures while building the entry are logged together with the requested path
			// and mapped to the error branch instead of being rethrown.
			Logger.error(this, "Error while reading " + strAbsPath, ioe);

			return PIPELET_ERROR;
		}
		catch(PatternSyntaxException pse)
		{
			// A PatternSyntaxException raised while constructing the FileBrowserFile is also
			// caught here. It is logged and mapped to the error branch, so it never reaches the
			// pipeline as an exception.
			Logger.error(this, "Invalid regular expression!", pse);
			
			return PIPELET_ERROR;
		}
	}
}
