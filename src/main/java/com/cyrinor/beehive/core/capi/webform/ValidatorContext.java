package com.cyrinor.beehive.core.capi.webform;

import java.util.Map;

/**
 * Represents the validator context which contains context information regardig the validation to perform.
 * @see Context
 */
public class ValidatorContext extends Context {
    
    /**
     * Constructor
     * @param form The {@link Form} to validate
     * @param target The {@link ContextTarget} which is the direct target of this validation
     * @param params The parameters for this validation
     */
    public ValidatorContext(Form form, ContextTarget target, Map<String, String> params) {
        // Adds no state of its own. Form, target and params are held by Context, and validators
        // read them from there.
        super(form, target, params);
    }
}
