/*
 * Creates the web form model objects. init looks this factory up in the global EMF package
 * registry by the package namespace URI and returns the registered one if it exists. If none is
 * registered or the lookup throws, it logs the exception and builds a new factory. create maps an
 * EClass's classifier ID to one of the typed create methods, each of which returns a new, empty
 * instance built with its no-argument constructor.
 */
package com.cyrinor.beehive.emf.webform.impl;

import com.cyrinor.beehive.emf.webform.ClientValidatorBindingDefinition;
import com.cyrinor.beehive.emf.webform.ClientValidatorDefinition;
import com.cyrinor.beehive.emf.webform.FormDefinition;
import com.cyrinor.beehive.emf.webform.FormFieldDefinition;
import com.cyrinor.beehive.emf.webform.FormParameterDefinition;
import com.cyrinor.beehive.emf.webform.FormatterBindingDefinition;
import com.cyrinor.beehive.emf.webform.FormatterDefinition;
import com.cyrinor.beehive.emf.webform.FormatterParameterDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorBindingDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorParameterDefinition;
import com.cyrinor.beehive.emf.webform.WebFormDefinition;
import com.cyrinor.beehive.emf.webform.WebFormFactoryDefinition;
import com.cyrinor.beehive.emf.webform.WebFormPackageDefinition;
import com.cyrinor.beehive.emf.webform.WebFormRegistryDefinition;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 */
public class WebFormFactoryDefinitionImpl extends EFactoryImpl implements WebFormFactoryDefinition
{
    /**
     * Creates the default factory implementation.
     */
    public static WebFormFactoryDefinition init()
    {
        try
        {
            // Trying the registry first means a factory that is already registered is reused
            // rather than duplicated.
            WebFormFactoryDefinition theWebFormFactory = (WebFormFactoryDefinition)EPackage.Registry.INSTANCE.getEFactory("http://www.cyrinor.de/webform/2010"); 
            if (theWebFormFactory != null)
            {
                return theWebFormFactory;
            }
        }
        catch (Exception exception)
        {
            // Failures are logged, not rethrown, so init still returns a usable factory.
            EcorePlugin.INSTANCE.log(exception);
        }
        // Reached when no factory is registered or the lookup failed.
        return new WebFormFactoryDefinitionImpl();
    }

    /**
     * Creates an instance of the factory.
     */
    public WebFormFactoryDefinitionImpl()
    {
        super();
    }

    @Override
    public EObject create(EClass eClass)
    {
        // Classifier IDs 2, 6 and 10 have no case and, like any unknown ID, fall to default. For
        // example an EClass with ID 1 yields a new web form, while ID 2 throws
        // IllegalArgumentException naming the class.
        switch (eClass.getClassifierID())
        {
            case 0: return createWebFormRegistry();
            case 1: return createWebForm();
            case 3: return createValidator();
            case 4: return createValidatorBinding();
            case 5: return createValidatorParameter();
            case 7: return createFormatter();
            case 8: return createFormatterParameter();
            case 9: return createFormatterBinding();
            case 11: return createForm();
            case 12: return createFormParameter();
            case 13: return createFormField();
            case 14: return createClientValidator();
            case 15: return createClientValidatorBinding();
            default:
                throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
        }
    }

    public WebFormRegistryDefinition createWebFormRegistry()
    {
        // Each create method returns a fresh object with no container; it joins the model only
        // once added to a parent, for example a web form's getForms list.
        WebFormRegistryDefinitionImpl webFormRegistry = new WebFormRegistryDefinitionImpl();
        return webFormRegistry;
    }

    public WebFormDefinition createWebForm()
    {
        WebFormDefinitionImpl webForm = new WebFormDefinitionImpl();
        return webForm;
    }

    public ValidatorDefinition createValidator()
    {
        ValidatorDefinitionImpl validator = new ValidatorDefinitionImpl();
        return validator;
    }

    public ValidatorBindingDefinition createValidatorBinding()
    {
        ValidatorBindingDefinitionImpl validatorBinding = new ValidatorBindingDefinitionImpl();
        return validatorBinding;
    }

    public ValidatorParameterDefinition createValidatorParameter()
    {
        ValidatorParameterDefinitionImpl validatorParameter = new ValidatorParameterDefinitionImpl();
        return validatorParameter;
    }

    public FormatterDefinition createFormatter()
    {
        FormatterDefinitionImpl formatter = new FormatterDefinitionImpl();
        return formatter;
    }

    public FormatterParameterDefinition createFormatterParameter()
    {
        FormatterParameterDefinitionImpl formatterParameter = new FormatterParameterDefinitionImpl();
        return formatterParameter;
    }

    public FormatterBindingDefinition createFormatterBinding()
    {
        FormatterBindingDefinitionImpl formatterBinding = new FormatterBindingDefinitionImpl();
        return formatterBinding;
    }

    public FormDefinition createForm()
    {
        FormDefinitionImpl form = new FormDefinitionImpl();
        return form;
    }

    public FormParameterDefinition createFormParameter()
    {
        FormParameterDefinitionImpl formParameter = new FormParameterDefinitionImpl();
        return formParameter;
    }

    public FormFieldDefinition createFormField()
    {
        FormFieldDefinitionImpl formField = new FormFieldDefinitionImpl();
        return formField;
    }

    public ClientValidatorDefinition createClientValidator()
    {
        ClientValidatorDefinitionImpl clientValidator = new ClientValidatorDefinitionImpl();
        return clientValidator;
    }

    public ClientValidatorBindingDefinition createClientValidatorBinding()
    {
        ClientValidatorBindingDefinitionImpl clientValidatorBinding = new ClientValidatorBindingDefinitionImpl();
        return clientValidatorBinding;
    }

    public WebFormPackageDefinition getWebFormPackage()
    {
        // Returns the package this factory is linked to, cast to the typed web form package.
        return (WebFormPackageDefinition)getEPackage();
    }

    /**
     * @deprecated
     */
    @Deprecated
	public static WebFormPackageDefinition getPackage()
    {
        // Returns the static package singleton rather than the package linked to this factory
        // instance.
        return WebFormPackageDefinition.eINSTANCE;
    }

} //WebFormFactoryDefinitionImpl
