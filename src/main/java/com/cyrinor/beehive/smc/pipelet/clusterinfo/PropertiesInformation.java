/*
 * Writes the server's non-sensitive properties into the shared XML file under PropertyInformation,
 * as a tree built from dot-separated key segments. Keys are sorted so that related ones sit next
 * to each other. Every segment, the last included, becomes an opening tag, and the value is
 * printed one level below the last segment.
 */
package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.core.capi.configuration.NonSensitivePropertiesProvider;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.smc.internal.util.SMCUtils;
import com.cyrinor.beehive.smc.internal.util.XMLFile;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Properties;

import javax.inject.Inject;

/**
 * Pipelet loads the properties of the Server and writes it into an XML-File
 */
public class PropertiesInformation extends Pipelet
{

	/**
	 * Set by injection; execute dereferences it, so it has to be filled before execute runs.
	 */
	@Inject
	private NonSensitivePropertiesProvider propertiesProvider;

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	@Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		XMLFile xml = (XMLFile) dict.getRequired("xml");
		PrintWriter xmlWriter = xml.getPrintWriter();

		// get the properties of the server
		Properties properties = propertiesProvider.get();

		ArrayList<String> list = new ArrayList<String>();

		// Only entries whose key and value are both strings are included, defaults among them.
		for (String key : properties.stringPropertyNames() )
		{
			list.add(key);
		}

		// sort the properties
		Collections.sort(list);

		xmlWriter.println("    <PropertyInformation>");
		int count = 0;
		String part[];
		for (int i = 0; i < list.size(); i++)
		{
			part = list.get(i).toString().split("\\.");

			for (int j = count; j < part.length; j++)
			{
				if (j == part.length - 1)
				{
					xmlWriter.println(SMCUtils.tabs(j) + "<" + part[j] + ">");
					// Unlike the other trees, the leaf segment is a tag of its own with the value
					// under it, and the close helper gets 1 here rather than 2.
					xmlWriter.println(SMCUtils.tabs(j + 1)
							+ properties.getProperty(list.get(i)));
					if (i == list.size() - 1)
					{
						SMCUtils.close(part, 0, 1, xml);
						break;
					}
					// For a.b.c followed by a.b.d, the returned index is where the next key starts
					// writing, so only the levels from there on are opened again.
					count = SMCUtils.compare(list.get(i + 1).toString().split("\\."), part);
					SMCUtils.close(part, count, 1, xml);
				}
				else
				{
					xmlWriter.println(SMCUtils.tabs(j) + "<" + part[j] + ">");
				}
			}
		}
		xmlWriter.println("    </PropertyInformation>");
		return PIPELET_NEXT;
	}
}
