package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.smc.internal.util.ThreadComparator;
import com.cyrinor.beehive.smc.internal.util.XMLFile;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * Write list of the JVM's threads into an XMLFile
 * </p>
 * <p>
 * <table border = "3" cellspacing = "2" cellpadding = "0"  width = "90%">  
 * <tr><td>Pipelet Name:</td><td>ThreadsInfoToXML</td></tr>
 * <tr><td>Description:</td><td>Write list of threads into an XMLFile</td></tr>
 * <tr><td>Input:</td><td>xml*</td></tr>
 * <tr><td>Output:</td><td>-</td></tr>
 * <tr><td>Exit Codes:</td><td>1:always</td></tr>
 * </table>
 * 
 */
public class ThreadsInfoToXML extends Pipelet
{
	public static final String DN_XML = "xml";

	/**
	 * This method executes the pipelet. 
	 * 
	 * @property.ingroup Modified
	 * @property.active
	 * @property.key xml
	 * @property.type input
	 * 
	 * @property.ingroup Modified
	 * @property.numbers (1) ok
	 */
	@Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		XMLFile xml = (XMLFile) dict.get(DN_XML);
		if (null == xml)
		{
			throw new PipeletExecutionException("Mandatory input parameter 'xml' not available in pipeline dictionary.");
		}

		// walk up to the root thread group
		ThreadGroup root;
		// Climbing to the group with no parent makes enumerate cover every thread in the JVM, not
		// only the current group.
		for (root = Thread.currentThread().getThreadGroup(); root.getParent() != null; root = root.getParent())
		{
		}
		// activeCount is only an estimate, and enumerate drops threads that do not fit in the
		// array.
		int count = root.activeCount();
		Thread[] threads = new Thread[count];
		// count becomes the number actually copied, so unfilled null slots are never read.
		count = root.enumerate(threads);
		// sort all threads
		ThreadComparator comparator = new ThreadComparator(1, 0);
		List<Thread> sortedThreads = new ArrayList<Thread>(count);
		for (int i = 0; i < count; i++)
		{
			sortedThreads.add(threads[i]);
		}
		Collections.sort(sortedThreads, comparator);

		PrintWriter xmlWriter = xml.getPrintWriter();
		// This writes a fragment only; no XML declaration or root element is written here.
		xmlWriter.println("    <Threads>");
		for (Thread aThread : sortedThreads)
		{
			// Name of the Thread
			xmlWriter.println("        <Thread>");
			xmlWriter.println("            <id>" + aThread.getId() + "</id>");
			String threadGroupName = aThread.getThreadGroup().getName();
			xmlWriter.println("            <ThreadGroupName>" + threadGroupName + "</ThreadGroupName>");
			String threadName = aThread.getName();
			xmlWriter.println("            <ThreadName>" + threadName + "</ThreadName>");
			// Properties from the Thread
			Integer priority = Integer.valueOf(aThread.getPriority());
			xmlWriter.println("            <Priority>" + priority + "</Priority>");
			Boolean isDaemonThread = Boolean.valueOf(aThread.isDaemon());
			xmlWriter.println("            <Daemon>" + isDaemonThread + "</Daemon>");
			Boolean isAlive = Boolean.valueOf(aThread.isAlive());
			xmlWriter.println("            <Alive>" + isAlive + "</Alive>");
			xmlWriter.println("        </Thread>");
		}
		xmlWriter.println("    </Threads>");
		return 1;
	}
}
