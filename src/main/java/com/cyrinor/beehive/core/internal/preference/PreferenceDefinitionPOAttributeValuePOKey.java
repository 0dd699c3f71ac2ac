/*
 * Composite key for a preference definition's attribute value, made of owner ID, attribute name
 * and locale ID and handed to AttributeValuePOKey.
 */
package com.cyrinor.beehive.core.internal.preference;

public class PreferenceDefinitionPOAttributeValuePOKey extends com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey {
    
    private static final long serialVersionUID = 1L;

    public PreferenceDefinitionPOAttributeValuePOKey() {
    }
    
    public PreferenceDefinitionPOAttributeValuePOKey( String ownerID, String name, String localeID ) {
        super( ownerID, name, localeID );
    }
}
