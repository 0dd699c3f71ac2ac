/*
 * Checks a form value against the keys of an enumeration key provider picked through a named
 * container in the current app. validate first resolves the provider with getKeyProvider, which
 * reads two validator params: the container's name and the value handed on as the country
 * argument. When no container is found under that name, an IllegalStateException is thrown, naming
 * the form when the target is a FormParameter. A value passes if it is among the provider's keys,
 * or if it is missing on an optional target. Otherwise the result is FAILED or FAILED_CONTINUE,
 * chosen by ValidationMethods.stopOnFailure.
 */
package com.cyrinor.beehive.core.internal.common;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.common.EnumerationKeyProvider;
import com.cyrinor.beehive.core.capi.common.LocalizedEnumerationKeyProviderCtnr;
import com.cyrinor.beehive.core.capi.webform.ContextTarget;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.capi.webform.ValidationElement;
import com.cyrinor.beehive.core.capi.webform.ValidationMethods;
import com.cyrinor.beehive.core.capi.webform.Validator;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;

/**
 * Enumeration validator that uses the country parameter to check if valid keys are contained in the {@link LocalizedEnumerationKeyProviderCtnr}.
 *
 */
public class LocalizedEnumerationValidator implements Validator
{
    private static final String CFG_KEY_PROVIDER_NAME = "EnumerationKeyProviderCtnrName";
    private static final String CFG_KEY_COUNTRY_PARAM_NAME = "countryParamName";

    @Override
    public ValidationResult validate(ValidatorContext context)
    {
        // The provider is resolved before any check, so a misconfigured container fails even for
        // an optional, empty value.
        EnumerationKeyProvider keyProvider = getKeyProvider(context);
        Object value = context.getTarget().getValue();
        // && binds tighter than ||, so this reads (optional and missing) or contained; a missing
        // value on a required field falls through to failure unless the key set contains it.
        if (isOptional(context) && ValidationMethods.isValueMissing(value) || keyProvider.getAllKeys().contains(value))
        {
            return ValidationResult.SUCCESS;
        }
        else if (ValidationMethods.stopOnFailure(context))
        {
            return ValidationResult.FAILED;
        }
        else
        {
            return ValidationResult.FAILED_CONTINUE;
        }
    }

    private EnumerationKeyProvider getKeyProvider(ValidatorContext context)
    {
        String keyProviderValue = context.getParams().get(CFG_KEY_PROVIDER_NAME);
        // This param's value is passed unchanged to getEnumerationKeyProvider.
        String keyCountryParamValue = context.getParams().get(CFG_KEY_COUNTRY_PARAM_NAME);

        LocalizedEnumerationKeyProviderCtnr keyProviderCtnr = (LocalizedEnumerationKeyProviderCtnr) AppContextUtil.getCurrentAppContext()
                        .getApp().getNamedObject(keyProviderValue);

        if (keyProviderCtnr == null)
        {
            Object target = context.getTarget();
            FormParameter currentFormParameter = null;
            if (target instanceof FormParameter)
            {
                currentFormParameter = (FormParameter) target;
            }
            throw new IllegalStateException("Unable to find a provider for name " + keyProviderValue
                            + "This means that one of the webforms is not correctly configured. "
                            + (currentFormParameter != null ? "Please check this form: "
                                            + ((FormParameter) context.getTarget()).getForm().getDefinition().getQualifiedName()
                                            : "The context target is not parameter: " + target.getClass()));
        }

        return keyProviderCtnr.getEnumerationKeyProvider(keyCountryParamValue);
    }

    private boolean isOptional(ValidatorContext context)
    {
        ContextTarget target = context.getTarget();
        // Targets that are not ValidationElements count as required.
        if (target instanceof ValidationElement)
        {
            return ((ValidationElement) target).isOptional();
        }
        else
        {
            return false;
        }
    }
}
