package com.cyrinor.beehive.businessobject.capi;

import org.slf4j.LoggerFactory;

/**
 * <p>
 * Abstract base class for business object extension factories
 * </p>
 * <p>
 * This class can be used instead of implementing
 * {@link BusinessObjectExtensionFactory}
 * </p>
 * <p>
 * It will call {@link BusinessObjectExtensionFactory#createExtension(BusinessObject)}
 * and provide logging in case an exception occurs.
 * </p>
 */
public abstract class AbstractBusinessObjectExtensionFactory<B extends BusinessObject>
    implements EnhancedBusinessObjectExtensionFactory<B>
{
    /**
     * Returns true, if the business object is assignable to the extended type
     * provided by {@link #getExtendedType()}.
     * 
     * @param object
     *            The business object that might be extended.
     * @return True, {@code object} is compatible with the type from
     *         {@link #getExtendedType()}
     * @see BusinessObjectExtensionFactory#isApplicable(BusinessObject)
     */
    @Override
    public boolean isApplicable(BusinessObject object)
    {
        // The runtime class is tested, so subclasses of the extended type also qualify.
        return getExtendedType().isAssignableFrom(object.getClass());
    }

    @Override
    public String getExtensionID()
    {
        return FactoryClassExtractor.getExtensionID(getClass());
    }

    @SuppressWarnings("unchecked")
    @Override
    public <E extends BusinessObjectExtension<B>> Class<E> getExtensionType()
    {
        return (Class<E>)FactoryClassExtractor.getExtensionType(getClass());
    }

    @Override
    public BusinessObjectExtension<B> safeCreateExtension(B object)
    {
        try
        {
            // Any Exception is logged against this factory's class and turned into null.
            // AbstractBusinessObject stores that null, so creation is not retried for the same
            // object. Errors still propagate.
            return this.createExtension(object);
        }
        catch (Exception e)
        {
            LoggerFactory.getLogger(getClass()).error(
                "Can't create business object extension", e);
            return null;
        }
    }

}
