package com.cyrinor.beehive.core.internal.property;

import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;
import com.cyrinor.platform.property.capi.persistence.PersistenceHandler;
import com.cyrinor.platform.property.capi.persistence.PersistenceHandlerProvider;

/**
 * This provider provides handlers for managing properties. The handler is used to store the property and
 * to retrieve the property. This provider has a dependency on the owner of the property and the property group
 * the property is assigned to.
 * 
 */
public class TypeAndGroupConditionalPersistenceHandlerProvider extends TypeAndGroupConditionalHandler<PersistenceHandler<?>>
                                                                    implements PersistenceHandlerProvider
{

	private ValidationMode mode;


	/**
	 * Constructor.
	 */
	public TypeAndGroupConditionalPersistenceHandlerProvider() {
		super();
		// Reads are not validated unless setValidateAfterRead is called.
		mode = ValidationMode.NO_VALIDATION;
	}

	
	/**
     * Returns a persistence handler according to the given owner and the given property group identifier. This handler
     * can manage / persist the property values for the given owner. This handler is also applied to handle properties
     * which are assigned to the given group.
	 * 
     * @param owner the given owner of the property.
     * @param propertyGroup the group the property is assigned to.
     * @return the handler for the retrieved the property according to the given scope and group.
	 */
    public <O> PersistenceHandler<? super O> getPersistenceHandler(O owner, PropertyGroupDescriptor propertyGroup) {
        // This returns null when the owner's type or the group is not configured. A null owner
        // throws NullPointerException.
        return (PersistenceHandler<? super O>) getHandler( owner, propertyGroup );
    }


	/**
	 * Returns the read validation mode.
	 * 
	 * @see com.cyrinor.platform.property.capi.persistence.PersistenceHandlerProvider#getReadValidationMode()
	 */
	public ValidationMode getReadValidationMode() {
		return mode;
	}

	/**
	 * Setter for the validation mode.
	 * 
	 * @param _mode
	 *            the mode to set
	 */
	public void setValidateAfterRead(ValidationMode _mode) {
		// The setter name differs from the getter, but both use the same field, so this sets the
		// value returned by getReadValidationMode.
		mode = _mode;
	}
}
