package com.cyrinor.beehive.core.internal.template.encoding;

import com.cyrinor.beehive.core.capi.template.encoding.StringEncodingProvider;

import org.apache.commons.lang3.StringEscapeUtils;

public class XmlStringEncodingProviderImpl implements StringEncodingProvider
{
    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.capi.template.encoding.StringEncodingProvider#encode(java.lang.String)
     */
    @Override
    public String encode(String text)
    {
        // Escapes the five XML entities and drops characters that XML 1.0 does not allow. A null
        // text yields null.
        return StringEscapeUtils.ESCAPE_XML10.translate(text);
    }
}
