package com.cyrinor.beehive.core.internal.file;

import com.cyrinor.beehive.core.capi.file.FileTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file node always has a parent directory node and never wraps a directory.
 */
public class FileNodeImpl extends NodeImpl implements FileNode
{
    /**
     * Creates a new FileNode; FileNodes can only be created
     * if they have a DirectoryNode reference;
     *
     * @param aParentNode will be the parent of this node
     * @param aFile can only be a file
     * @throws StaticFileException if no parent node or a directory was passed in
     */
    protected FileNodeImpl(DirectoryNode aParentNode, File aFile) throws StaticFileException
    {
        // The superclass rejects a null file first, so the checks below can assume a non-null
        // file.
        super(aParentNode, aFile);

        if(aParentNode == null)
        {
            throw new StaticFileException("Each file node needs a parent node");
        }

        // A path that does not exist passes this check, so a node can wrap a file that is created
        // later.
        if(aFile.isDirectory())
        {
            throw new StaticFileException("Wrong file type");
        }
    }

    /**
     * returns the file, that is wrapped here, as an stream
     * to read from.
     *
     * @return InputStream
     * @throws StaticFileException
     */
    public InputStream getInputStream() throws StaticFileException
    {
        InputStream inputStream = null;
        try
        {
            // The caller owns the returned stream and must close it.
            inputStream = new FileInputStream(getFile());
        }
        catch (Exception e)
        {
            throw new StaticFileException("Could not get input stream (" + e.getMessage() + ")");
        }
        return inputStream;
    }

    /**
     * returns the file, that is wrapped here, as an stream
     * to write to
     *
     * @return OutputStream
     * @throws StaticFileException
     */
    public OutputStream getOutputStream() throws StaticFileException
    {
        OutputStream outputStream = null;
        try
        {
            // Opening the stream truncates an existing file, or creates it if the parent directory
            // exists.
            outputStream = new FileOutputStream(getFile());
        }
        catch (Exception e)
        {
            throw new StaticFileException("Could not get output stream (" + e.getMessage() + ")");
        }

        return outputStream;
    }

    /**
     * calculate the filesize
     *
     * @return long
     */
    public long getSize()
    {
        // Returns 0 for a missing file.
        return getFile().length();
    }

    /**
     * rename the file
     *
     * @param aName
     * @throws StaticFileException if the file could not be renamed
     */
    public void setName(String aName) throws StaticFileException, NodeAlreadyExistException {
        if (aName == null)
        {
            throw new StaticFileException("NULL is not a valid file node name");
        }

        aName = FileTools.adjustSeparator(aName);
        String newName = getFile().getParent() + File.separatorChar + aName;
        try {
            // file with the new name
            File newFile = new File(newName);
            // if file already exists
            if (newFile.exists()) {
                throw new NodeAlreadyExistException(newName);
            }
            // rename old file
            boolean result = this.getFile().renameTo(newFile);
            // test, if renaming was successful
            if (!result) {
                throw new StaticFileException("Could not rename (" + aName + ")");
            }
            file = newFile;
            return;
        } catch (Exception e) {
            // The cause, including an already-existing target, is not kept in this exception or
            // its message.
            throw new StaticFileException("Error while renaming file node");
        }
    }

    public String toString()
    {
        return "File: " + this.getFile().getAbsolutePath();
    }
}
