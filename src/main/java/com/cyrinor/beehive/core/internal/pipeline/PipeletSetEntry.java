package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelet;

import java.io.File;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a pipelet in a pipelet set.
 */
public class PipeletSetEntry
{
    /**
     * lastCheckTime starts at 0, so the first shouldReload call always performs a real check.
     */
    private long lastCheckTime;
    private DPipelet dPipelet = null;
    private FileTimeHolder[] fileList = null;
    private final PipeletSet pipeletSet;
    private final String resourceFileName;
    private final String pipeletClassName;
    private final URL resourceURL;

    /**
     * This limits each entry to at most one real check per 1000 ms.
     */
    private final static long CHECK_INTERVAL = 1000;

    /**
     * Create a new pipelet set entry with the given pipelet descriptor in the
     * given pipelet set.
     * @param set
     * @param dPipelet
     * @param files
     * @param pipeletName
     * @param resourceURL
     */
    public PipeletSetEntry(PipeletSet set,
                           DPipelet dPipelet,
                           List files,
                           String pipeletName,
                           URL resourceURL)
    {
        this.dPipelet = dPipelet;
        this.pipeletSet = set;

        if ((files != null) && (!files.isEmpty()))
        {
            fileList = new FileTimeHolder[files.size()];

            Iterator iter = files.iterator();
            File nextFile;
            int counter = 0;
            while (iter.hasNext())
            {
                nextFile = (File)iter.next();
                fileList[counter++] = new FileTimeHolder(nextFile);
            }
        }
        else
        {
            // fileList is never null, so shouldReload can loop over it without a check.
            fileList = new FileTimeHolder[0];
        }

        // The argument is the dotted resource name passed by PipeletSet, for example "com.x.Y",
        // which gives the file name "com/x/Y.xml".
        this.pipeletClassName = pipeletName;
        this.resourceFileName = pipeletName.replace('.', '/') + ".xml";
        this.resourceURL = resourceURL;
    }

    /**
     *
     * @return DPipelet
     */
    public DPipelet getDPipelet()
    {
        return this.dPipelet;
    }

    /**
     *
     * @param dPipelet
     */
    public void setDPipelet(DPipelet dPipelet)
    {
        this.dPipelet = dPipelet;
    }

    /**
     *
     * @return String
     */
    public String getPipeletName()
    {
        return this.dPipelet.getPipeletName();
    }

    /**
     *
     * @return PipeletSet
     */
    public PipeletSet getPipeletSet()
    {
        return this.pipeletSet;
    }

    /**
     *
     * @return String
     */
    public String getPipeletResourceName()
    {
        return this.pipeletClassName;
    }

    /**
     * Compares the modification times of the files referenced by the pipelet
     * descriptor of this pipelet set entry with the modification time of the
     * file as known when the setup time. If any file is modified since the last
     * check, this method returns <code>true</code>.
     * <br /><br />
     * If the file list for the pipelet descriptor of this entry is empty, this method
     * performs a check of the pipelet descriptor by getting the current resource URL
     * from the classloader and comparing it with the URL which was active when the
     * entry was created. If both are different, then this method assumes that the
     * pipelet descriptor has changed too.
     * @return True when the pipelet should be reloaded, false if no reload is needed.
     */
    public boolean shouldReload()
    {

        // get the current system time and compare it with the system time when the check of
        // the pipelet descriptor has finished the last time
        long currentTime = System.currentTimeMillis();

        // For example, if the last check was at 5000 and the time is now 5600, this returns false
        // without touching the files or the URL.
        if ((this.lastCheckTime + PipeletSetEntry.CHECK_INTERVAL) > currentTime)
        {
            // check interval is not elapsed yet, assume that the pipelet descriptor
            // has not been modified at all => dont reload it.
            return false;
        }

        // check if the system time is before the last check time. This can happen
        // if the system time has changed in between.
        if (currentTime < this.lastCheckTime)
        {
        	Logger.logDebug("core", this, 
                    "Current system time is less then last check time. Trigger reload");
            return true;
        }

        // remember the current system time as the new check timestamp.
        this.lastCheckTime = currentTime;

        // the pipelet descriptor can also be fetched from a zip file or jar file. Thus
        // we have to spend a little bit more work checking for updates...
        if (this.fileList.length == 0)
        {
            // if this entry has no files listed that reference the original file
            // resource with the pipelet descriptor then perform a check on the resource URL
            // of the pipelet descriptor. If the URL does not exist anymore, this means
            // that the file reference is no longer valid and should be reloaded. If
            // the URL differs from the current resource URL, then the pipelet descriptor
            // has been replaced and thus should be reloaded too.
            URL url = this.getClass().getClassLoader().getResource(this.resourceFileName);

            // The descriptor can no longer be found by the classloader, so the entry must be
            // rebuilt.
            if (url == null)
            {
                return true;
            }
            else if (!url.toString().equals(this.resourceURL.toString()))
            {
                return true;
            }
        }

        // walk through the list of known pipelet resource files
        int count = this.fileList.length;
        for (int i = 0; i < count; i++)
        {
            FileTimeHolder fileTimeHolder = this.fileList[i];
            // The loop stops at the first changed file. lastCheckTime has already been updated, so
            // calls within the next second return false.
            if (fileTimeHolder.isModified())
            {
                // the file has changed or the file not exists anymore, trigger a reload
            	File file = fileTimeHolder.getFile();
            	if (!file.exists())
            	{
            		Logger.logDebug("core", this, 
            				"Pipelet resource file " + file.getName() + 
            				"does not exist anymore.");
            	}
            	else
            	{
            		Logger.logDebug("core", this, "Pipelet resource " +
                            file.getName() + " is modified.");
            	}
                return true;
            }
        }
        // all files are unmodified => dont reload
        return false;
    }
}
