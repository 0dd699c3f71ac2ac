package com.cyrinor.beehive.core.pipelet.webform;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.emf.core.CoreFactory;
import com.cyrinor.beehive.emf.core.ParameterValueBinding;
import com.cyrinor.beehive.emf.webform.FormParameterDefinition;
import com.cyrinor.beehive.emf.webform.FormatterBindingDefinition;
import com.cyrinor.beehive.emf.webform.FormatterParameterDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorBindingDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorParameterDefinition;
import com.cyrinor.beehive.emf.webform.WebFormFactoryDefinition;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Pipelet to add a parameter to a form.
 * 
 */
public class AddFormParameterDefinition extends Pipelet
{
	/**
	 * pipelet dictionary name (input; mandatory) of the target form.
	 */
	public static final String DN_FORM = "Form";
	
	/**
	 * pipelet dictionary name (input; mandatory) of the name of the form
	 * parameter.
	 */
	public static final String DN_NAME = "Name";

	/**
	 * pipelet dictionary name (input; mandatory) of the class of the form
	 * parameter.
	 */
	public static final String DN_TYPE = "Type";

	/**
	 * pipelet dictionary name (input) of validator definition to add to the
	 * form parameter definition.
	 */
	public static final String DN_VALIDATOR = "Validator";
	
	/**
	 * pipelet dictionary name (input) of parameters for validator definition to add to the
	 * form parameter definition.
	 */
	public static final String DN_VALIDATOR_PROPERTIES = "ValidateProperties";

	/**
	 * pipelet dictionary name (input) of formatter definition to add to the
	 * form parameter definition.
	 */
	public static final String DN_FORMATTER = "Formatter";
	/**
	 * pipelet dictionary name (input) of parameters for formatter definition to add to the
	 * form parameter definition.
	 */
	public static final String DN_FORMATTER_PROPERTIES = "FormatProperties";

	/**
	 * pipelet dictionary name (input) of the message ID.
	 */
	public static final String DN_MESSAGE_ID = "MessageID";
	

	/**
	 * name of configuration parameter for a default formatter.
	 */
	public static final String CN_FORMATTER = "Formatter";

	/**
	 * configuration value of a default formatter.
	 */
	private String cfg_formatter = "";

	/**
	 * name of configuration parameter for a default message id.
	 */
	public static final String CN_MESSAGE_ID = "MessageID";

	/**
	 * default message id configuration value
	 */
	private String cfg_messageID = "";
	
	/**
	 * name of configuration parameter for a default name.
	 */
	public static final String CN_NAME = "Name";

	/**
	 * configuration value of a default name.
	 */
	private String cfg_name = "";

	/**
	 * name of configuration parameter for a type.
	 */
	public static final String CN_TYPE = "Type";

	/**
	 * configuration value of a default type.
	 */
	private String cfg_type = "";

	/**
	 * name of configuration parameter for a default validator.
	 */
	public static final String CN_VALIDATOR = "Validator";

	/**
	 * default validator configuration value.
	 */
	private String cfg_validator = "";

	/**
	 * name of configuration parameter for a default optional.
	 */
	public static final String CN_OPTIONAL = "Optional";

	/**
	 * configuration value of a optional.
	 */
	private boolean cfg_optional = false;

	/**
	 * pipelet dictionary name (input) of the optional flag of the form parameter.
	 */
	public static final String DN_OPTIONAL = "Optional";

