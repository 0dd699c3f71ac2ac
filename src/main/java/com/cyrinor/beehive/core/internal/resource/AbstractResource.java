package com.cyrinor.beehive.core.internal.resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of a resource which is extended by abstract methods to open and close its streams.
 * The idea is to handle inputstream an outputstream depending on a storage type.
 */
abstract class AbstractResource implements InputResource, OutputResource
{
    /**
     * The input stream of the resource which can be opened by the method
     * {@link #openInputStream()} and closed by the method {@link #closeInputStream()}.
     */
    protected InputStream inputStream;
    /**
     * The output stream of the resource which can be opened by the method
     * {@link #openOutputStream()} and closed by the method {@link #closeOutputStream()}.
     */
    protected OutputStream outputStream;
    /**
     * Null is allowed; a non-null name never starts with "/" because setName strips leading
     * slashes.
     */
    private String name;
    /**
     * Never null once constructed, since setProcessors replaces null with an empty list.
     */
    private List<ResourceProcessor> processors;

    /**
     * Create a instance with the given name and a list of its processors.
     * 
     * @param name The name of the resource.
     * @param processors The list of its processors.
     */
    public AbstractResource(String name, List<ResourceProcessor> processors)
    {
        // Going through the setters makes the constructor follow the same slash-stripping and null
        // rules.
        setName(name);
        setProcessors(processors);
    }

    /**
     * Returns the name of the resource.
     */
    @Override
    public String getName()
    {
        return name;
    }

    /**
     * Set the name of the resource. Leading slashes are removed.
     * 
     * @param name The name of the resource.
     */
    public void setName(String name)
    {
        this.name = name;
        if (this.name == null)
        {
            return;            
        }
        
        // Removes every leading slash, e.g. "//js/a.js" becomes "js/a.js"; a name of only slashes
        // becomes "".
        while (this.name.startsWith("/"))
        {
            this.name = this.name.substring(1);
        }
    }
    
    /**
     * Returns the list of its processors.
     * 
     * @return The list of its processors.
     */
    public List<ResourceProcessor> getProcessors()
    {
        return this.processors;
    }
    
    /**
     * Set the processors for the resource.
     * 
     * @param processors The processors of the resource.
     */
    public void setProcessors(List<ResourceProcessor> processors)
    {
        // A given list is kept by reference, not copied, so later changes by the caller show
        // through here.
        this.processors = processors != null ? processors : new ArrayList<ResourceProcessor>(); 
    }
    
    /**
     * Open the input stream of the resource.
     * 
     * @throws IOException
     */
    public abstract void openInputStream() throws IOException;
    /**
     * Returns the input stream of the resource.
     * 
     * @return The source input stream.
     */
    public InputStream getInputStream()
    {
        return inputStream;
    }
    /**
     * Closes the input stream of the resource.
     */
    public abstract void closeInputStream();
    
    /**
     * Open the output stream of the resource.
     * 
     * @throws IOException
     */
    public abstract void openOutputStream() throws IOException;    
    /**
     * Returns the output stream of the resource.
     * 
     * @return The source output stream.
     */
    public OutputStream getOutputStream()
    {
        return outputStream;
    }
    /**
     * Closes the output stream of the resource.
     */
    public abstract void closeOutputStream();
}
