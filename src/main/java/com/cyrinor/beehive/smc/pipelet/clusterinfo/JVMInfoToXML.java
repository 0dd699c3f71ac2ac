package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.smc.internal.util.XMLFile;

import java.io.PrintWriter;

/**
 * Generates XML entities for the current JVM statistics
 *
 * @input JvmResourceUsage: String flag for checking if JVM statistics should be included in result
 * @input xml: XMLFile The XMLFile to store the information for each server
 */
public class JVMInfoToXML extends Pipelet
{
    /**
     * Dictionary name for input parameter JvmResourceUsage.
     */
    public static final String DN_JVM_RESOURCE_USAGE = "JvmResourceUsage";

    /**
     * Dictionary name for input parameter xml.
     */
    public static final String DN_XML = "xml";

    /**
     * This method is called from the pipeline to execute the pipelet.
     *
     * @param     dict          The PipelineDictionary for this request
     * @return    integer  The return key for the pipelet execution
     * @exception PipeletExecutionException     Any pipelet execution lead to this exception
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        String jvmResourceUsage = (String) dict.get(DN_JVM_RESOURCE_USAGE);
        if (null == jvmResourceUsage)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_JVM_RESOURCE_USAGE
                            + "' not available in pipeline dictionary.");
        }

        XMLFile xml = (XMLFile) dict.get(DN_XML);
        if (null == xml)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_XML
                            + "' not available in pipeline dictionary.");
        }

        PrintWriter xmlWriter = xml.getPrintWriter();

        // Only the exact value "true" writes the JVM block; any other value writes nothing and
        // still returns PIPELET_NEXT.
        if (jvmResourceUsage.equals("true"))
        {
            // JVM STATISTICS
            Runtime vm = Runtime.getRuntime();

            long total = vm.totalMemory();
            long free = vm.freeMemory();
            // Used heap is measured against the currently allocated heap, not the maximum the JVM
            // may grow to.
            long vmSize = total - free;

            xmlWriter.println("    <JVM>");
            // Integer percentage rounded down; e.g. total 200 MB and free 50 MB give used 150 MB
            // and HeapUsage 75.
            xmlWriter.println("        <HeapUsage>" + new Integer((int)(vmSize * 100 / total)) + "</HeapUsage>");
            xmlWriter.println("        <TotalHeap>" + new Long(total) + "</TotalHeap>");
            xmlWriter.println("        <UsedHeap>" + new Long(vmSize) + "</UsedHeap>");
            xmlWriter.println("        <FreeHeap>" + new Long(free) + "</FreeHeap>");
            xmlWriter.println("    </JVM>");
        }

        return PIPELET_NEXT;
    }

}
