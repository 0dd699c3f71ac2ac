/*
 * Primary key of a preference definition, holding only its UUID and passing it to
 * ExtensibleObjectPOKey.
 */
package com.cyrinor.beehive.core.internal.preference;

public class PreferenceDefinitionPOKey extends com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey {
    
    private static final long serialVersionUID = 1L;

    public PreferenceDefinitionPOKey() {
    }
    
    public PreferenceDefinitionPOKey( String UUID ) {
        super( UUID );
    }
}
