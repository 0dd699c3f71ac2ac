package com.cyrinor.beehive.core.internal.opexpression.function;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

/**
 * getText([messageKey], [args], [locale])<br>
 *<br>
 * Returns the localized text for the message key in the locale passed as third
 * argument, or an empty string if the key is null or no text was found.
 */
public class GetTextFunction extends AbstractOPFunction
{
	
	/**
	 * Looked up on first use rather than at construction, and then reused by every later call on
	 * this instance.
	 */
	private LocalizationProvider localizationProvider = null;
    /**
     * @see com.cyrinor.beehive.core.internal.opexpression.function.AbstractOPFunction#service(java.lang.Object[])
     */
    @Override
    protected Object service(Object[] passedArgs)
    {
        
        if (passedArgs.length == 0)
        {
            throw new IllegalArgumentException("Illegal argument count in GetText function: " + passedArgs.length);
        }
        // A null key returns "" before the second and third arguments are looked at.
        if (passedArgs[0] == null)
        {
        	return "";
        }
		String key = (String) passedArgs[0];
		// The locale comes from the third argument. The second argument is not read here.
		LocaleInformation locale = (passedArgs.length > 2) ? (LocaleInformation) passedArgs[2] : null;
        String value = getLocalizationProvider().getText(LocalizationContext.create(locale), key);

        // A missing text becomes "", never null.
        return (value == null) ? "" : value;

    }
    
    /**
     * gets localization provider
     * @return localization provider
     */
    private LocalizationProvider getLocalizationProvider()
    {
    	if (null == this.localizationProvider )
    	{
    		this.localizationProvider = (LocalizationProvider) NamingMgr.getInstance().lookupProvider("LocalizationProvider");  
    	}
    	return this.localizationProvider;
    }

}
