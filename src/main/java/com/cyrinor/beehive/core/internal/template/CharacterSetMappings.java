package com.cyrinor.beehive.core.internal.template;

/**
 * This class maintains a mapping of locale identifiers to HTTP
 * character set names.
 *
 * @deprecated This class has moved to com.cyrinor.beehive.isml.internal
 */
@Deprecated
public class CharacterSetMappings
{

    /**
     * Map a system character set name to a HTTP character set name.
     * @see com.cyrinor.beehive.isml.internal.CharacterSetMappings#mapCharsetToHttp
     */
    public static String mapCharsetToHttp(String systemCharset)
    {
        // Delegates unchanged; results, including those for unknown or null names, are whatever
        // the isml.internal class returns.
        return com.cyrinor.beehive.isml.internal.CharacterSetMappings.mapCharsetToHttp(systemCharset);
    }


    /**
     * Map a HTTP character set name to a system character set name.
     * @see com.cyrinor.beehive.isml.internal.CharacterSetMappings#mapHttpToCharset
     */
    public static String mapHttpToCharset(String httpCharset)
    {
        // Same pass-through as mapCharsetToHttp.
        return com.cyrinor.beehive.isml.internal.CharacterSetMappings.mapHttpToCharset(httpCharset);
    }
}
