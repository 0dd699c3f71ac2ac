package com.cyrinor.beehive.core.internal.query.definition.loader;

import java.io.File;

/**
 * One lazily loaded resource, the file modification time read at load, and a flag that marks a
 * negative cache entry.
 */
public class ApplicationResourceEntry
{
    private ApplicationResourceID resourceID;
    private Object object;

    // Used to detect modified and missing resource files.
    private long lastModified = Long.MIN_VALUE;
    /**
     * Stays true except for negative entries, which are created with a missing file.
     */
    private boolean exists = true;

    /**
     * Constructor.
     *
     * @param resourceFile the resource file
     */
    public ApplicationResourceEntry(ApplicationResourceID resourceFile)
    {
        this.resourceID = resourceFile;
    }

    /**
     * Gets the resource file.
     *
     * @return the resource file
     */
    public File getResourceFile()
    {
        return resourceID.getFile();
    }

    /**
     * Gets the object.
     *
     * @return the object
     */
    public synchronized Object getObject()
    {
        return object;
    }

    /**
     * Loads the object if it is not loaded yet.
     *
     * @param loader the loader
     * @return the loaded object
     */
    public synchronized Object loadObject(ResourceFileHandler loader)
    {
        // Loads at most once until validateAndLoad clears the object. The time is read before
        // loading, so a change during the load shows up at the next check.
        if (object == null)
        {
            lastModified = resourceID.getFile().lastModified();
            object = loader.load(resourceID);
        }

        return object;
    }

    /**
     * Checks the given resource file. The file is reloaded if it was modified.
     *
     * @param fileHandler the file handler
     * @return the validated (loaded) object
     */
    public synchronized Object validateAndLoad(ResourceFileHandler fileHandler)
    {
        // Any difference forces a reload, whether the time moved forward or back. A file that
        // vanished reports 0, which also differs.
        if(lastModified != resourceID.getFile().lastModified())
        {
            this.object = null;
            // If the reload throws, this value matches no file time, so the next check tries
            // again.
            this.lastModified = Long.MIN_VALUE;
        }

        return loadObject(fileHandler);
    }

    /**
     * Sets a flag indicating whether the file exists.
     *
     * @param exists true if the file exists
     */
    public void setExists(boolean exists)
    {
        this.exists = exists;
    }

    /**
     * Indicates whether the file exists.
     *
     * @return true if the file exists otherwise false.
     */
    public boolean exists()
    {
        return exists;
    }
}
