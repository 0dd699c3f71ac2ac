/*
 * Factory contract for the web form model, with one create method per concrete model type and
 * access to the package that describes them. The singleton eINSTANCE is produced by
 * WebFormFactoryDefinitionImpl.init() when this interface is first initialized, so all callers
 * share one factory object.
 */
package com.cyrinor.beehive.emf.webform;

import com.cyrinor.beehive.emf.webform.impl.WebFormFactoryDefinitionImpl;

import org.eclipse.emf.ecore.EFactory;

public interface WebFormFactoryDefinition extends EFactory {
	
	/**
	 * Set once during interface initialization; reading it from anywhere triggers that
	 * initialization first.
	 */
	WebFormFactoryDefinition eINSTANCE = WebFormFactoryDefinitionImpl.init();
	
	abstract WebFormRegistryDefinition createWebFormRegistry();
	
	abstract WebFormDefinition createWebForm();
	
	abstract ValidatorDefinition createValidator();
	
	abstract ValidatorBindingDefinition createValidatorBinding();
	
	abstract ValidatorParameterDefinition createValidatorParameter();
	
	abstract FormatterDefinition createFormatter();
	
	abstract FormatterParameterDefinition createFormatterParameter();
	
	abstract FormatterBindingDefinition createFormatterBinding();
	
	abstract FormDefinition createForm();
	
	abstract FormParameterDefinition createFormParameter();
	
	abstract FormFieldDefinition createFormField();
	
	abstract ClientValidatorDefinition createClientValidator();
	
	abstract ClientValidatorBindingDefinition createClientValidatorBinding();
	
	/**
	 * Returns the package whose class IDs and Literals describe the objects this factory creates.
	 */
	abstract WebFormPackageDefinition getWebFormPackage();
	
}
