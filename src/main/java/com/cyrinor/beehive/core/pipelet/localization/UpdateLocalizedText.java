/*
 * Stores a text for a localization key through the injected localization provider. The context
 * comes from the LocalizationContext entry or, when that is absent, is built from the Domain entry
 * with a null second argument. The key is mandatory, while DomainValue is passed on without a
 * check.
 */
package com.cyrinor.beehive.core.pipelet.localization;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import javax.inject.Inject;

/**
 * Updates a localization text.
 */
public class UpdateLocalizedText extends Pipelet
{

    /**
     * Dictonary name - LocalizationContext
     */
    public static final String DN_LOCALIZATION_CONTEXT = "LocalizationContext";

    /**
     * Dictonary name - Domain
     */
    public static final String DN_DOMAIN = "Domain";

    /**
     * Dictionary name - Key
     */
    public static final String DN_KEY = "Key";

    /**
     * Dictionary name - DomainValue
     */
    public static final String DN_DOMAIN_VALUE = "DomainValue";
	
	@Inject
	private LocalizationProvider localizationProvider;	

    /**
     * Pipelet execution method.
     *
     * @param dict input parameter, dictionary containing the input values:  LocalizationContext, DomainValue, Domain, Key.
     * @return the status
     * @throws PipeletExecutionException
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // An explicitly given context wins; Domain is read only when this entry is missing.
        LocalizationContext localizationContext = (LocalizationContext) dict.get(DN_LOCALIZATION_CONTEXT);
        if (null == localizationContext)
        {
            Domain domain = (Domain) dict.get(DN_DOMAIN);
            if (null != domain)
            {
                localizationContext = LocalizationContext.create(domain, null);
            }

            // Reached only when no context was given. It fails when no context could be obtained
            // from a Domain either, which includes the case where the Domain entry is missing.
            if (null == localizationContext)
            {
                throw new PipeletExecutionException("At least one input parameter '" + DN_LOCALIZATION_CONTEXT
                                + "' or '" + DN_DOMAIN + "' must be available in pipeline dictionary.");
            }

        }

        // There is no null check here, so a missing DomainValue reaches setText as null. What that
        // does is up to the provider.
        final String domainValue = (String) dict.get(DN_DOMAIN_VALUE);

        final String key = (String) dict.get(DN_KEY);

        // Checked only after the context is resolved. When both the context and the key are
        // missing, the context error is reported first.
        if (null == key)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_KEY
                            + "' not available in pipeline dictionary.");
        }

        localizationProvider.setText(localizationContext, key, domainValue);

        // Status 1 follows every successful setText call; failures leave execute as exceptions.
        return 1;
    }
    
}
