/*
 * Renders validation message templates. A template wrapped in braces is treated as a localization
 * key and resolved through the localization provider for the given locale. Any other template is
 * returned unchanged. Both collaborators are looked up once in the constructor and reused for
 * every call.
 */
package com.cyrinor.beehive.core.internal.property;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.platform.property.capi.validation.MessageRenderer;

import java.util.Locale;

/**
 * Implementation of the property api message renderer. Uses the localization provider for rendering messages.
 * 
 */
public class MessageRendererImpl implements MessageRenderer
{
    private LocalizationProvider localizationProvider;
    private LocaleMgr localeMgr;
    
    /**
     * Constructor.
     */
    public MessageRendererImpl() {
        localizationProvider = (LocalizationProvider)NamingMgr.getInstance()
            .lookupProvider("LocalizationProvider");
        localeMgr = NamingMgr.getManager(LocaleMgr.class);
    }

    /**
     * @see com.cyrinor.platform.property.capi.validation.MessageRenderer#getMessage(java.util.Locale,
     *      java.lang.String)
     */
    public String getMessage(Locale locale, String messageTemplate) {
        String messageKey = messageTemplate;
        
        // For "{size.max}" the key becomes "size.max". Text such as "{x" or "plain" skips the
        // lookup and is returned as given.
        if (messageKey.startsWith("{") && messageKey.endsWith("}")) {
            messageKey = messageKey.substring(1, messageKey.length() - 1); // remove { and }
            // get a locale information 
            LocaleInformation localeInfo = localeMgr.getLocaleBy(locale);
            // fallback if locale information does not exist
            if (localeInfo == null) {
                // A locale the locale manager does not know falls back to the lead locale instead
                // of failing.
                localeInfo = localeMgr.getLeadLocale();
            }
            
            String message = localizationProvider.getText(LocalizationContext.create(localeInfo), messageKey);
            // An unresolved key is returned in its braced form, so "{size.max}" comes back exactly
            // as the template was written.
            if (message == null) {
                message = '{' + messageKey + '}';
            }
            
            return message;
        }
        else {
            return messageKey;
        }
    }

}
