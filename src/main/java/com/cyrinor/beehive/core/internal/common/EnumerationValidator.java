package com.cyrinor.beehive.core.internal.common;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.common.EnumerationKeyProvider;
import com.cyrinor.beehive.core.capi.webform.ContextTarget;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.capi.webform.ValidationElement;
import com.cyrinor.beehive.core.capi.webform.ValidationMethods;
import com.cyrinor.beehive.core.capi.webform.Validator;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;

/**
 * Validates that a webform value is one of the keys of an {@link EnumerationKeyProvider}.
 * The provider is looked up as named object of the current application, using the name given
 * by the validator parameter EnumerationKeyProviderName. Missing values of optional fields
 * are accepted.
 */

public class EnumerationValidator implements Validator
{

	private static final String CFG_KEY_PROVIDER_NAME = "EnumerationKeyProviderName";

	@Override
	public ValidationResult validate(ValidatorContext context)
	{
		// The provider is resolved before the value is checked. A misconfigured provider name
		// throws even for a missing optional value.
		EnumerationKeyProvider keyProvider = getKeyProvider(context);
		Object value = context.getTarget().getValue();

		// && binds tighter than ||. The value passes if it is optional and missing, or if it is
		// one of the provider's keys. A value that is not a String never matches.
		if (isOptional(context) && ValidationMethods.isValueMissing(value) || keyProvider.getAllKeys().contains(value))
		{
			return ValidationResult.SUCCESS;
		}

		// stopOnFailure decides whether validation of further fields stops (FAILED) or continues
		// (FAILED_CONTINUE).
		if (ValidationMethods.stopOnFailure(context))
		{
			return ValidationResult.FAILED;
		}
		return ValidationResult.FAILED_CONTINUE;
	}

	/**
	 *
	 * @param context the validator context
	 * @return the {@link EnumerationKeyProvider} named by the validator parameters
	 *
	 */
	private EnumerationKeyProvider getKeyProvider(ValidatorContext context)
	{
		String keyProviderName = context.getParams().get(CFG_KEY_PROVIDER_NAME);
		EnumerationKeyProvider keyProvider = (EnumerationKeyProvider)AppContextUtil.getCurrentAppContext().getApp()
						.getNamedObject(keyProviderName);
		if (keyProvider == null)
		{
			FormParameter currentFormParameter = null;
			ContextTarget target = context.getTarget();
			if (target instanceof FormParameter)
			{
				currentFormParameter = (FormParameter)target;
			}
			// A missing provider is a configuration error and is thrown rather than reported as a
			// validation failure. The message names the form when the target is a FormParameter.
			throw new IllegalStateException("Unable to find a provider for name " + keyProviderName + 
						"This means that one of the webforms is not correctly configured. " + (currentFormParameter != null 
						? "Please check this form: " + currentFormParameter.getForm().getDefinition().getQualifiedName() 
						: "The context target is not parameter: " + target.getClass()));
		}
		return keyProvider;
	}

	/**
	 * @param context the validation context
	 * @return true if field can be empty
	 */
	private boolean isOptional(ValidatorContext context)
	{
		ContextTarget target = context.getTarget();
		// Targets that are not ValidationElements are treated as mandatory.
		if(target instanceof ValidationElement)
		{
			return ((ValidationElement)target).isOptional();
		}
		return false;
	}

}
