package com.cyrinor.beehive.core.capi.webform;

import com.cyrinor.beehive.emf.webform.ValidatorBindingDefinition;

import java.util.Collection;

/**
 * Provides a method for getting a validator configuration string for client validators.
 */
public interface ClientValidatable
{
    /**
     * Returns the validator configuration string needed for the corresponding validator on the GUI client side.
     *
     * @param clientValidatorName the name of the client validator.
     *
     * @return The validator configuration string or null if the configuration for the provided client validator name could not be found.
     */
    public String getClientValidationConfig(String clientValidatorName);

    /**
     * Returns the collection of the validator bindings.
     *
     * @return the collection of the validator bindings.
     */
    public Collection<ValidatorBindingDefinition> getValidatorBindings();
}
