package com.cyrinor.beehive.core.internal.job;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * @generated
 */
public class JobConfigurationPOAttributeValuePOKey extends AttributeValuePOKey {
    private static final long serialVersionUID = 1L;

    /**
     * @generated
     */
    public JobConfigurationPOAttributeValuePOKey() {
    }

    /**
     * @generated
     */
    public JobConfigurationPOAttributeValuePOKey(String ownerID, String name, String localeID) {
        super(ownerID, name, localeID);
    }
}
