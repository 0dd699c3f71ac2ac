package com.cyrinor.beehive.core.internal.file;

import com.cyrinor.beehive.core.capi.file.FileTools;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.File;

/**
 * Holds the wrapped file and its parent. The file is never null; the parent may be null.
 */
public abstract class NodeImpl implements Node
{
    private DirectoryNode parent = null;
    protected File file = null;

    protected NodeImpl(DirectoryNode aParentNode, File aFile) throws StaticFileException
    {
        super();

        // Every node needs a file, while a null parent is accepted here.
        if(aFile == null)
        {
            throw new StaticFileException("No file for node set");
        }

        this.file   = aFile;
        this.parent = aParentNode;
    }

    public DirectoryNode getParentNode()
    {
        return this.parent;
    }

    /*
    * will created
    * by calculating it from
    * the nodes underlying fileobject
    */
    public String getName()
    {
        return file.getName();
    }

    /**
     * enable renaming of the file
     */
    public abstract void setName(String aName) throws StaticFileException, NodeAlreadyExistException;

    /**
     * return the java.io.file from here
     */
    protected File getFile()
    {
        return file ;
    }

    /**
     * @return the time in milliseconds since January 1, 1970 00:00:00.0 UTC
     */
    public long lastModified()
    {
        try
        {
            // Returns 0 for a file that does not exist.
            return file.lastModified();
        }
        // SecurityException
        catch (SecurityException exc)
        {
            Logger.debug(this, exc.getMessage(), exc);
            // Unreadable files also report 0, like missing ones, so callers cannot tell the two
            // apart.
            return 0;
        }
    }

    /**
     * @return the absolute system-independent path
     */
    public String getAbsolutePath()
    {
        return FileTools.adjustSeparator(file.getAbsolutePath());
    }
}
