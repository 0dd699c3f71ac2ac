package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Collection;
import java.util.Iterator;

/**
 * <p>
 * <b>JoinString</b> is a pipelet that generates a string
 * consisting of string representatons of several elements
 * separated from each other by a separator string.
 * </p>
 *
 */
public class JoinString extends Pipelet
{
    /**
     * cfg separator string
     */
    public static final String CN_SEPARATOR = "SeparatorChar";

    /**
     * cfg separator (from combo); 'TAB' and 'CR' override the separator
     */
    public static final String CN_SEPARATOR_COMBO = "Separator";

    /**
     * cached cfg string <br>
     * used values: cfg value processed
     */
    private String cfg_separator_combo = null;

    /**
     * cached cfg string <br>
     * used values: cfg value
     */
    private String cfg_separator = ",";

    /**
     * Dict key yielding the  the current separator.
     */
    public static final String DN_SEPARATOR = "SeparatorChar";

    /**
     * Dict key yielding the target string.
     */
    public static final String DN_JOINED_STRING = "JoinedString";

    /**
     * Dict key returning the iterator of strings.
     */
    public static final String DN_STRING_ITERATOR = "StringIterator";

    /**
     * Dict key returning the collection of strings.
     */
    public static final String DN_STRING_COLLECTION = "StringCollection";

    /**
     * cfg quote string, initial value: "" <br>
     * used values: desc.
     */
    public static final String CN_QUOTE = "QuoteChar";

    /**
     * cached cfg string <br>
     * used values: cfg value processed
     */
    private String cfg_quote = "";

    /**
     * Dict key for the quote character.
     */
    public static final String DN_QUOTE = "QuoteChar";

    /**
     * cfg escape character, initial value: "" <br>
     * used values: desc.
     */
    public static final String CN_ESCAPE_CHAR = "EscapeChar";

    /**
     * cached cfg string <br>
     * used values: cfg value
     */
    private String cfg_escapeChar = "";

    /**
     * Dict key for the escape character.
     */
    public static final String DN_ESCAPE_CHAR = "EscapeChar";


    /**
     * The pipelet execution is done in this method.
     *
     * @param dict_p pipeline dictionary.
     * @return return -code of the call.
     */
    @Override
    public int execute(final PipelineDictionary dict_p)
    {
        // get string interator parts from dictionary
        Collection<String> stringCollection = (Collection<String>)dict_p.get(DN_STRING_COLLECTION);
        // Elements must be Strings; any other type fails with ClassCastException when it is read.
        Iterator<String> stringIterator = (Iterator<String>) dict_p.get(DN_STRING_ITERATOR);

        // get the separator
        String separator = (String)dict_p.get(DN_SEPARATOR);
        // A dictionary separator takes precedence over SeparatorChar from the configuration, which
        // defaults to ",".
        if (separator == null)
        {
            // use cfg value
            separator = cfg_separator;
        }
        // check constants
        // special handling for combo box
        if (cfg_separator_combo != null)
        {
            // The combo setting overrides every other separator, including one from the
            // dictionary. "TAB" gives a tab and "CR" a line feed; other values leave the separator
            // alone.
            if ("TAB".equals(cfg_separator_combo))
            {
                separator = "\t";
            }
            if ("CR".equals(cfg_separator_combo))
            {
                separator = "\n";
            }
        }

        // Get[Quote, Escape] Characters
        String quote = (String)dict_p.get(DN_QUOTE);
        if (quote == null)
        {
            quote = cfg_quote;
        }
        String escapeChar = (String) dict_p.get(DN_ESCAPE_CHAR);
        if (escapeChar == null)
        {
            escapeChar = cfg_escapeChar;
        }
        // A collection takes precedence over an iterator when both are given.
        if (stringCollection != null)
        {
            stringIterator = stringCollection.iterator();
        }
        else if (stringIterator == null)
        {
            // neither collection nor iterator given
            return PIPELET_ERROR;
        }

        StringBuffer result = new StringBuffer();
        // An empty source yields an empty JoinedString on the next port. A passed iterator is
        // consumed.
        if (stringIterator.hasNext())
        {
            result.append(quoteString(stringIterator.next(), quote, escapeChar));
        }

        while (stringIterator.hasNext())
        {
            result.append(separator);
            result.append(quoteString(stringIterator.next(), quote, escapeChar));
        }
        dict_p.put(DN_JOINED_STRING, result.toString());

        return PIPELET_NEXT;
    }

    /**
     * add potential quotes to a single String
     * @param element
     * String to be formated;
     * @param quote
     * quote character;
     * @param escapeChar
     * escape character (may be the same as the quote character)
     * @return the quoted String
     */
    public String quoteString(String element, String quote, String escapeChar)
    {
        // without escape character only wrap the element in quotes
        if (escapeChar.equals(""))
        {
            // With no escape character, quotes inside the element stay unescaped. With both quote
            // and escape empty (the defaults), elements are joined as they are: ["a","b"] gives
            // "a,b".
            return quote + element + quote;
        }
        else
        {
            // escape the escape character itself (if escape != quote)
            if (!quote.equals(escapeChar))
            {
                // The escape character is doubled first, so the escapes added for quotes below are
                // not doubled again. Example with quote '"' and escape '\': a"b\c becomes
                // "a\"b\\c". When both are '"', quotes are just doubled: a"b becomes "a""b".
                element = element.replace(escapeChar, escapeChar + escapeChar);
            }
        }
        // escape quote characters and wrap the element in quotes
        return quote + (quote.isEmpty() ? element : element.replace(quote, escapeChar + quote)) + quote;
    }

    /**
     * pipeline initialization.
     */
    @Override
    public void init()
    {
        // get cfg escapeChar
        String cfg_escapeChar = (String) getConfiguration().get(CN_ESCAPE_CHAR);
        // Each setting replaces its default only when present; an empty string is kept as given.
        if (null != cfg_escapeChar)
        {
            this.cfg_escapeChar = cfg_escapeChar;
        }
        // get cfg quote
        String cfg_quote = (String)getConfiguration().get(CN_QUOTE);
        if (null != cfg_quote)
        {
            this.cfg_quote = cfg_quote;
        }
        // get cfg separator
        String cfg_separator = (String)getConfiguration().get(CN_SEPARATOR);
        if (null != cfg_separator)
        {
            this.cfg_separator = cfg_separator;
        }
        // get cfg separator string from combo
        String cfg_separator_combo = (String)getConfiguration().get(CN_SEPARATOR_COMBO);
        if (null != cfg_separator_combo)
        {
            this.cfg_separator_combo = cfg_separator_combo;
        }
    }
}
