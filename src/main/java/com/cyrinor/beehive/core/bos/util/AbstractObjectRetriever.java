package com.cyrinor.beehive.core.bos.util;

/**
 * Abstract superclass for retrievers providing the
 * <code>setDomainIDArray(String[] aDomainIDArray)</code> and
 * <code>getDomainIDArray()</code> operations.
 *
 */
public abstract class AbstractObjectRetriever implements IObjectRetriever
{
    /** Domains to search in */
    private String[] domainIDArray = null;

    /**
     * Gets the domain id array.
     *
     * @return String[] The domain id array.
     */
    @Override
    public String[] getDomainIDArray()
    {
        // Returns the stored array itself, not a copy; null until setDomainIDArray is called.
        return domainIDArray;
    }

    /**
     * Sets domains to search in.
     *
     * @param aDomainIDArray The domain id array.
     */
    @Override
    public void setDomainIDArray(String[] aDomainIDArray)
    {
        // Keeps the caller's array reference, so later changes to that array are seen here.
        domainIDArray = aDomainIDArray;
    }
}
