package com.cyrinor.beehive.core.pipelet.webform;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.emf.core.CoreFactory;
import com.cyrinor.beehive.emf.core.ParameterValueBinding;
import com.cyrinor.beehive.emf.webform.FormFieldDefinition;
import com.cyrinor.beehive.emf.webform.FormatterBindingDefinition;
import com.cyrinor.beehive.emf.webform.FormatterParameterDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorBindingDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorParameterDefinition;
import com.cyrinor.beehive.emf.webform.WebFormFactoryDefinition;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Pipelet to add a field to a FormParameter.
 * 
 */
public class AddFormFieldDefinition extends Pipelet
{
	/**
	 * pipelet dictionary name (input; mandatory) of the target form parameter.
	 */
	public static final String DN_FORM_PARAMETER = "FormParameter";
	
	/**
	 * pipelet dictionary name (input; mandatory) of the name of the field.
	 */
	public static final String DN_NAME = "Name";
	
	/**
	 * pipelet dictionary name (input) of the message ID.
	 */
	public static final String DN_MESSAGE_ID = "MessageID";

	/**
	 * pipelet dictionary name (input) of validator definition to add to the
	 * form field definition.
	 */
	public static final String DN_VALIDATOR = "Validator";
	
	/**
	 * pipelet dictionary name (input) of parameters for validator definition to add to the
	 * form field definition.
	 */
	public static final String DN_VALIDATION_PROPERTIES = "ValidationProperties";

	/**
	 * pipelet dictionary name (input) of formatter definition to add to the
	 * form field definition.
	 */
	public static final String DN_FORMATTER = "Formatter";
	
	/**
	 * pipelet dictionary name (input) of parameters for formatter definition to add to the
	 * form field definition.
	 */
	public static final String DN_FORMAT_PROPERTIES = "FormatProperties";
	
	/**
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		// Name and form parameter are both mandatory here, with no configuration fallback, so a
		// missing one stops the pipelet before anything is created.
		String name = (String) dict.get(DN_NAME);
		if (null == name)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + DN_NAME
					+ "' not available in pipeline dictionary.");
		}

		FormParameter param = (FormParameter) dict.get(DN_FORM_PARAMETER);
		if (null == param)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + DN_FORM_PARAMETER
					+ "' not available in pipeline dictionary.");
		}

		// An empty message ID is treated the same as a missing one: the field definition then gets
		// no message.
		String messageID = (String) dict.get(DN_MESSAGE_ID);

		FormFieldDefinition fieldDef = WebFormFactoryDefinition.eINSTANCE.createFormField();
		
		fieldDef.setName(name);
		if (StringUtils.isNotEmpty(messageID))
		{
			fieldDef.setMessage(messageID);
		}

		String validator = (String) dict.get(DN_VALIDATOR);
		// Validation properties are read even without a validator, but they are used only when a
		// validator name is present.
		Map<String, String> validationProperties = (Map<String, String>) dict.get(DN_VALIDATION_PROPERTIES);
		if (null != validator)
		{
			ValidatorBindingDefinition vbDef = WebFormFactoryDefinition.eINSTANCE.createValidatorBinding();
			vbDef.setValidator(validator);
			if (null != validationProperties)
			{
				// Bindings are added in the map's iteration order, one per entry, with the key as
				// the parameter name.
				for (Map.Entry<String, String> e : validationProperties.entrySet())
				{
					ParameterValueBinding<ValidatorParameterDefinition> pvb = CoreFactory.eINSTANCE
							.createParameterValueBinding();
					pvb.setName(e.getKey());
					pvb.setValue(e.getValue());
					vbDef.getParameterBindings().add(pvb);
				}
			}
			fieldDef.getValidatorBindings().add(vbDef);
		}

		String formatter = (String) dict.get(DN_FORMATTER);
		Map<String, String> formatProperties = (Map<String, String>) dict.get(DN_FORMAT_PROPERTIES);
		// A formatter is bound only when both its name and its properties are given. A formatter
		// name without properties adds no formatter binding.
		if (null != formatter && null != formatProperties)
		{
			FormatterBindingDefinition fbDef = WebFormFactoryDefinition.eINSTANCE.createFormatterBinding();
			fbDef.setFormatter(formatter);
			for (Map.Entry<String, String> e : formatProperties.entrySet())
			{
				ParameterValueBinding<FormatterParameterDefinition> pvb = CoreFactory.eINSTANCE
						.createParameterValueBinding();
				pvb.setName(e.getKey());
				pvb.setValue(e.getValue());
				fbDef.getParameterBindings().add(pvb);
			}
			fieldDef.setFormatterBinding(fbDef);
		}

		// The new field is not stored here; any link to the parameter has to come from the
		// constructor.
		new FormField(param, fieldDef);
		return PIPELET_NEXT;
	}

}
