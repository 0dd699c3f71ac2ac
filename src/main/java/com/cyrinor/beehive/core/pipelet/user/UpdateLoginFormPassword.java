/*
 * Pushes the login password rules from a PasswordPreferenceReader into the validators of the login
 * form's Password parameter. execute takes the LoginForm and the reader from the dictionary and
 * finds each parameter whose ID is exactly Password. For every validator binding on that
 * parameter, it adds three named parameter bindings through addParameterToBindingDefinition: the
 * login expression, the minimum length and the maximum length.
 */
package com.cyrinor.beehive.core.pipelet.user;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.user.PasswordPreferenceReader;
import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.emf.core.CoreFactory;
import com.cyrinor.beehive.emf.core.ParameterValueBinding;
import com.cyrinor.beehive.emf.webform.ValidatorBindingDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorParameterDefinition;

import java.util.Collection;

/**
 * This pipelet overrides the password validation value in the login form.
 * It is deprecated
 * @deprecated
 */
@Deprecated
public class UpdateLoginFormPassword extends Pipelet {

	/**
	 * overrides the password validation value in the login form.
	 * 
	 * @param aPipelineDictionary
	 * @return status value
	 * @exception PipeletExecutionException
	 */
	@Override
	public int execute(PipelineDictionary aPipelineDictionary) throws PipeletExecutionException {
		Form loginForm = (Form) aPipelineDictionary.getRequired("LoginForm");
		PasswordPreferenceReader passwordPreferenceReader = (PasswordPreferenceReader) aPipelineDictionary
				.getRequired("PasswordPreferenceReader");

		Collection<FormParameter> formParameters = loginForm.getParameters();
		for (FormParameter formParameter : formParameters) {
			String formParamId = formParameter.getID();
			// The match is exact and case-sensitive, and a parameter without an ID is skipped
			// rather than dereferenced.
			if (formParamId != null && formParamId.contentEquals("Password")) {
				Collection<ValidatorBindingDefinition> validatorBindings = formParameter.getValidatorBindings();
	            for (ValidatorBindingDefinition validatorBindingDefinition : validatorBindings) {
					addParameterToBindingDefinition(validatorBindingDefinition, "PasswordLoginExpression", passwordPreferenceReader.getPasswordLoginExpression());
					// The lengths are ints, so they are turned into strings before the helper
					// stores them as values; for example, a minimum of 8 becomes "8".
					addParameterToBindingDefinition(validatorBindingDefinition, "PasswordLoginMinLength", Integer.toString(passwordPreferenceReader.getPasswordLoginMinLength()));
					addParameterToBindingDefinition(validatorBindingDefinition, "PasswordLoginMaxLength", Integer.toString(passwordPreferenceReader.getPasswordLoginMaxLength()));
				}
			}
		}

		// PIPELET_NEXT is returned even when no Password parameter exists and nothing was added.
		return PIPELET_NEXT;
	}

	/**
	 * Each call creates a new binding through the EMF CoreFactory and appends it, and any binding
	 * of the same name already in the list stays there.
	 */
	private void addParameterToBindingDefinition(ValidatorBindingDefinition validatorBindingDefinition, String name, String value) {
		ParameterValueBinding<ValidatorParameterDefinition> pvb = 
				CoreFactory.eINSTANCE.createParameterValueBinding();
		pvb.setName(name);
		pvb.setValue(value);
		validatorBindingDefinition.getParameterBindings().add(pvb);
	}
}
