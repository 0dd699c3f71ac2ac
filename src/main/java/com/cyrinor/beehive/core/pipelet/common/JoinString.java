package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Collection;
import java.util.Iterator;

/**
 * This pipelet is used to combine an iterator of strings into single string.
 * <P>
 * If the pipelet is called with a StringCollection the order of the strings are only guaranteed if it is an instance of
 * a list (e.g. ArrayList).
 * <P>
 * The separation character can be set through SeparatorChar. A quoting- and an escape-character can be defined.
 * 
 */
public class JoinString extends Pipelet
{
    /**
     * String used to separate the members, configuration
     */
    public static final String CN_SEPARATOR = "SeparatorChar";

    /**
     * can be one of TAB or CR, configuration only
     */
    public static final String CN_SEPARATOR_COMBO = "Separator";

    /**
     * When set to TAB or CR, the combo setting overrides the separator, including one passed in
     * the dictionary.
     */
    private String cfg_separator_combo = null;

    /**
     * The separator defaults to a comma when neither the configuration nor the dictionary gives
     * one.
     */
    private String cfg_separator = ",";

    /**
     * optional: String used to separate the members
     */
    public static final String DN_SEPARATOR = "SeparatorChar";

    /**
     * reference to the joined string
     */
    public static final String DN_JOINED_STRING = "JoinedString";

    /**
     * reference to the string iterator
     */
    public static final String DN_STRING_ITERATOR = "StringIterator";

    /**
     * reference to the string collection
     */
    public static final String DN_STRING_COLLECTION = "StringCollection";

    /**
     * name of property
     */
    public static final String CN_QUOTE = "QuoteChar";
    /**
     * String used to quote the members
     */
    private String cfg_quote = "";

    /**
     * Same constant but can be set as dictionary value through broker
     */
    public static final String DN_QUOTE = "QuoteChar";
    /**
     * name of property
     */
    public static final String CN_ESCAPE_CHAR = "EscapeChar";
    /**
     * String that is used to escape quotes. It is not doubled itself if it equals the quote
     */
    private String cfg_escapeChar = "";

    /**
     * Same constant but can be set as dictionary value through broker
     */
    public static final String DN_ESCAPE_CHAR = "EscapeChar";

    /**
     * Execute method gets called to perform the business logic of this pipelet.
     * 
     * @param dict
     * @return 1, or 2 if neither a string collection nor a string iterator is given
     */
    public int execute(PipelineDictionary dict)
    {
        // get it by retrieve without exception
        Collection<String> stringCollection = (Collection<String>) dict.get(DN_STRING_COLLECTION);
        Iterator<String> stringIterator = (Iterator<String>) dict.get(DN_STRING_ITERATOR);

        // try to get the dictionary value, than the configuration!
        String separator = (String) dict.get(DN_SEPARATOR);
        if (separator == null)
        {
            separator = cfg_separator;
        }

        // the separator combo configuration overrides the separator
        if (cfg_separator_combo != null)
        {
            // Values other than TAB and CR leave the separator unchanged.
            if ("TAB".equals(cfg_separator_combo))
            {
                separator = "\t";
            }
            if ("CR".equals(cfg_separator_combo))
            {
                separator = "\n";
            }
        }

        // try to get the dictionary value, than the configuration!
        String quote = (String) dict.get(DN_QUOTE);
        if (quote == null)
        {
            quote = cfg_quote;
        }

        // try to get the dictionary value, than the configuration!
        String escapeChar = (String) dict.get(DN_ESCAPE_CHAR);
        if (escapeChar == null)
        {
            escapeChar = cfg_escapeChar;
        }

        // When both are given, the collection takes precedence over the iterator.
        if (stringCollection != null)
        {
            stringIterator = stringCollection.iterator();
        }
        else if (stringIterator == null)
        {
            return 2;
        }

        StringBuffer result = new StringBuffer();

        // The first element gets no separator. An empty input gives "" without any quotes and
        // still returns 1.
        if (stringIterator.hasNext())
        {
            result.append(quoteString(stringIterator.next(), quote, escapeChar));
        }

        while (stringIterator.hasNext())
        {
            result.append(separator).append(quoteString(stringIterator.next(), quote, escapeChar));
        }

        dict.put(DN_JOINED_STRING, result.toString());

        return 1;
    }

    /**
     * returns a quoted strings value
     * 
     * @param element
     *            the un-quoted string
     * @param quote
     *            the quote value to be used for quoting
     * @param escapeChar
     *            the escape character
     * @return the string quoted if necesary
     */
    public String quoteString(String element, String quote, String escapeChar)
    {
        // With no escape string, quotes inside an element are not escaped: with quote '"', the
        // element a"b becomes "a"b".
        if (escapeChar.equals(""))
        {
            return quote + element + quote;
        }

        // skip this, if quote is the escape character
        if (!quote.equals(escapeChar))
        {
            // Existing escapes are doubled first so they stay distinguishable from the ones added
            // before quotes. With quote '"' and escape '\', a\"b becomes "a\\\"b".
            element = element.replace(escapeChar, escapeChar + escapeChar);
        }
        // When the quote is its own escape, quotes are doubled in CSV style: a"b becomes "a""b".
        return quote + (quote.isEmpty() ? element : element.replace(quote, escapeChar + quote)) + quote;
    }

    /**
     * read the configuration value for quoting
     */
    @Override
    public void init()
    {
        // check for optional escapeChar String
        String cfg_escapeChar = (String) getConfiguration().get(CN_ESCAPE_CHAR);
        // All four settings are optional. The locals shadow the fields, so the fields are assigned
        // through this.
        if (null != cfg_escapeChar)
        {
            this.cfg_escapeChar = cfg_escapeChar;
        }
        // check for optional quote String
        String cfg_quote = (String) getConfiguration().get(CN_QUOTE);
        if (null != cfg_quote)
        {
            this.cfg_quote = cfg_quote;
        }
        // check for optional separator String
        String cfg_separator = (String) getConfiguration().get(CN_SEPARATOR);
        if (null != cfg_separator)
        {
            this.cfg_separator = cfg_separator;
        }
        // check for optional separator String
        String cfg_separator_Combo = (String) getConfiguration().get(CN_SEPARATOR_COMBO);
        if (null != cfg_separator_Combo)
        {
            this.cfg_separator_combo = cfg_separator_Combo;
        }
    }
}
