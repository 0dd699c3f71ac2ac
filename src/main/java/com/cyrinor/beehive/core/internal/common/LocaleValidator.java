/*
 * Accepts a webform value only when the locale manager knows it as a locale ID and the current
 * application also lists that ID among its locales. A non-string value is compared by its toString
 * text.
 */
package com.cyrinor.beehive.core.internal.common;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.webform.ValidationMethods;
import com.cyrinor.beehive.core.capi.webform.Validator;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;

import java.util.Objects;

/**
 * This validator checks if a locale can be set, based on its availability in the system and in
 * the selected application
 * 
 */
public class LocaleValidator implements Validator
{
	/**
	 * The locale manager is looked up once, when the validator is created, not on each validation.
	 */
	private final LocaleMgr localeMgr = (LocaleMgr) NamingMgr.getInstance().lookupManager("LocaleMgr");

	@Override
	public ValidationResult validate(ValidatorContext context)
	{
		Object value = context.getTarget().getValue();
		String localeID = (value != null) ? value.toString() : null;
		LocaleInformation locale = localeMgr.getLocaleBy(localeID);
		// If no current application is set, requireNonNull throws instead of the value being
		// reported as failed.
		if (locale != null && Objects.requireNonNull(Application.getCurrent()).getLocales().contains(localeID))
		{
			return ValidationResult.SUCCESS;
		}
		// The context decides between a failure that stops validation and one that lets later
		// validators run.
		if (ValidationMethods.stopOnFailure(context))
		{
			return ValidationResult.FAILED;
		}
		return ValidationResult.FAILED_CONTINUE;
	}
}