	/**
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{

		// The type is resolved and checked first, so a bad class name fails the pipelet before the
		// name or form are looked at. A blank input falls back to the configured type.
		String type = (String) dict.get(DN_TYPE);
		if (StringUtils.isBlank(type))
		{
			type = cfg_type;
		}
		// The class is loaded through this pipelet's class loader, so the type must be visible
		// from it.
		checkTypeInput(type);

		String name = (String) dict.get(DN_NAME);
		// A blank name is replaced by the configured name. If both are blank, the pipelet fails.
		if (StringUtils.isBlank(name))
		{
			name = cfg_name;
			if (StringUtils.isBlank(name))
			{
				throw new PipeletExecutionException("Mandatory input parameter '" + DN_NAME
						+ "' not available in pipeline dictionary and also not set in the pipelet configuration.");
			}
		}

		Form form = (Form) dict.get(DN_FORM);
		if (null == form)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + DN_FORM
					+ "' not available in pipeline dictionary.");
		}

		// Message ID, formatter and validator follow the same rule: a blank dictionary value is
		// replaced by the configured value.
		String messageID = (String) dict.get(DN_MESSAGE_ID);
		if (StringUtils.isBlank(messageID))
		{
			messageID = cfg_messageID;
		}

		// Formatter and validator properties have no configured default. They are used only when a
		// formatter or validator name has been resolved.
		Map<String, String> formatterProperties = (Map<String, String>) dict.get(DN_FORMATTER_PROPERTIES);

		String formatter = (String) dict.get(DN_FORMATTER);
		if (StringUtils.isBlank(formatter))
		{
			formatter = cfg_formatter;
		}

		Map<String, String> validatorProperties = (Map<String, String>) dict.get(DN_VALIDATOR_PROPERTIES);

		String validator = (String) dict.get(DN_VALIDATOR);
		if (StringUtils.isBlank(validator))
		{
			validator = cfg_validator;
		}

		// The dictionary flag wins even when it is false. The configured flag is used only when
		// the dictionary has no value.
		Boolean optional = (Boolean) dict.get(DN_OPTIONAL);
		if (optional == null)
		{
			optional = cfg_optional;
		}

		// This starts the definition as optional; the resolved flag then overrides that below.
		FormParameterDefinition parameterDefinition = createParameterDefinition(type, name, messageID);

		if (optional != null)
		{
			parameterDefinition.setOptional(optional);
		}

		// A validator binding is created whenever the resolved value is non-null, including a
		// blank one taken from configuration.
		if (validator != null)
		{
			ValidatorBindingDefinition vbDef = WebFormFactoryDefinition.eINSTANCE.createValidatorBinding();
			vbDef.setValidator(validator);
			if (validatorProperties != null)
			{
				for (Map.Entry<String, String> e : validatorProperties.entrySet())
				{
					ParameterValueBinding<ValidatorParameterDefinition> pvb = CoreFactory.eINSTANCE
							.createParameterValueBinding();
					pvb.setName(e.getKey());
					pvb.setValue(e.getValue());
					vbDef.getParameterBindings().add(pvb);
				}
			}
			parameterDefinition.getValidatorBindings().add(vbDef);
		}

		if (formatter != null)
		{
			FormatterBindingDefinition fbDef = WebFormFactoryDefinition.eINSTANCE.createFormatterBinding();
			fbDef.setFormatter(formatter);
			if (formatterProperties != null)
			{
				for (Map.Entry<String, String> e : formatterProperties.entrySet())
				{
					ParameterValueBinding<FormatterParameterDefinition> pvb = CoreFactory.eINSTANCE
							.createParameterValueBinding();
					pvb.setName(e.getKey());
					pvb.setValue(e.getValue());
					fbDef.getParameterBindings().add(pvb);
				}
			}
			// Only one formatter binding is set, whereas validator bindings are added to a list.
			parameterDefinition.setFormatterBinding(fbDef);
		}

		// The parameter is built against the form and then explicitly added to that form's
		// parameters.
		form.addToParameters(new FormParameter(form, parameterDefinition));
		return PIPELET_NEXT;
	}

	/**
	 * Optional defaults to true here. A message is set only for a non-blank ID, so blank IDs leave
	 * the definition without a message.
	 */
	private FormParameterDefinition createParameterDefinition(String type, String name, String messageID)
	{
		FormParameterDefinition parameterDefinition = WebFormFactoryDefinition.eINSTANCE.createFormParameter();

		parameterDefinition.setName(name);
		parameterDefinition.setType(type);
		parameterDefinition.setOptional(true);
		if (StringUtils.isNotBlank(messageID))
		{
			parameterDefinition.setMessage(messageID);
		}
		return parameterDefinition;
	}

	private void checkTypeInput(String type) throws PipeletExecutionException
	{
		if (StringUtils.isBlank(type))
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + DN_TYPE
					+ "' not available in pipeline dictionary and also not set in the pipelet configuration.");
		}
		try
		{
			// check if type-class exists
			getClass().getClassLoader().loadClass(type);
		}
        catch (ClassNotFoundException e)
        {
            // An unknown class name is reported with the loader's exception as cause.
            throw new PipeletExecutionException("Wrong value of attribute 'type'.", e);
        }
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
	 */
	@Override
	public void init()
	{
		// Values come straight from the configuration and are not checked here. Missing settings
		// are handled by the blank checks in execute.
		cfg_messageID = (String) getConfiguration().get(CN_MESSAGE_ID);
		cfg_formatter = (String) getConfiguration().get(CN_FORMATTER);
		cfg_name = (String) getConfiguration().get(CN_NAME);
		// Boolean.parseBoolean yields true only for "true" in any case. A missing or other value
		// gives false.
		cfg_optional = Boolean.parseBoolean((String) getConfiguration().get(CN_OPTIONAL));
		cfg_type = (String) getConfiguration().get(CN_TYPE);
		cfg_validator = (String) getConfiguration().get(CN_VALIDATOR);
	}

}
