package com.cyrinor.beehive.core.pipelet.webform;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormMgr;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;

/**
 * Pipelet to create a form
 */
public class CreateForm extends Pipelet
{
	
	/**
	 * The configuration name for the configuration value of the FormResource parameter.
	 */
	public static final String CN_FORM_RESOURCE = "FormResource";
	
	/**
	 * The configuration value for the FormResource parameter.
	 */
	private String cfg_formResource = "";

	/**
	 * The pipelet dictionary name for the current domain.
	 */
	public static final String DN_DOMAIN = "CurrentDomain";

	/**
	 * The pipelet dictionary name for the locale setting.
	 */
	public static final String DN_LOCALE = "Locale";

	/**
	 * The configuration name for the configuration value of the name of the form.
	 */
	public static final String CN_FORM_NAME = "FormName";
	
	/**
	 * The configuration value for the name of the form.
	 */
	private String cfg_formName = "";	
	
	/**
	 * The pipelet dictionary name for the created form.
	 */
	public static final String DN_FORM = "Form";
	
	/**
	 * Injected Form manager.
	 */
	@Inject
	private FormMgr formMgr;
	
	/**
	 * The pipelet dictionary name for a Stringvalue that can be set from outside.
	 * Overrides given configuration.
	 * A form has a unique resource and a unique simple name.
	 * The name can be provided with the resource as prefix and the simple name as suffix, otherwise a resource must be given.
	 * The resource is separated from the name by a '-'.
	 */
	public static final String DN_FORM_NAME = "FormName";

	/**
	 * The pipelet dictionary name for a Stringvalue that can be set from outside.
	 * Overrides given configuration.
	 */
	public static final String DN_FORM_RESOURCE = "FormResource";

	/**
	 * The pipelet dictionary name for a Stringvalue that can be set from outside.
	 * The alias is an alternative name which can be given to the form.
	 */
	public static final String DN_FORM_ALIAS = "FormAlias";
	
	/**
	 * Executes the pipelet
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	@Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		// A name from the dictionary wins over the configured one. A blank value in both places
		// fails the pipelet.
		String formName = (String) dict.get(DN_FORM_NAME);
		if (StringUtils.isBlank(formName))
		{
			if (StringUtils.isNotBlank(cfg_formName))
			{
				formName = cfg_formName;
			}
			else
			{
				throw new PipeletExecutionException("Mandatory input parameter '" + DN_FORM_NAME + "' is neither configured nor available in pipeline dictionary.");				
			}
		}		
		String formResource = null;
		
		
		// The split is at the last '-'. For example, "shop-checkout-address" gives resource
		// "shop-checkout" and name "address". A trailing '-' leaves an empty name, and a leading
		// '-' leaves an empty resource.
		int idx = formName.lastIndexOf('-');
		// When the name carries a resource prefix, both the dictionary and the configured resource
		// are ignored.
		if (idx > -1)
		{
			formResource = formName.substring(0, idx);
			formName = formName.substring(idx + 1);
		}
		else
		{
			// Without a prefix, the resource comes from the dictionary, then from configuration.
			// If both are blank, the pipelet fails.
			formResource = (String) dict.get(DN_FORM_RESOURCE);
			if (StringUtils.isBlank(formResource))
			{
				if (StringUtils.isNotBlank(cfg_formResource))
				{
					formResource = cfg_formResource;
				}
				else
				{
					throw new PipeletExecutionException("Mandatory input parameter '" + DN_FORM_RESOURCE + "' is neither configured nor available in pipeline dictionary.");	
				}
			}
		}
				
		String formAlias = (String) dict.get(DN_FORM_ALIAS);
		// Without a locale in the dictionary, the locale of the current request is used.
		LocaleInformation locale = (LocaleInformation) dict.get(DN_LOCALE);
		if (null == locale)
		{
			locale = Request.getCurrent().getLocale();
		}
		Domain site = (Domain) dict.getRequired(DN_DOMAIN);
		
		Form form = formMgr.createForm(site, formResource, formName);
		form.setLocale(locale);
		// The alias is set only when it is not blank.
		if (StringUtils.isNotBlank(formAlias))
		{
			form.setAlias(formAlias);
		}
		
		// The created form is put under "Form", replacing any earlier value with that key.
		dict.put(DN_FORM, form);
		return PIPELET_NEXT;
	}
	
    /**
     * Pipeline Pipelet initialize method
     * 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init() throws PipelineInitializationException
    {
		cfg_formName = (String) getConfiguration().get(CN_FORM_NAME);
		cfg_formResource = (String) getConfiguration().get(CN_FORM_RESOURCE);
    }

}
