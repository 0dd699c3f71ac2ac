package com.cyrinor.beehive.core.capi.security;

/**
 * This interface defines methods which should be implemented to provide
 * attributes of various {@code targets}. This interface could be especially
 * useful in scripting environment, e.g. for business rule expressions.
 * 
 * @see  javax.servlet.ServletRequest#getAttribute(java.lang.String)
 * @see  javax.servlet.ServletRequest#setAttribute(java.lang.String, java.lang.Object) 
 */
public interface AttributeFinder<K,V>
{

    /**
     * Finds the attribute with the given name of the target.
     * @param targetName The name of the target.
     * @param attributeName The name of the attribute.
     * @return The null or the expected attribute.
     */
    public V findAttribute(K targetName, String attributeName);

    /**
     * Finds the attribute with the given identifier, without an attribute name.
     * @param attributeIdentifier The identifier of the attribute.
     * @return The null or the expected attribute.
     */
    public default V findAttribute(K attributeIdentifier)
    {
        // The default passes a null attribute name, so implementations of the two-argument method
        // must accept null there and treat the key as a complete identifier.
        return findAttribute(attributeIdentifier, null);
    }
}
