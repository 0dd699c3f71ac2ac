/*
 * Copies the text of one localization key into a named localized-string attribute of an extensible
 * object, once for each locale the locale manager lists. For each locale it builds a context from
 * that locale, asks the injected provider for the key's text, and writes any non-null result under
 * that locale. The run fails only when no locale yields a text.
 */
package com.cyrinor.beehive.core.pipelet.localization;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import javax.inject.Inject;

/**
 * For an extensible object an attribute is set to the value of the localized key
 */
public class UpdateLocalizedAttribute extends Pipelet
{

    /**
     * Dictionary name - LocalizationKey
     */
    public static final String LOCALIZATION_KEY = "LocalizationKey";

    /**
     * Dictionary name - AttributeName
     */
    public static final String ATTRIBUTE_NAME = "AttributeName";

    /**
     * Dictionary name - ExtensibleObject
     */
    public static final String OBJECT = "ExtensibleObject";
	
	@Inject
	private LocaleMgr localeMgr;
	
	@Inject
	private LocalizationProvider localizationProvider;	

    /**
     * Pipelet execution method.
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        //get required objects from dict
        ExtensibleObject object = (ExtensibleObject)dict.getRequired(OBJECT);
        String localizationKey = (String)dict.getRequired(LOCALIZATION_KEY);
        String attributeName = (String)dict.getRequired(ATTRIBUTE_NAME);

        // Stays true until at least one locale returns a text, so a partial hit still succeeds.
        // Locales without a text are skipped, and their attribute value is left untouched.
        boolean noHit = true;
        for (LocaleInformation locale : this.localeMgr.getLocales()) 
	     {
            // The context is built from the locale alone, so the same key is looked up once per
            // locale.
            LocalizationContext context = LocalizationContext.create(locale); 
	        String value = this.localizationProvider.getText(context, localizationKey);
	        if(value != null)
	        {
	            // Writes under the loop's locale, so each locale gets its own value for the one
	            // attribute name.
	            object.putLocalizedString(attributeName, value, locale);
	            noHit = false;
	        }
	     }
	     // Example: with three locales and a text for only one, one value is written and 1 is
	     // returned; with no text in any locale, nothing is written and this exception is thrown.
	     if(noHit)
	     {
	         throw new PipeletExecutionException("no match for localization key " + localizationKey);
         }       
	
        return 1;
    }

}
