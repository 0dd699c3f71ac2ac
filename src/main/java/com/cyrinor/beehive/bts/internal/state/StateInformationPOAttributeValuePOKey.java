package com.cyrinor.beehive.bts.internal.state;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * <p>
 * The generated intermediate persistence object key class of the BusinessObjectPO concept StateInformationPOAttributeValuePO.
 * </p>
 */
public class StateInformationPOAttributeValuePOKey extends AttributeValuePOKey {
	private static final long serialVersionUID = 1L;

	/**
     * Creates a new StateInformationPOAttributeValuePOKey object with all primary key values uninitialized.
     */
    public StateInformationPOAttributeValuePOKey() {
    }

    /**
     * Creates a new StateInformationPOAttributeValuePOKey object with all primary key values set.
     * @param ownerID the UUID of the owning StateInformationPO
     */
    public StateInformationPOAttributeValuePOKey(String ownerID, String name, String localeID) {
        // The argument order is ownerID, name, localeID; swapping them produces a different key.
        super(ownerID, name, localeID);
    }

}
