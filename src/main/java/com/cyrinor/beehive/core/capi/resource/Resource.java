package com.cyrinor.beehive.core.capi.resource;

/**
 * A <code>Resource</code> defines a method of access to a piece of data. This
 * could be a file, a database connection, an URL or whatever.<br>
 * The elements of this class can be used to retrieve the content of the
 * resource. Furthermore it is possible to get a printed representation of the
 * object.
 */
public interface Resource
{
    /**
     * Returns the name if this resource as a <code>String</code>. It is used
     * for creating a  representation of the resource. This
     * <code>toString()</code> method can be used to trace or debug
     * applications.
     * 
     * @return the name of an object
     */
    public String getName();

    /**
     * This method returns the collection access time as a long value
     * representing the number of milliseconds since midnight January 1, 1970
     * GMT. A pipelet can call this function and get the time value to compare it
     * with the timestamp of another revision. The use is inappropriate if the
     * time when the stream is retrieved is of no importance.
     * 
     * @return the last modification date as number of milliseconds
     */
    public long getLastModified();

    /**
     * Return <code>true</code> if the resource exists, otherwise 
     * <code>false</code>.
     * 
     * @return <code>true</code>.
     */
    public boolean exists();

    /**
     * Return <code>true</code> if the resource exists, otherwise 
     * <code>false</code>. Delegates to {@link #exists()}.
     *
     * @return <code>true</code>.
     */
    default boolean getDoExist()
    {
        // Implementations only need to provide exists(). This default keeps getDoExist returning
        // the same answer.
        return exists();
    }

}
