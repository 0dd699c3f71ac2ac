package com.cyrinor.beehive.core.capi.template.encoding;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

/**
 * Utility class for using string encoding within ISML or web script environment.
 */
public abstract class StringEncodingUtils
{
    /**
     * Suffix for HTML encoder registry.
     */
    public static final String ENCODING_HTML = "html";

    /**
     * Suffix for new-line-to-break encoder registry.
     */
    public static final String ENCODING_NL2BR = "nl2br";

    /**
     * Suffix for URL encoder registry.
     */
    public static final String ENCODING_URL = "url";

    /**
     * Suffix for XML encoder registry.
     */
    public static final String ENCODING_XML = "xml";

    /**
     * Suffix for WML encoder registry.
     */
    public static final String ENCODING_WML = "wml";

    /**
     * Suffix for Javascript encoder registry.
     */
    public static final String ENCODING_JAVASCRIPT = "javascript";

    /**
     * Suffix for JSON encoder registry.
     */
    public static final String ENCODING_JSON = "json";

    /**
     * Constant indicating that encoding is switched off.
     */
    public static final String ENCODING_OFF = "off";


    /**
     * Applies the passed encoding provider(s) to the string value.
     * The encoding provider is found in the naming registry via the name
     * StringEncodingProvider.<encoding name>.
     * 
     * @param value The value to encode.
     * @param encoding The comma separated encoding provider names that are applied 
     * to the string in the registry.
     * 
     * @return The encoded string with all passed encoding providers applied  
     * to the value, starting with the last one given.
     */
    public static String encodeString(final String value, final String encoding)
    {
        // A null encoding returns the value unchanged. A null value is still handed to each
        // provider found, so null handling is left to the providers.
        String encodedValue = value;
        
        if (encoding != null)
        {
            String  currentEncoding = encoding;
            
            // The slash is accepted as a legacy separator and rewritten to a comma, so
            // "html/nl2br" behaves exactly like "html,nl2br".
            if (currentEncoding.contains("/"))
            {
                Logger.warn(StringEncodingUtils.class, "The slash-separator is deprecated for encodings. Please use a comma \",\" instead.");
                
                currentEncoding = currentEncoding.replace("/", ",");
            }
            
            // Names are lower-cased to match the registry suffixes but not trimmed, so "html, url"
            // looks up " url" with a leading space.
            String[] strSplit = currentEncoding.toLowerCase().split(",");

            int length = strSplit.length;
            
            //apply encoding in reversed order 
            for (int i=length-1; i>-1; i--)
            {
                String str = strSplit[i];
                
                String registryName = StringEncodingProvider.REGISTRY_NAME + "." + str;
                StringEncodingProvider provider = 
                    (StringEncodingProvider)NamingMgr.getInstance().lookupProvider(registryName);

                // An unknown name is logged and skipped, and the value passes unchanged to the
                // next encoder.
                if (provider != null)
                {
                    encodedValue = provider.encode(encodedValue);
                }
                else
                {
                    Logger.error(StringEncodingUtils.class, "No StringEncodingProvider registered for encoding '{}'.", str);
                }
            }
        }

        return encodedValue;
    }

}
