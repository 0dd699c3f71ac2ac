package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.runtime.internal.util.SystemUtils;
import com.cyrinor.beehive.smc.internal.util.SMCUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;

import javax.management.MBeanServer;

/**
 * Generates a heap dump in the shared log directory.
 * It uses the internal class <code>IBMDumpFilenameFilter</code> to find the heap dump which is generated in the shared log directory for ibm-JDKs.
 *
 * @input LocalServerDisplayName String The given name of the server.
 * @input LiveObjects String, flag for checking if only live objects should be dumped (heap).
 * @value Filename String The base filename for the generated heap dump.
 */
public class HeapdumpInfoToFile extends Pipelet
{
    /**
     * JMX object name of the platform HotSpot diagnostic MXBean, used to create a proxy for it.
     */
    static final String HOTSPOT_BEAN_NAME = "com.sun.management:type=HotSpotDiagnostic";

    /**
     * Dictionary name for configuration parameter Filename.
     */
    public static final String CN_FILENAME = "Filename";
    private String cfg_filename = "";

    /**
     * Dictionary name for input parameter LocalServerDisplayName.
     */
    public static final String DN_LOCAL_SERVER_DISPLAY_NAME = "LocalServerDisplayName";

    /**
     * Dictionary name for input parameter LiveObjects.
     */
    public static final String DN_LIVE_OBJECTS = "LiveObjects";


