package com.cyrinor.beehive.emf.localization.util;

import com.cyrinor.beehive.emf.core.util.CoreValidator;
import com.cyrinor.beehive.emf.localization.LocalizationFile;
import com.cyrinor.beehive.emf.localization.LocalizationPackage;
import com.cyrinor.beehive.emf.localization.LocalizationRegistry;
import com.cyrinor.beehive.emf.localization.LocalizationText;
import com.cyrinor.beehive.emf.localization.LocalizationTextInstance;

import java.util.Map;

import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.EObjectValidator;

/**
 * Validator for the classes of the localization model.
 */
public class LocalizationValidator extends EObjectValidator
{

	/**
	 * The generated singleton of the validator.
	 */
	public static final LocalizationValidator INSTANCE = new LocalizationValidator();

	/**
	 * The string that can be used to represent the namespace for the validator.
	 */
	public static final String DIAGNOSTIC_SOURCE = "com.cyrinor.beehive.emf.localization";

	/**
	 * The code that can be used to represent the specific diagnostic code for validating a localization file element.
	 */
	public static final int LOCALIZATION_FILE__VALIDATE_ELEMENT = 1;

	/**
	 * The number of generated diagnostic codes (along side those from {@link org.eclipse.emf.common.util.Diagnostic}), counting the
	 * {@link #LOCALIZATION_FILE__VALIDATE_ELEMENT} 1 code.
	 */
	private static final int GENERATED_DIAGNOSTIC_CODE_COUNT = 1;

	/**
	 * The number of diagnostic codes of this validator.
	 */
	protected static final int DIAGNOSTIC_CODE_COUNT = 1;

	/**
	 * The core validator
	 */
	protected CoreValidator coreValidator = CoreValidator.INSTANCE;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected EPackage getEPackage()
	{
		// The classifier IDs passed to validate(int, ...) come from this package's classes, so
		// this must be the package that owns LocalizationRegistry, File, Text and TextInstance.
		return LocalizationPackage.eINSTANCE;
	}

	/**
	 * {@inheritDoc} This implementation delegates to the corresponding <code>validateXXX</code> method for this package's classifiers and returns
	 * <code>true</code> for all other cases.
	 */
	@Override
	protected boolean validate(final int classifierID, final Object value, final DiagnosticChain diagnostics, final Map<Object, Object> context)
	{
		// IDs 0 to 3 must match the classifier IDs in LocalizationPackage, the same numbering
		// LocalizationSwitch relies on. Any other classifier of the package passes unchecked.
		switch (classifierID)
		{
			case 0:
				return this.validateLocalizationRegistry((LocalizationRegistry) value, diagnostics, context);
			case 1:
				return this.validateLocalizationFile((LocalizationFile) value, diagnostics, context);
			case 2:
				return this.validateLocalizationText((LocalizationText) value, diagnostics, context);
			case 3:
				return this.validateLocalizationTextInstance((LocalizationTextInstance) value, diagnostics, context);
			default:
				return true;
		}
	}

	/**
	 * Validates the element of a {@link com.cyrinor.beehive.emf.localization.LocalizationRegistry}
	 * @param localizationRegistry
	 *        the registry to be validated
	 * @param diagnostics
	 *        to record validation messages/errors
	 * @param context
	 *        to examine
	 * @return true, if validation passed
	 */
	public boolean validateLocalizationRegistry(final LocalizationRegistry localizationRegistry, final DiagnosticChain diagnostics,
					final Map<Object, Object> context)
	{
		// Circular containment is checked first, and a failure returns at once, skipping every
		// later check even when diagnostics are being collected.
		if (!validate_NoCircularContainment(localizationRegistry, diagnostics, context))
		{
			return false;
		}
		boolean result = true;
		result &= this.validate_EveryMultiplicityConforms(localizationRegistry, diagnostics, context);
		// With a diagnostic chain every check still runs, so all problems get reported. Without
		// one, only the boolean is needed, so checking stops at the first failure.
		if (result || diagnostics != null)
		{
			result &= this.validate_EveryDataValueConforms(localizationRegistry, diagnostics, context);
		}
		if (result || diagnostics != null)
		{
			result &= this.validate_EveryReferenceIsContained(localizationRegistry, diagnostics, context);
		}
		if (result || diagnostics != null)
		{
			result &= this.validate_EveryBidirectionalReferenceIsPaired(localizationRegistry, diagnostics, context);
		}
		if (result || diagnostics != null)
		{
			result &= this.validate_EveryProxyResolves(localizationRegistry, diagnostics, context);
		}
		if (result || diagnostics != null)
		{
			result &= this.validate_UniqueID(localizationRegistry, diagnostics, context);
		}
		if (result || diagnostics != null)
		{
			result &= this.validate_EveryKeyUnique(localizationRegistry, diagnostics, context);
		}
		if (result || diagnostics != null)
		{
			result &= validate_EveryMapEntryUnique(localizationRegistry, diagnostics, context);
		}
		if (result || diagnostics != null)
		{
			// The registry has no localization-specific rule. Its last check is the core
			// model-element rule from CoreValidator.
			result &= coreValidator.validateModelElement_validateElement(localizationRegistry, diagnostics, context);
		}
		return result;
	}

