package com.cyrinor.beehive.core.internal.template.encoding;

import com.cyrinor.beehive.core.capi.template.encoding.StringEncodingProvider;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.text.translate.CharSequenceTranslator;
import org.apache.commons.lang3.text.translate.LookupTranslator;

public class WmlStringEncodingProviderImpl implements StringEncodingProvider
{

    private final CharSequenceTranslator translator;

    public WmlStringEncodingProviderImpl()
    {
        // WML is XML, and in WML a '$' starts a variable reference, so a literal dollar sign is
        // written as "$$".
        translator = StringEscapeUtils.ESCAPE_XML10.with(new LookupTranslator(new String[][] { { "$", "$$" } }));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.capi.template.encoding.StringEncodingProvider#encode(java.lang.String)
     */
    @Override
    public String encode(String text)
    {
        return translator.translate(text);
    }
}
