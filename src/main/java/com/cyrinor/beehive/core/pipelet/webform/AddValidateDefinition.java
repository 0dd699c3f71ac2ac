package com.cyrinor.beehive.core.pipelet.webform;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.emf.core.CoreFactory;
import com.cyrinor.beehive.emf.core.ParameterValueBinding;
import com.cyrinor.beehive.emf.webform.ValidatorBindingDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorParameterDefinition;
import com.cyrinor.beehive.emf.webform.WebFormFactoryDefinition;

import java.util.Map;

/**
 * Pipelet to add a validator definition to a parameter or field of a web form.
 * 
 */
public class AddValidateDefinition extends Pipelet
{
	/**
	 * pipelet dictionary name (input; mandatory) of the target parameter or field.
	 */
	public static final String DN_TARGET = "Target";
	
	/**
	 * pipelet dictionary name (input; mandatory) of the validator definition to add to the
	 * target parameter or field.
	 */
	public static final String DN_VALIDATOR = "Validator";
	
	/**
	 * pipelet dictionary name (input) of parameters for the validator definition to add to the
	 * target parameter or field.
	 */
	public static final String DN_VALIDATION_PROPERTIES = "ValidationProperties";

	/**
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		// Properties are optional here. When they are absent, the validator is bound without
		// parameters.
		Map<String, String> validationProperties = (Map<String, String>) dict.get(DN_VALIDATION_PROPERTIES);
		String validator = (String) dict.get(DN_VALIDATOR);
		if (null == validator)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + DN_VALIDATOR
					+ "' not available in pipeline dictionary.");
		}
		Object target = dict.get(DN_TARGET);
		if (null == target)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + DN_TARGET
					+ "' not available in pipeline dictionary.");
		}

		// Each run creates a new binding, so running twice on one target adds two validators.
		ValidatorBindingDefinition vbDef = WebFormFactoryDefinition.eINSTANCE.createValidatorBinding();
		vbDef.setValidator(validator);
		if (null != validationProperties)
		{
			for (Map.Entry<String, String> e : validationProperties.entrySet())
			{
				ParameterValueBinding<ValidatorParameterDefinition> pvb = CoreFactory.eINSTANCE
						.createParameterValueBinding();
				pvb.setName(e.getKey());
				pvb.setValue(e.getValue());
				vbDef.getParameterBindings().add(pvb);
			}
		}

		// The binding is appended to the target's validator list. FormParameter is tested before
		// FormField.
		if (target instanceof FormParameter)
		{
			((FormParameter) target).getValidatorBindings().add(vbDef);
		}
		else if (target instanceof FormField)
		{
			((FormField) target).getValidatorBindings().add(vbDef);
		}
		else
		{
			// A target of any other type fails after the binding is built, and nothing is
			// attached.
			throw new PipeletExecutionException(String.format(
					"Input parameter '%s' needs to be an object of type '%s' or '%s'.", DN_TARGET, FormParameter.class,
					FormField.class));
		}
		return PIPELET_NEXT;
	}

}
