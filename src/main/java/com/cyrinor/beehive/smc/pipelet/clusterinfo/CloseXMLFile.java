package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.smc.internal.util.XMLFile;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * This pipelet writes out the closing root tag and closes the file xml.
 * 
 * @input xml (type: com.cyrinor.beehive.smc.internal.util.XMLFile) [optional: no]
 * 
 */
public class CloseXMLFile extends Pipelet
{
	/**
	 * XML file to write information to
	 * 
	 * @input xml (type: com.cyrinor.beehive.smc.internal.util.XMLFile) [optional: no]
	 */
	public static final String DN_XML = "xml";
		

	/**
	 * Method called for pipelet execution.
	 * 
	 * @param dict pipeline dictionary
	 */
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		XMLFile xml = (XMLFile)dict.get(DN_XML);
		if(null == xml)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + DN_XML + "' not available in pipeline dictionary.");
		}
		PrintWriter xmlWriter = xml.getPrintWriter();
		FileWriter fileWriter = xml.getFileWriter(); 

		
        // Write out closing tag for Properties
		xmlWriter.println("</Properties>");
        
        // Close XML file
		xmlWriter.close();
		
		// A failure to close the file is only logged. The pipelet still returns PIPELET_NEXT.
		try
		{		
			fileWriter.close();
		}
		catch (IOException ioe)
		{
			Logger.error(this,"File with name {} could not be closed.",new Object[]{xml.getName()});
		}
		
		return PIPELET_NEXT;
	}
}
