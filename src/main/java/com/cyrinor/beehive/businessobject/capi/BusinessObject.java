package com.cyrinor.beehive.businessobject.capi;

import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;
import com.cyrinor.platform.property.capi.validation.ConstraintViolationException;

import java.util.Collection;

/**
 * Marker interface for business objects and basic contract definition.
 */
public interface BusinessObject
{
    /**
     * Returns the id of this business object. Business object instances are
     * equal, if from the same class and with the same context and id.
     * 
     * @return the object id
     */
    String getID();

    /**
     * Adds a <code>BusinessObjectListener</code> to this business object.
     * 
     * Implementation notice: Implementations need not notify listeners, but
     * have to call {@link AbstractBusinessObject#objectChanged()} (likewise for
     * {@link AbstractBusinessObject#objectCreated()} and
     * {@link AbstractBusinessObject#objectDeleting()}).
     * 
     * @param listener
     *            the listener
     */
    void addListener(BusinessObjectListener<?> listener);

    /**
     * Removes a <code>BusinessObjectListener</code> from this business object.
     * 
     * Implementation notice: Implementations need not notify listeners, but
     * have to call {@link AbstractBusinessObject#objectChanged()} (likewise for
     * {@link AbstractBusinessObject#objectCreated()} and
     * {@link AbstractBusinessObject#objectDeleting()}).
     * 
     * @param listener
     *            the listener
     */
    void removeListener(BusinessObjectListener<?> listener);

    /**
     * Returns the business object invalidation handler for this business object
     */
    BusinessObjectInvalidationHandler getInvalidationHandler();

    /**
     * Returns the business object context of this business object
     * 
     * Access Option: {@link BusinessObjectContext}
     */
    BusinessObjectContext getContext();

    /**
     * Returns the extension with the specified class, if the extension is
     * available.
     * 
     * @param extensionType
     *            extension type class
     * @return the extension for the specified Java class or null
     */
    <E> E getExtension(Class<E> extensionType);

    /**
     * Returns the extension with the specified id. If the extension is not
     * available, <code>null</code> is returned.
     * 
     * @param extensionID
     *            the extension id
     * @return the extension for the specified extension id or null
     */
    <E> E getExtension(String extensionID);

    /**
     * Returns a List of all extensions currently available for this business
     * object instance.
     * 
     * @return the list of extensions
     */
    Collection<BusinessObjectExtension<?>> getExtensions();

    /**
     * Returns the corresponding configuration values typed with the specified
     * property group interface.
     * 
     * @param propertyGroupInterface
     *            the property group interface class
     * @param <T>
     *            data type of the returning object
     * @return the configuration values of the property group in the given type
     *         class
     * @throws IllegalArgumentException
     *             in case the property group is unknown or does not support
     *             this business object
     * @throws ConstraintViolationException
     *             in case the property group contains invalid values
     */
    <T> T getConfiguration(Class<T> propertyGroupInterface)
        throws IllegalArgumentException, ConstraintViolationException;

    /**
     * Returns the corresponding configuration values typed with the
     * corresponding property group descriptor.
     * 
     * @param propertyGroup
     *            the property group descriptor
     * @param <T>
     *            data type of the returning object
     * @return the configuration values of the property group in the given type
     *         class
     * @throws IllegalArgumentException
     *             in case the property group is unknown or does not support
     *             this business object
     * @throws ConstraintViolationException
     *             in case the property group contains invalid values
     */
    <T> T getConfiguration(PropertyGroupDescriptor propertyGroup)
        throws IllegalArgumentException, ConstraintViolationException;
}
