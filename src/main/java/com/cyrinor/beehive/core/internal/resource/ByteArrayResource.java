package com.cyrinor.beehive.core.internal.resource;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.file.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * The implementation of a resource which kept its data as byte array in memory.
 */
class ByteArrayResource extends AbstractResource
{
    /**
     * Null data means the resource does not exist; an empty array exists and reads as an empty
     * stream.
     */
    private byte[] data;
    private boolean exists;
    /**
     * -1 while there is no data, otherwise the time setData was last called.
     */
    private long lastModified;

    /**
     * Create a instance with the given name and a list of its processors.
     * The byte array will be stored into the instance.
     * 
     * @param name The name of the resource.
     * @param data The stored data of the resource.
     * @param processors The list of its processors.
     */
    public ByteArrayResource(String name, byte[] data, List<ResourceProcessor> processors)
    {
        super(name, processors);

        setData(data);
    }

    /**
     * Returns the stored data of the resource. 
     * 
     * @return The stored byte array.
     */
    public byte[] getData()
    {
        return this.data;
    }

    /**
     * Stores the given byte array into the instance.
     * 
     * @param data The byte array to store it into the instance.
     */
    public void setData(byte[] data)
    {
        // exists and lastModified are derived only here, so every change of the data has to go
        // through setData.
        this.data = data;
        
        if (this.data == null)
        {
            this.exists = false;
            this.lastModified = -1;
        }
        else
        {
            this.exists = true;
            // This is the time of storing, not of the content's origin, so fresh in-memory results
            // compare as newer than files written earlier.
            this.lastModified = System.currentTimeMillis();            
        }
    }
    
    /**
     * Returns if the resource was read from the storage or written to it,
     * the resource was handled internally as a existing resource.
     * 
     * @return Indicator if the resource was initialized or changed, the resource exists.
     */
    @Override
    public boolean exists()
    {
        return exists;
    }

    /**
     * Returns the last modification date of the resource.
     * 
     * @return The last modification date.
     */
    @Override
    public long getLastModified()
    {
        return lastModified;
    }

    /**
     * @see AbstractResource#openInputStream()
     */
    @Override
    public void openInputStream()
    {
        // Reopening discards the previous stream, so at most one input stream is open.
        if (inputStream != null)
        {
            closeInputStream();
        }
        
        byte[] data = getData();
        if (data == null)
        {
            // Reading a resource without data fails instead of yielding an empty stream.
            throw new SystemException("Could not found source data for resource with name \"" + getName() +"\"");
        }
        
        inputStream = new ByteArrayInputStream(data);
    }

    /**
     * @see AbstractResource#closeInputStream()
     */
    @Override
    public void closeInputStream()
    {
        if (inputStream == null)
        {
            return;
        }
        
        FileUtils.close(inputStream);
        inputStream = null;
    }

    /**
     * @see AbstractResource#openOutputStream()
     */
    @Override
    public void openOutputStream()
    {
        if (outputStream != null)
        {
            // Reopening first commits whatever was written to the previous stream.
            closeOutputStream();
        }
        
        // Each open starts an empty buffer; the stored data is only replaced when the stream is
        // closed.
        outputStream = new ByteArrayOutputStream();
    }

    /**
     * @see AbstractResource#closeOutputStream()
     */
    @Override
    public void closeOutputStream()
    {
        if (outputStream == null)
        {
            return;
        }
        
        // Taking the bytes commits the written content and updates exists and lastModified. The
        // cast holds because openOutputStream only creates ByteArrayOutputStreams.
        setData(((ByteArrayOutputStream)outputStream).toByteArray());
        
        FileUtils.close(outputStream);
        outputStream = null;
    }
}
