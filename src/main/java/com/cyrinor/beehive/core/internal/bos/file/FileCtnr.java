package com.cyrinor.beehive.core.internal.bos.file;

/**
 * A FileCtnr stores the attributes and the content of a file.
 * FileCtnr may as well be used get the necessary information
 * for creating new files.
 *
 */
public class FileCtnr
    extends NodeCtnr
{
    // the data stream of the file
    private byte[] content = null;

    // the size of the file
    private long size = 0;
    /**
     * Creates a new instance of FileCtnr
     *
     */
    public FileCtnr()
    {
    }

    /**
     * Returns the file content
     *
     * @return byte[] the file content
     */
    public byte[] getContent()
    {
        // Returns the stored array, not a copy.
        return content;
    }

    /**
     * Returns the file size
     *
     * @return long the file size
     */
    public long getSize()
    {
        return size;
    }

    /**
     * Sets the content of the file
     *
     * @param value  file content
     */
    public void setContent(byte[] value)
    {
        // Size is not updated here, so getSize can differ from content.length until setSize is
        // called; null content is accepted.
        this.content = value;
    }

    /**
     * Sets the size of the file
     *
     * @param fileSize  the file size
     */
    public void setSize(long fileSize)
    {
        size  = fileSize;
    }
}
