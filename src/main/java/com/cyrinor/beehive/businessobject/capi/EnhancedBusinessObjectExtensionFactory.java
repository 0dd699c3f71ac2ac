package com.cyrinor.beehive.businessobject.capi;

/**
 * Glue interface for the creation of an enhanced business object extension via its extension factory.
 *
 * @param <B>
 *            the class of the extended business object.
 */
public interface EnhancedBusinessObjectExtensionFactory<B extends BusinessObject> extends
                BusinessObjectExtensionFactory<B>
{
    /**
     * Creates a new instance of the extension for the given business object and returns it.
     * 
     * @param bo
     *            the object which is will be extended.
     * @return extension instance for the given business object.
     */
    BusinessObjectExtension<B> safeCreateExtension(B bo);

    /**
     * Returns the type of the enhanced business object extension which the factory will create.
     *
     * @param <E>
     *            the class of the extension.
     * @return type of the enhanced business object extension or {@code null}.
     */
    @Override
    <E extends BusinessObjectExtension<B>> Class<E> getExtensionType();

    /**
     * Returns an ID for the extension. The ID must be unique at all extensions to the extended type.
     * 
     * @return the ID or {@code null}.
     * @see BusinessObjectExtensionFactory#getExtensionID()
     */
    @Override
    String getExtensionID();
}
