/*
 * Writes the class names of all pipelets known to the pipeline manager into the shared XML file as
 * a tree of package segments under LoadedPipelets. Each name is split on dots, and every segment
 * except the last opens a level. The simple class name is the leaf text. Comparing each name with
 * the next one decides how many leading levels stay open.
 */
package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineMgr;
import com.cyrinor.beehive.smc.internal.util.SMCUtils;
import com.cyrinor.beehive.smc.internal.util.XMLFile;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.List;

public class PipeletInformation extends Pipelet
{

	public static final String DN_XML = "xml";

	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		XMLFile xml = (XMLFile) dict.get(DN_XML);
		if (null == xml)
		{
			throw new PipeletExecutionException(
					"Mandatory input parameter 'xml' not available in pipeline dictionary.");
		}
		PrintWriter xmlWriter = xml.getPrintWriter();
		PipelineMgr pipelineMgr = NamingMgr.getManager(PipelineMgr.class);
		List<String> pipelets = pipelineMgr.getAllPipeletClassNames();
		// Sorting makes names with the same package prefix neighbours, for example com.a.X and
		// com.a.Y, so they can share their leading levels.
		Collections.sort(pipelets);
		xmlWriter.println("    <LoadedPipelets>");
		String pipelet;
		String[] newPipelet = null;
		int count = 0;
		for (int i = 0; i < pipelets.size(); i++)
		{
			pipelet = pipelets.get(i);
			String[] realPipelet = pipelet.split("\\.");
			for (int j = count; j < realPipelet.length; j++)
			{
				if (j == realPipelet.length - 1)
				{
					xmlWriter.println(SMCUtils.tabs(j) + realPipelet[j]);
					if (i == pipelets.size() - 1)
					{
						SMCUtils.close(realPipelet, 0, 2, xml);
						break;
					}
					newPipelet = pipelets.get(i + 1).split("\\.");
					count = SMCUtils.compare(newPipelet, realPipelet);
					SMCUtils.close(realPipelet, count, 2, xml);
				}
				else
				{
					xmlWriter.println(SMCUtils.tabs(j) + "<" + realPipelet[j]
							+ ">");
				}
			}
		}
		xmlWriter.println("    </LoadedPipelets>");
		return Pipelet.PIPELET_NEXT;
	}

}// End of the PipeletInformation class
