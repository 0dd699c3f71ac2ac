package com.cyrinor.beehive.core.capi.webform;

import com.cyrinor.beehive.core.capi.common.Manager;

/**
 * Interface for a Manager handling client side validation.
 */
public interface ClientValidatorMgr extends Manager
{
    /** Registry name */
    String REGISTRY_NAME = "ClientValidatorMgr";
    
    /**
     * Returns the client validation builder for a validatable item.
     *
     * @param target the item to be validated.
     * @param adapterName the name of the adapter, to determine the correct validation rules for client side validation. May be null.
     *
     * @return the ClientValidationBuilder builder instance.
     */
    public ClientValidationBuilder getClientValidationBuilder(ClientValidatable target, String adapterName);   
}