    /** {@inheritDoc}
     */
    @Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        String liveObjects = (String) dict.get(DN_LIVE_OBJECTS);
        if (null == liveObjects)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" +
                            DN_LIVE_OBJECTS + "' not available in pipeline dictionary.");
        }

        String localServerDisplayName = (String) dict.get(DN_LOCAL_SERVER_DISPLAY_NAME);
        String date = SMCUtils.getFormattedCurrentDate();

        // The same base name is used by all three dump strategies below.
        String filename = SMCUtils.createLogFilename(localServerDisplayName, cfg_filename, date, ".hprof");
        String fullFilename = FileUtils.getLogSharedDirectoryName() + File.separator + filename;

        // Any value other than a case-insensitive "true" dumps the whole heap, not only live
        // objects.
        boolean includeLiveObjects = Boolean.valueOf(liveObjects);
        boolean generatedDump = false;

        try
        {
            // check for HotSpot-MBean: works only with SUN-JDKs
            MBeanServer server = ManagementFactory.getPlatformMBeanServer();
            // Any failure here is swallowed so that the next strategy still runs.
            try
            {
                // Loaded by name so this class compiles and loads on JVMs without
                // com.sun.management.
                Class<?> beanClass = Class.forName("com.sun.management.HotSpotDiagnosticMXBean");
                Object bean = ManagementFactory.newPlatformMXBeanProxy(server,
                                                                    HOTSPOT_BEAN_NAME,
                                                                    beanClass);

                Method dumpHeapMethod = beanClass.getMethod("dumpHeap", String.class,
                                                                        Boolean.TYPE);
                // The boolean is autoboxed and unboxed by reflection to match the primitive
                // boolean parameter.
                dumpHeapMethod.invoke(bean, new Object[] { fullFilename, includeLiveObjects });
                generatedDump = true;
            }
            catch (Exception e)
            {
            	Logger.debug(this, e.getMessage(), e);
            }

            // fall back to the diagnostic MBean of sun.management.ManagementFactory
            if (!generatedDump)
            {
                // Runs only if the first attempt failed; an exception here skips to the outer
                // catch, not to the IBM attempt directly.
                Class<?> factoryClass = Class.forName("sun.management.ManagementFactory");

                Method getMBeanMethod = factoryClass.getMethod("getDiagnosticMXBean", new Class<?>[] { });
                Object mBeanInstance = getMBeanMethod.invoke(null, new Object[] { });
                Class<?> mBeanClass = mBeanInstance.getClass();

                Method dumpHeapMethod = mBeanClass.getMethod("dumpHeap", new Class<?>[] { String.class,
                                                                              Boolean.TYPE});

                dumpHeapMethod.invoke(mBeanInstance, new Object[] { fullFilename, includeLiveObjects });
                generatedDump = true;
            }
        }
        catch (Exception e)
        {
            // An I/O problem logs the target file name; any other failure logs the JVM vendor
            // instead.
            if (e instanceof IOException)
            {
                Logger.error(this, "File with name {} could not be handled correctly.", (new Object[] { fullFilename }));
            }
            else
            {
                Logger.error(this, "Error creating heap dump via com.sun.management:type=HotSpotDiagnostic. May be an IBM JDK version. Vendor: "
                            + System.getProperty("java.vm.vendor"), e);
            }
        }

        // at last, we try possible IBM-dump implementation for IBM-JDKs
        if (!generatedDump)
        {
            // Tried only after both HotSpot strategies failed, including after the outer catch.
            generatedDump = prepareIMBHeapDump(fullFilename);
        }

        if (!generatedDump)
        {
            return PIPELET_ERROR;
        }
        else
        {
            return PIPELET_NEXT;
        }
    }

    /**
     * Prepare ibm heap dump by moving the dump file to the given file name.
     *
     * @param   dumpFileName String filename without ending
     * @return boolean true if dump could be written
     */
    @SuppressWarnings("unchecked")
    private boolean prepareIMBHeapDump(String dumpFileName)
    {
    	boolean result = false;
        try
        {
            // Reflection keeps the IBM-specific class optional at compile time and at runtime.
            Class  dumpClass = Class.forName("com.ibm.jvm.Dump");

            if (null != dumpClass)
            {
                Method dumpMethod = dumpClass.getMethod("HeapDump", new Class[] { });
                // HeapDump is a static method, hence the null target.
                dumpMethod.invoke(null);
                // The result reflects only that the dump call returned; a missing dump file or a
                // failed rename still counts as success.
                result = true;

                // Now find the dump file and move it to the given file name.
                long processID = SystemUtils.getProcessId();

                // The JVM writes the dump under its own name in the shared log directory; the
                // process ID identifies which file belongs to this JVM.
                File dumpFile = findIBMDumpFile(processID);
                if (null != dumpFile)
                {
                    // The return value of renameTo() is not checked, so a failed move is silent.
                    dumpFile.renameTo(new File(dumpFileName + ".phd"));
                }
                else
                {
                    Logger.error(this, "Could not find a heap dump file for process " + processID + ".");
                }
            }

        }
        catch (Exception e)
        {
        	Logger.debug(this, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Finds a dump file which belongs to the JVM with the given process id.
     * @param   processID   The process ID of the JVM which created this dump file.
     * @return  The found dump file or null if nothing is found.
     */
    private File findIBMDumpFile(long processID)
    {
        File logDirectory = FileUtils.getLogSharedDirectory();

        // Lists only files in the shared log directory whose names end in ".phd" and contain
        // ".<pid>.".
        String[] files = logDirectory.list(new IBMDumpFilenameFilter(processID));

        // should be exactly one file
        if (files.length > 1)
        {
            Logger.warn(this, "More then one dump file for process '" + processID + "'.");
        }
        if (files.length == 0)
        {
            Logger.error(this, "No dump file found for process '" + processID + "'.");
            return null;
        }

        // With several matches the last one in list order is taken; File.list() does not guarantee
        // any particular order.
        return new File(logDirectory, files[files.length - 1]);
    }

    /**
     * Filter for IBM dump files. Used to find the according dump file for a specific process.
     */
    class IBMDumpFilenameFilter implements FilenameFilter
    {
		/**
		 * Processes ID
		 */
		protected String processID;

        /**
         * Constructor.
         * @param   processID   Process ID to find the corresponding dump files.
         *                      The process ID will be converted by this method to a string
         *                      surrounded by dots (".processID.").
         */
        public IBMDumpFilenameFilter(long processID)
        {
            // The surrounding dots keep PID 47 from matching a name containing ".4711.".
            this.processID = "." + processID + ".";
        }

        /**
         * Returns <code>true</code> if the given File name matches the pattern.
         * In this case the file is a IBM dump file, ending with ".phd".
         *
         * @param   dir     The direcotory, the file name belongs to.
         * @param   name    The File name to accept (should match a IBM dump file name).
         * @return  <code>true</code> if the file is a dump file.
         */
        @Override
        public boolean accept(File dir, String name)
        {
            return name.endsWith(".phd") && (name.contains(this.processID));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public void init() throws PipelineInitializationException
    {
        // A missing Filename attribute fails initialisation, so execute() can rely on cfg_filename
        // being set.
        cfg_filename = (String) getConfiguration().get(CN_FILENAME);
        if (null == cfg_filename)
        {
            throw new PipelineInitializationException("Mandatory attribute 'filename' not found in pipelet configuration.");
        }
    }
}
