/*
 * Form-encodes text for use in URLs with the request's default decoding charset, so "a b&c"
 * becomes "a+b%26c".
 */
package com.cyrinor.beehive.core.internal.template.encoding;

import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.template.encoding.StringEncodingProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class URLStringEncodingProviderImpl implements StringEncodingProvider
{

    @Override
    public String encode(String text)
    {
        try
        {
            return URLEncoder.encode(text, ServletRequest.getDefaultDecodingCharset());
        }
        catch (UnsupportedEncodingException e)
        {
            // ignore
        }
        // If that charset name is unsupported, the text comes back unencoded instead of raising an
        // error.
        return text;
    }

}
