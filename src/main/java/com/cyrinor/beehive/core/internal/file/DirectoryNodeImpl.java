package com.cyrinor.beehive.core.internal.file;

import com.cyrinor.beehive.core.capi.file.FileTools;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Implements the directory node
 */
public class DirectoryNodeImpl extends NodeImpl implements DirectoryNode
{
    /**
     * Creates a DirectoryNode.
     *
     * @param aParentNode for the node
     * @param aFile must be a directory
     */
    protected DirectoryNodeImpl(DirectoryNode aParentNode, File aFile) throws StaticFileException,NodeNotFoundException
    {
        // The superclass rejects a null file before the checks below run.
        super(aParentNode, aFile);

        try
        {
            // A missing directory gives NodeNotFoundException, while an existing non-directory
            // gives only the more general StaticFileException.
            if(!aFile.exists())
            {
                throw new NodeNotFoundException("Directory does not exist (" + aFile.getCanonicalPath() + ")");
            }

            if(!aFile.isDirectory())
            {
                throw new StaticFileException("Wrong file type");
            }
        }

        catch (IOException e)
        {
            // Only IOException from getCanonicalPath reaches this point; the exceptions thrown
            // above pass through.
            throw new StaticFileException(e.getMessage());
        }
    }

    /**
     * @return iterator with all subnodes
     */
    public Iterator<Node> createSubNodesIterator()
    {
        // get this file
        File thisFile = getFile();
        // array for files
        String[] files = thisFile.list();
        // buffer the filenames in a string array
        // and wrap every file
        List<Node> fileList = new ArrayList<Node>();
        int count = 0;
        // File.list returns null when the directory cannot be read or has become a file. The
        // iterator is then empty.
        if (files != null)
        {
            count = files.length;
        }
        else
        {
            count = 0;
        }

        // create nodes from filenames
        for(int i = 0; i < count; i++)
        {
            // Entries are wrapped in the order that File.list returns them. That order is not
            // sorted.
            File nextFile = new File(thisFile, files[i]);

            try
            {
                if (nextFile.isDirectory())
                {
                    fileList.add(new DirectoryNodeImpl(this, nextFile));
                }
                else
                {
                    fileList.add(new FileNodeImpl(this, nextFile));
                }
            }
            catch (Exception e)
            {
                // Entries that cannot be wrapped are left out, with only a debug log.
                Logger.debug(this, e.getMessage(), e);
            }
        }
        // create an iterator object and return it
        return fileList.iterator();
    }

    /**
     * rename the file
     *
     * @param aName must not be null
     * @throws StaticFileException if the file could not be renamed
     */
    public void setName(String aName) throws StaticFileException, NodeAlreadyExistException
    {
        if (aName == null)
        {
            throw new StaticFileException("NULL is not a valid directory node name");
        }
        aName = FileTools.adjustSeparator(aName);
        // The new name is resolved in the same parent directory, so this renames in place.
        String newName = getFile().getParent() + File.separatorChar + aName;
        try
        {
            // file with the new name
            File newFile = new File(newName);
            // if file already exists
            if (newFile.exists())
            {
                // An existing target is never overwritten.
                throw new NodeAlreadyExistException(newName);
            }
            // rename old file
            boolean result = this.getFile().renameTo(newFile);
            // test, if renaming was successful
            if (!result)
            {
                throw new StaticFileException("Could not rename (" + aName + ")");
            }
            file = newFile;
            return;
        }
        catch (Exception e)
        {
            // Every exception in the try, including NodeAlreadyExistException, reaches the caller
            // as a plain StaticFileException.
            throw new StaticFileException("Error while renaming directory node (" + e.getMessage() + ")");
        }
    }

    /**
     * @return the directory path, canonical if possible
     */
    public String toString()
    {
        String result = "Dir:  ";
        try
        {
            result += getFile().getCanonicalPath();
        }
        catch(IOException e)
        {
            // Falls back to the absolute path when the canonical path cannot be resolved.
            result += getFile().getAbsolutePath();
        }
        return result;
    }

    /*
     * resolves the given relative path below this directory node
     */
    public Node getNode(String aName) throws NodeNotFoundException, StaticFileException
    {
        Node result = null;
        File foundFile = null;
        File dirFile = getFile();

        if (aName == null)
        {
            throw new StaticFileException("No name passed as parameter to getNode()");
        }
        aName = FileTools.adjustSeparator(aName);
        // StringTokenizer skips empty segments, so "a//b" resolves like "a/b". An empty name
        // returns null.
        StringTokenizer tok = new StringTokenizer(aName, File.separator);

        // Each directory on the path becomes a node whose parent is the previous one, so
        // getParentNode leads back to this node.
        DirectoryNodeImpl parent = this;
        while (tok.hasMoreTokens())
        {
            foundFile = new File(dirFile, tok.nextToken());
            // if file found
            if (foundFile.exists())
            {
                // if directory
                if (foundFile.isDirectory())
                {
                    // create a new directorynode
                    // (because we need one for taking the subsequent directory
                    // as a subnode to append to it)
                    parent = new DirectoryNodeImpl(parent, foundFile);
                    // and take the current file as the directory
                    dirFile = parent.getFile();
                    // store this as an result, maybe this is the last file to find
                    result = parent;
                }
                // if file
                else
                {
                    // and create a new filenode
                    result = new FileNodeImpl(parent, foundFile);
                }
            }
            // if file was not found
            else
            {
                // Resolution stops at the first missing segment, and its full path is reported.
                throw new NodeNotFoundException("File not found (" + foundFile.getAbsolutePath() + ")");
            }
        }
        return result;
    }
}
