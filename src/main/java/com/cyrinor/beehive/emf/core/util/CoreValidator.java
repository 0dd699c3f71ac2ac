package com.cyrinor.beehive.emf.core.util;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.ModelElement;

import java.util.Map;

import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.EObjectValidator;

/**
 * The <b>Validator</b> for the model's core package. Every element is checked against EMF's
 * default constraints; a {@link ModelElement} is then asked to validate itself as well.
 */
public class CoreValidator extends EObjectValidator
{
	public static final CoreValidator INSTANCE = new CoreValidator();

	public static final String DIAGNOSTIC_SOURCE = "com.cyrinor.beehive.emf.core";

	/**
	 * The code for the constraint 'Validate Element' of 'Model Element'.
	 */
	public static final int MODEL_ELEMENT__VALIDATE_ELEMENT = 1;

	private static final int GENERATED_DIAGNOSTIC_CODE_COUNT = 1;

	protected static final int DIAGNOSTIC_CODE_COUNT = GENERATED_DIAGNOSTIC_CODE_COUNT;

	public CoreValidator()
	{
		super();
	}

	@Override
	protected EPackage getEPackage()
	{
		return CorePackage.eINSTANCE;
	}

	/**
	 * Classes, enums and data types of the package are told apart by the value, not by the ID:
	 * every class that is a model element gets its own constraint checked after the default ones.
	 */
	@Override
	protected boolean validate(int classifierID, Object value, DiagnosticChain diagnostics, Map<Object, Object> context)
	{
		if (value instanceof ModelElement)
		{
			return validateModelElement((ModelElement) value, diagnostics, context);
		}
		if (value instanceof EObject)
		{
			return validate_EveryDefaultConstraint((EObject) value, diagnostics, context);
		}
		return true;
	}

	public boolean validateModelElement(ModelElement modelElement, DiagnosticChain diagnostics, Map<Object, Object> context)
	{
		boolean result = validate_EveryDefaultConstraint(modelElement, diagnostics, context);
		if (result || diagnostics != null)
		{
			result &= validateModelElement_validateElement(modelElement, diagnostics, context);
		}
		return result;
	}

	/**
	 * The rule itself lives on the model object, see {@link ModelElement#validateElement}.
	 */
	public boolean validateModelElement_validateElement(ModelElement modelElement, DiagnosticChain diagnostics,
			Map<Object, Object> context)
	{
		return modelElement.validateElement(diagnostics, context);
	}

	@Override
	public ResourceLocator getResourceLocator()
	{
		return super.getResourceLocator();
	}
}
