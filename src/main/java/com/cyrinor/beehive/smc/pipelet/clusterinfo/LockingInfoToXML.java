/*
 * Writes each lock contention from the "LockContentions" iterator into the shared XML file as an
 * indented tree under a LockingConflicts element. Each entry becomes four strings: the contended
 * resource, the process, the contending process and the process start date. The first three become
 * nested levels and the date is the leaf text. Rows are gathered into a list first so that each
 * one can be compared with the next.
 */
package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.locking.AcquisitionLogEntryPO;
import com.cyrinor.beehive.smc.internal.util.SMCUtils;
import com.cyrinor.beehive.smc.internal.util.XMLFile;

import java.io.PrintWriter;
import java.util.ArrayList;

public class LockingInfoToXML extends Pipelet
{

	public static final String DN_XML = "xml";
	public static final String DN_LOCK_CONTENTIONS_ITERATOR = "LockContentions";

	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		PageableIterator lockContentions = (PageableIterator) dict.get(DN_LOCK_CONTENTIONS_ITERATOR);
		XMLFile xml = (XMLFile) dict.get(DN_XML);
		if (null == xml)
		{
			throw new PipeletExecutionException(
					"Mandatory input parameter 'xml' not available in pipeline dictionary.");
		}
		// Rows keep iteration order and are not sorted here, so levels can only be shared between
		// neighbouring rows.
		ArrayList<String[]> lockContentionInfos = new ArrayList<String[]>();
		while (lockContentions.hasNext())
		{
			AcquisitionLogEntryPO acquisition = (AcquisitionLogEntryPO) lockContentions
					.next();
			String[] lockContentionInfo = new String[]
			{ SMCUtils.checkSpace(acquisition.getContentionResource().getName()),
					SMCUtils.checkSpace(acquisition.getProcess().getName()),
					SMCUtils.checkSpace(acquisition.getContentionProcess().getName()),
					acquisition.getProcess().getStartDate().toString() };
			lockContentionInfos.add(lockContentionInfo);
		}
		PrintWriter xmlWriter = xml.getPrintWriter();
		xmlWriter.println("    <LockingConflicts>");
		// First level still to be written for the current row; it starts at 0 so the first row
		// opens every level.
		int count = 0;
		String[] lockContentionInfo;
		for (int i = 0; i < lockContentionInfos.size(); i++)
		{
			lockContentionInfo = lockContentionInfos.get(i);
			for (int j = count; j < lockContentionInfo.length; j++)
			{
				if (j == lockContentionInfo.length - 1)
				{
					xmlWriter.println(SMCUtils.tabs(j) + lockContentionInfo[j]);
					if (i == lockContentionInfos.size() - 1)
					{
						// On the final row the close helper starts at level 0, and the break ends
						// this row's loop.
						SMCUtils.close(lockContentionInfo, 0, 2, xml);
						break;
					}
					String[] newLockContentionInfo = lockContentionInfos.get(i + 1);
					// The returned value becomes the start index of the next row's loop, so
					// earlier levels are not reopened; if it is 2, the next row writes only its
					// third element and its date.
					count = SMCUtils.compare(newLockContentionInfo, lockContentionInfo);
					SMCUtils.close(lockContentionInfo, count, 2, xml);
				}
				else
				{
					xmlWriter.println(SMCUtils.tabs(j) + "<" + lockContentionInfo[j]
							+ ">");
				}
			}
		}
		xmlWriter.println("    </LockingConflicts>");
		return Pipelet.PIPELET_NEXT;
	}

}// End of the LockingInfoToXML Class
