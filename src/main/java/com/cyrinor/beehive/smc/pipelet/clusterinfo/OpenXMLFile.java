/*
 * Creates the XML output file that later pipelets write into, and publishes it in the dictionary
 * under "xml". init reads the mandatory FileName base name. execute builds the file name from the
 * server display name, that base name and the current date, then opens the file in the shared log
 * directory. It writes the XML declaration, the header comments and the opening Properties tag,
 * and stores both writers on an XMLFile. If init has not run, the name and the File Type comment
 * use the empty default.
 */
package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.smc.internal.util.SMCUtils;
import com.cyrinor.beehive.smc.internal.util.XMLFile;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class OpenXMLFile extends Pipelet
{

	//the base name of the log file
	public static final String CN_FILE_NAME = "FileName";
	private String cfg_fileName = "";

	public static final String DN_LOCAL_SERVER_DISPLAY_NAME = "LocalServerDisplayName";
	public static final String DN_XML = "xml";

	public int execute(PipelineDictionary dict)
	{
		String localServerDisplayName = (String) dict.get(DN_LOCAL_SERVER_DISPLAY_NAME);
		String date = SMCUtils.getFormattedCurrentDate();
		String filename = SMCUtils.createLogFilename(localServerDisplayName,
				cfg_fileName, date, ".xml");
		String fullFilename = FileUtils.getLogSharedDirectoryName() + File.separator + filename;
		XMLFile xml = new XMLFile();
		FileWriter fileWriter;
		try
		{
			fileWriter = new FileWriter(fullFilename);
		}
		catch (IOException e)
		{
			// If the file can't be opened, nothing is stored under "xml".
			return PIPELET_ERROR;
		}
		xml.setName(filename);
		// No closing Properties tag is written and the writer stays open here; it travels with the
		// XMLFile to later steps.
		PrintWriter out = new PrintWriter(fileWriter);
		out.println("<?xml version=\"1.0\" encoding=\"iso-8859-1\" ?>");
		out.println("<!-- Support Installation Profile " + date + " -->");
		out.println("<!-- Version: 1.0 -->");
		out.println("<!-- File Name: " + filename + " -->");
		out.println("<!-- File Type: " + cfg_fileName + " -->");
		out.println("<Properties>");
		xml.setFileWriter(fileWriter);
		xml.setPrintWriter(out);
		dict.put(DN_XML, xml);
		return PIPELET_NEXT;
	}// End of execute method

	@Override
	public void init() throws PipelineInitializationException
	{
		cfg_fileName = (String) getConfiguration().get(CN_FILE_NAME);
		if (null == cfg_fileName)
		{
			throw new PipelineInitializationException(
					"Mandatory attribute 'FileName' not found in pipelet configuration.");
		}
	}// End of init method

}// End of the OpenXMLFile class
