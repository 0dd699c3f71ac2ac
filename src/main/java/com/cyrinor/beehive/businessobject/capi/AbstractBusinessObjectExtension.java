package com.cyrinor.beehive.businessobject.capi;

/**
 * Abstract base class for implementing a business object extension. Is also
 * recommended to implement the <code>isApplicable</code> method of the
 * corresponding factory.
 * 
 * @param <B>
 *            the type of the extended object
 */
public abstract class AbstractBusinessObjectExtension<B extends BusinessObject>
    implements BusinessObjectExtension<B>
{
    private final String extensionID;
    private final B extendedObject;

    /**
     * @param extensionID
     *            the id of the extension
     * @param extendedObject
     *            the original business object to be extended
     */
    public AbstractBusinessObjectExtension(String extensionID, B extendedObject)
    {
        // Both checks let getExtensionID and getContext rely on non-null state. The id must also
        // be non-empty.
        if (extendedObject == null)
        {
            throw new IllegalArgumentException(
                "Argument 'extendedObject' must not be null.");
        }
        if ((extensionID == null) || (extensionID.isEmpty()))
        {
            throw new IllegalArgumentException(
                "Argument 'id' must not be null/empty.");
        }
        this.extensionID = extensionID;
        this.extendedObject = extendedObject;
    }

    /**
     * Returns the original business object that was extended.
     */
    @Override
    public B getExtendedObject()
    {
        return this.extendedObject;
    }

    /**
     * @return the ID of the extension.
     */
    @Override
    public String getExtensionID()
    {
        return this.extensionID;
    }

    @Override
    public BusinessObjectContext getContext()
    {
        // An extension has no context of its own; it always uses the context of the extended
        // object.
        return this.extendedObject.getContext();
    }
}
