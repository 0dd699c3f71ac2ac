package com.cyrinor.beehive.bts.internal.payment;

/**
 * This class is part of the internal class library and is
 * not intended for client usage.
 */
public class PaymentConfigurationPOAttributeValuePOKey extends com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey {

    /**
     * A fixed serialVersionUID keeps serialized keys readable as long as the class stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    public PaymentConfigurationPOAttributeValuePOKey() {
    }

    /**
     * The arguments are passed in the same order the factory's create method uses: owner ID, name,
     * locale ID.
     */
    public PaymentConfigurationPOAttributeValuePOKey(String ownerID, String name, String localeID) {
        super(ownerID, name, localeID);
    }
}
