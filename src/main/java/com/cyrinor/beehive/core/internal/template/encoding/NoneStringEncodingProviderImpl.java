/*
 * Encoding that passes text through unchanged, returning the very reference it was given, null
 * included.
 */
package com.cyrinor.beehive.core.internal.template.encoding;

import com.cyrinor.beehive.core.capi.template.encoding.StringEncodingProvider;

public class NoneStringEncodingProviderImpl implements StringEncodingProvider
{

    @Override
    public String encode(String text)
    {
        return text;
    }

}
