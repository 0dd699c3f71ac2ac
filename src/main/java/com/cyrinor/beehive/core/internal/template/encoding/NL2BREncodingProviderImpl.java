package com.cyrinor.beehive.core.internal.template.encoding;

import com.cyrinor.beehive.core.capi.template.encoding.StringEncodingProvider;

import java.util.regex.Pattern;

/**
 * Simple Encoding Provider to replace all new lines with br tags.
 */
public class NL2BREncodingProviderImpl implements StringEncodingProvider
{

    /**
     * "\r\n" comes first so a Windows line break yields one <br/>, not two.
     */
    private static final Pattern NEW_LINE_PATTERN = Pattern.compile("\r\n|\n|\r");

    @Override
    public String encode(String text)
    {
        return NEW_LINE_PATTERN.matcher(text).replaceAll("<br/>");

    }
}
