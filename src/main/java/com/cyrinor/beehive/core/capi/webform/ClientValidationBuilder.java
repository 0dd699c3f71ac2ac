package com.cyrinor.beehive.core.capi.webform;

import com.cyrinor.beehive.emf.webform.ClientValidatorBindingDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorBindingDefinition;

import java.util.Map;

/**
 * Builds client validation info for a {@link Form}, a {@link FormParameter} or a {@link FormField}.
 */
public interface ClientValidationBuilder
{
    /**
     * Sets the assignment of client validators to server validators.
     *
     * @param validatorAssignment the map of server validators to client validators
     */
    public void setValidatorClientValidatorAssignment(Map<ValidatorBindingDefinition, ClientValidatorBindingDefinition> validatorAssignment);

    /**
     * Returns client side validation info for the given form
     *
     * @param form The form whose validation info is provided
     * @return client side validation info for the given form
     */
    public abstract String getClientString(Form form);

    /**
     * Returns client side validation info for the given parameter
     *
     * @param formParam The form parameter whose validation info is provided
     * @return client side validation info for the given parameter
     */
    public abstract String getClientString(FormParameter formParam);

    /**
     * Returns client side validation info for the given form field.
     *
     * @param formField the form field whose validation info is provided
     * @return client side validation info for the given form field
     */
    public abstract String getClientString(FormField formField);
}
