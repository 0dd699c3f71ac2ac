package com.cyrinor.beehive.core.pipelet.webform;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.emf.core.CoreFactory;
import com.cyrinor.beehive.emf.core.ParameterValueBinding;
import com.cyrinor.beehive.emf.webform.FormatterBindingDefinition;
import com.cyrinor.beehive.emf.webform.FormatterParameterDefinition;
import com.cyrinor.beehive.emf.webform.WebFormFactoryDefinition;

import java.util.Map;

/**
 * Pipelet to add a formatter definition to a parameter or field of a web form.
 * 
 */
public class AddFormatDefinition extends Pipelet
{
	/**
	 * pipelet dictionary name (input; mandatory) of the target parameter or field.
	 */
	public static final String DN_TARGET = "Target";

	/**
	 * pipelet dictionary name (input; mandatory) of the formatter definition to add to the
	 * target parameter or field.
	 */
	public static final String DN_FORMATTER = "Formatter";
	
	/**
	 * pipelet dictionary name (input; mandatory) of parameters for the formatter definition to add to the
	 * target parameter or field.
	 */
	public static final String DN_FORMAT_PROPERTIES = "FormatProperties";

	/**
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		// The formatter and target are both mandatory. The formatter name is checked first.
		String formatter = (String) dict.get(DN_FORMATTER);
		if (null == formatter)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + DN_FORMATTER
					+ "' not available in pipeline dictionary.");
		}

		Object target = dict.get(DN_TARGET);
		if (null == target)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + DN_TARGET
					+ "' not available in pipeline dictionary.");
		}
		// The properties are required as well: the loop below iterates over them without a null
		// check.
		Map<String, String> formatProperties = (Map<String, String>) dict.get(DN_FORMAT_PROPERTIES);

		// The binding is built before the target type is checked. For a wrong type the pipelet
		// fails and nothing is attached.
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

		// FormParameter is tested before FormField. The binding is set on the target and is not
		// added to a list.
		if (target instanceof FormParameter)
		{
			((FormParameter) target).setFormatterBinding(fbDef);
		}
		else if (target instanceof FormField)
		{
			((FormField) target).setFormatterBinding(fbDef);
		}
		else
		{
			// The message names both accepted classes so a wrong object in the dictionary can be
			// identified.
			throw new PipeletExecutionException(String.format(
					"Input parameter '%s' needs to be an object of type '%s' or '%s'.", DN_TARGET, FormParameter.class,
					FormField.class));
		}

		return PIPELET_NEXT;
	}

}
