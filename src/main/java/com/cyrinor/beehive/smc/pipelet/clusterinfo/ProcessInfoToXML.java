/*
 * Adds a Process element with the current process's CPU usage, resident memory and total memory to
 * the shared XML file. It does so only when AsProcess is the string "true". Both inputs are
 * mandatory; any other AsProcess value writes nothing and still continues.
 */
package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.runtime.internal.util.SystemUtils;
import com.cyrinor.beehive.smc.internal.util.XMLFile;

import java.io.PrintWriter;

public class ProcessInfoToXML extends Pipelet
{

	public static final String DN_XML = "xml";
	public static final String DN_AS_PROCESS = "AsProcess";

	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		String asProcess = (String) dict.get(DN_AS_PROCESS);
		if (null == asProcess)
		{
			throw new PipeletExecutionException(
					"Mandatory input parameter 'AsProcess' not available in pipeline dictionary.");
		}
		XMLFile xml = (XMLFile) dict.get(DN_XML);
		if (null == xml)
		{
			throw new PipeletExecutionException(
					"Mandatory input parameter 'xml' not available in pipeline dictionary.");
		}
		PrintWriter xmlWriter = xml.getPrintWriter();
		// The match is exact and case-sensitive, so "TRUE" skips the block.
		if (asProcess.equals("true"))
		{
			long pid = SystemUtils.getProcessId();
			xmlWriter.println("    <Process>");
			xmlWriter.println("        <CPU_Usage>"
				+ SystemUtils.getCpuUsage(pid) + "%</CPU_Usage>");
			// Sizes are divided by 1024 twice with integer division, which truncates, so 1,572,864
			// becomes 1MB.
			xmlWriter.println("        <RAM_Usage>"
				+ SystemUtils.getInMemorySize(pid) / 1024L / 1024L
				+ "MB</RAM_Usage>");
			xmlWriter.println("        <RAM_Total>"
				+ SystemUtils.getTotalSize(pid) / 1024L / 1024L
				+ "MB</RAM_Total>");
			xmlWriter.println("    </Process>");
		}
		return Pipelet.PIPELET_NEXT;
	}// End of execute method

}// End of the ProcessInfoToXML class