	/**
	 * Validates the elements of a {@link com.cyrinor.beehive.emf.localization.LocalizationFile}
	 * @param localizationFile
	 *        the LocalizationFile to be validated
	 * @param diagnostics
	 *        to record validation messages/errors
	 * @param context
	 *        to examine
	 * @return true, if validation passed
	 */
	public boolean validateLocalizationFile(final LocalizationFile localizationFile, final DiagnosticChain diagnostics, final Map<Object, Object> context)
	{
		// The same early exit as for the registry applies: a containment cycle aborts the rest of
		// the checks.
		if (!validate_NoCircularContainment(localizationFile, diagnostics, context))
		{
			return false;
		}
		boolean result = true;
		result &= this.validate_EveryMultiplicityConforms(localizationFile, diagnostics, context);
		if (result || diagnostics != null)
		{
			result &= this.validate_EveryDataValueConforms(localizationFile, diagnostics, context);
		}
		if (result || diagnostics != null)
		{
			result &= this.validate_EveryReferenceIsContained(localizationFile, diagnostics, context);
		}
		if (result || diagnostics != null)
		{
			result &= this.validate_EveryBidirectionalReferenceIsPaired(localizationFile, diagnostics, context);
		}
		if (result || diagnostics != null)
		{
			result &= this.validate_EveryProxyResolves(localizationFile, diagnostics, context);
		}
		if (result || diagnostics != null)
		{
			result &= this.validate_UniqueID(localizationFile, diagnostics, context);
		}
		if (result || diagnostics != null)
		{
			result &= this.validate_EveryKeyUnique(localizationFile, diagnostics, context);
		}
		if (result || diagnostics != null)
		{
			result &= validate_EveryMapEntryUnique(localizationFile, diagnostics, context);
		}
		if (result || diagnostics != null)
		{
			// This is the only localization-specific constraint, run last and only after the
			// generic EMF checks. It can be skipped when an earlier one fails without a diagnostic
			// chain.
			result &= validateLocalizationFile_validateElement(localizationFile, diagnostics, context);
		}
		return result;
	}

	/**
	 * Validates the element of a {@link com.cyrinor.beehive.emf.localization.LocalizationFile}
	 * @param localizationFile
	 *        the LocalizationFile to be validated
	 * @param diagnostics
	 *        to record validation messages/errors
	 * @param context
	 *        to examine
	 * @return true, if validation passed
	 */
	public boolean validateLocalizationFile_validateElement(final LocalizationFile localizationFile, final DiagnosticChain diagnostics,
					final Map<Object, Object> context)
	{
		// The rule itself lives on the model object, so a change to what counts as valid belongs
		// in LocalizationFile.validateElement.
		return localizationFile.validateElement(diagnostics, context);
	}

	/**
	 * Validates a single {@link com.cyrinor.beehive.emf.localization.LocalizationText}
	 * @param localizationText
	 *        the LocalizationText to be validated
	 * @param diagnostics
	 *        to record validation messages/errors
	 * @param context
	 *        to examine
	 * @return true, if validation passed
	 */
	public boolean validateLocalizationText(final LocalizationText localizationText, final DiagnosticChain diagnostics, final Map<Object, Object> context)
	{
		// Texts get only EMF's default constraints, in their fixed order, with no model-specific
		// rule added.
		return (validate_EveryDefaultConstraint(localizationText, diagnostics, context));
	}

	/**
	 * Validates a single {@link com.cyrinor.beehive.emf.localization.LocalizationTextInstance}
	 * @param localizationTextInstance
	 *        the LocalizationTextInstance to be validated
	 * @param diagnostics
	 *        to record validation messages/errors
	 * @param context
	 *        to examine
	 * @return true, if validation passed
	 */
	public boolean validateLocalizationTextInstance(final LocalizationTextInstance localizationTextInstance, final DiagnosticChain diagnostics,
					final Map<Object, Object> context)
	{
		// Text instances are checked like texts: default EMF constraints only.
		return (validate_EveryDefaultConstraint(localizationTextInstance, diagnostics, context));
	}

	/**
	 * Returns the resource locator that will be used to fetch messages for this validator's diagnostics.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the resource locator that will be used to fetch messages for this validator's diagnostics.
	 */
	@Override
	public ResourceLocator getResourceLocator()
	{
		// Messages come from the inherited locator, so this validator has no message bundle of its
		// own.
		return super.getResourceLocator();
	}

}
