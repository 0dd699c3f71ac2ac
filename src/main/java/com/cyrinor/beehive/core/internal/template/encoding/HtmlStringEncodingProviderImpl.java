/*
 * Escapes text for HTML by chaining the commons-lang HTML4 escaper with an extra lookup for
 * apostrophes and slashes.
 */
package com.cyrinor.beehive.core.internal.template.encoding;

import com.cyrinor.beehive.core.capi.template.encoding.StringEncodingProvider;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.text.translate.CharSequenceTranslator;
import org.apache.commons.lang3.text.translate.LookupTranslator;

public class HtmlStringEncodingProviderImpl implements StringEncodingProvider
{

    private final CharSequenceTranslator translator;

    public HtmlStringEncodingProviderImpl()
    {
        // ESCAPE_HTML4 leaves apostrophes and slashes unchanged, so this lookup adds &#39; and
        // &#47; for them.
        translator = StringEscapeUtils.ESCAPE_HTML4.with(new LookupTranslator(new String[][] { { "'", "&#39;" },
                        { "/", "&#47;" } }));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.capi.template.encoding.StringEncodingProvider#encode(java.lang.String)
     */
    @Override
    public String encode(String text)
    {
        // At each position the HTML4 rules are tried first, then the lookup, so "a'b<" becomes
        // "a&#39;b&lt;"; a null input yields null.
        return translator.translate(text);
    }
}
