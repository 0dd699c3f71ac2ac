/*
 * Expands the expressions of URL rewrite rules by replacing placeholders with values from a
 * URLContainer, the rule's object path or the query parameters, and replaces $N back references
 * with groups of a regex Matcher. In rewrite mode each inserted value is encoded as path info or
 * as a form parameter, depending on whether it sits before or after the first '?' of the
 * expression. All patterns are compiled once at class load, and the rewrite handler manager is
 * looked up once from NamingMgr. expandDomain swaps a short domain name in an already built URL
 * for the full domain name. mapDomainSplittingValues copies a container with locale, appurlid and
 * currency changed through a domain splitting's value mappings.
 */
package com.cyrinor.beehive.core.internal.urlrewrite;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.url.URLRewriteHandlerMgr;
import com.cyrinor.beehive.core.internal.template.AbstractTemplate;
import com.cyrinor.beehive.foundation.url.HTTPUtils;

import java.text.Normalizer;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RuleUtils
{
    /**
     * Each match sets exactly one of the three groups. Group 1 accepts only lowercase letters, so
     * ${Protocol} is left as literal text, and ${p.load} falls through to group 3 because of its
     * dot.
     */
    private static final String URL_PH_PATTERN = "\\$\\{([a-z]+)\\}|#([^#]+)#|\\$\\{([pd]\\.[a-zA-Z0-9_]+)\\}";

    /*
     *  URL placeholder regexp
     *  with groups:
     *  1) ${xxx} placeholder (${protocol})
     *  2) #xxx# placeholder (#tam_id#)
     *  3) ${p.xxx} (${p.load}) or ${d.xxx} (${d.removePagelet}) placeholder
     *
     */
    static Pattern URL_PH = null;

    /**
     * Group 1 always takes part in a match, with the value "" or "\", so expandBackrefs can tell
     * an escaped \$1 from a live $1.
     */
    private static final String BACKREF_PATTERN = "([\\\\]?)\\$([0-9]+)";

    /*
     *  Back reference ($N) expression regexp
     *  with groups:
     *  1) backslash (escape)
     *  2) N number
     *
     */
    static Pattern BACKREF = null;

    /**
     * Without the UNICODE_CHARACTER_CLASS flag, \w is only [a-zA-Z0-9_], so any non-ASCII letter
     * is in the class and becomes part of a run that gets replaced.
     */
    private static final String ESCAPE_NICE_PATTERN = "[^\\w./]+";

    private static final String ESCAPE_NICE_PATTERN_REMOVE_DOTS = "[^\\w/]+";

    /*
     * matches everything but alphabetic, numeric, underscore, slash, dot symbols
     */
    static Pattern ESCAPE_NICE = null;

    /*
     * matches everything but alphabetic, numeric, underscore, slash symbols
     */
    static Pattern ESCAPE_NICE_REMOVE_DOTS = null;

    private static final String ESCAPE_NICE_PATTERN_NOSLASH = "[^\\w.]+";

    private static final String ESCAPE_NICE_PATTERN_NOSLASH_REMOVE_DOTS = "[^\\w]+";

    /*
     * matches everything but alphabetic, numeric, underscore, dot symbols
     */
    static Pattern ESCAPE_NICE_NOSLASH = null;

    /*
     * matches everything but alphabetic, numeric, underscore
     */
    static Pattern ESCAPE_NICE_NOSLASH_REMOVE_DOTS = null;

    /**
     * Stays null when NamingMgr.getInstance() returns null at class load; it is read by the
     * ${domain} expansion and by expandDomain.
     */
    private static URLRewriteHandlerMgr handlerMgr;

    /**
     * A PatternSyntaxException thrown here is rethrown as IllegalArgumentException, which during
     * static initialisation reaches the first user of the class as ExceptionInInitializerError.
     */
    static
    {
        try
        {
            URL_PH = Pattern.compile(URL_PH_PATTERN);
        }
        catch (PatternSyntaxException ex)
        {
            throw new IllegalArgumentException(ex.getMessage());
        }

        try
        {
            BACKREF = Pattern.compile(BACKREF_PATTERN);
        }
        catch (PatternSyntaxException ex)
        {
            throw new IllegalArgumentException(ex.getMessage());
        }

        try
        {
            ESCAPE_NICE = Pattern.compile(ESCAPE_NICE_PATTERN);
            ESCAPE_NICE_REMOVE_DOTS = Pattern.compile(ESCAPE_NICE_PATTERN_REMOVE_DOTS);
        }
        catch (PatternSyntaxException ex)
        {
            throw new IllegalArgumentException(ex.getMessage());
        }

        try
        {
            ESCAPE_NICE_NOSLASH = Pattern.compile(ESCAPE_NICE_PATTERN_NOSLASH);
            ESCAPE_NICE_NOSLASH_REMOVE_DOTS = Pattern.compile(ESCAPE_NICE_PATTERN_NOSLASH_REMOVE_DOTS);
        }
        catch (PatternSyntaxException ex)
        {
            throw new IllegalArgumentException(ex.getMessage());
        }

        handlerMgr = (URLRewriteHandlerMgr) 
        ((NamingMgr.getInstance() != null) ? NamingMgr.getInstance().lookupManager("URLRewriteHandlerMgr") : null);
    }

    /**
     * Runs in non-rewrite mode, so values are not encoded, ${domain} is not resolved through the
     * handler manager and #...# values are not transliterated. Any missing value becomes "", so
     * this method never returns null.
     */
    public static StringBuffer expandKey(Rule rule, URLContainer currentURL, String expression, StringBuffer result)
    {
        return expandExpression(rule, currentURL, expression, false, result);
    }

    /**
     * Runs in rewrite mode and returns null as soon as a required ${xxx} or ${p.xxx} value is
     * missing or empty. By then appendReplacement may already have written earlier parts into
     * result, so callers must not use result after a null return.
     */
    public static StringBuffer expandURL(Rule rule, URLContainer currentURL, String expression, StringBuffer result)
    {
        return expandExpression(rule, currentURL, expression, true, result);
    }

    private static StringBuffer expandExpression(Rule rule, URLContainer currentURL,
                                                 String expression, boolean isRewrite, StringBuffer result)
    {
        String key = null;
        String replacement = null;
        Matcher matcher = URL_PH.matcher(expression);

        // -1 means that the expression has no query part, so every value is encoded as path info.
        int queryPosition = -1;
        int matchPosition = -1;
        boolean isDelete = false;

        /*
         * During rewriting process, the variables replacements are escaped in a different way
         * according to theirs position in the URL: in query part of URL or path info of the URL
         */
        if (isRewrite)
        {
            /*
             * Determine where the query part of the expression starts.
             */
            queryPosition = expression.indexOf('?');
        }

        /*
         * Placeholder expansion section
         */
        while (matcher.find())
        {
            // Both values carry over between iterations, so they must be reset before each match
            // is examined.
            replacement = null;
            isDelete = false;
            if (matcher.group(1) != null)
            {
                /*
                 * Normal ${xxx} placeholder. We need to expand it.
                 */
                key = matcher.group(1);

                // ${domain} first tries the short name from the handler manager. When the
                // container has no Domain or no short name exists, it falls back to the "domain"
                // component, which holds the full domain name.
                if (isRewrite && key.equals("domain"))
                {
                    /* ${domain} replacement */
                    Domain domain = currentURL.getDomain();
                    if (domain != null)
                    {
                        replacement = handlerMgr.getShortName(domain);
                    }
                }

                if (replacement == null)
                {
                    /* Get a replacement value from the current URL */
                    replacement = currentURL.getComponent(key);
                }
            }
            else if (matcher.group(2) != null)
            {
                /*
                 * Object path placeholder (#xxx#).
                 */
                boolean keyIsMarkedAsIdentifier = false;
                key = matcher.group(2);
                String localizedStr = "";

                if (rule.isLocalizedPath())
                {
                    localizedStr = "Localized";
                }

                // A leading "!" marks the value as an identifier: it is still expanded, but it
                // skips umlaut, special character, dash and lowercase processing.
                if (key.startsWith("!"))
                {
                    key = key.substring(1);
                    keyIsMarkedAsIdentifier = true;
                }

                // For example, "CategoryDynamicPath" becomes "CategoryLocalizedFullPath" when the
                // rule is localized and uses full category paths, or "CategoryLastCategoryPath"
                // when it is neither.
                if (key.endsWith("DynamicPath"))
                {
                    key = key.replace("DynamicPath", rule.isFullCategoryPath() ? localizedStr + "FullPath" : localizedStr + "LastCategoryPath");
                }

                // Outside template execution the replacement stays null, which in rewrite mode
                // leads to the "-" fallback below.
                if (AbstractTemplate.isTemplateExecutionConfig())
                {
                    /* Get a replacement value from the current object path */
                    replacement = rule.expandObjectPath(key);
                }

                // In rewrite mode an empty object path value becomes "-" instead of aborting, so
                // #...# placeholders never make expandURL return null.
                if (isRewrite)
                {
                    /* If the expanded value is empty, issue a debug message */
                    if (replacement != null && !replacement.equals(""))
                    {
                        /* Check if we don't need to process (transliterate) this key */
                        if (!keyIsMarkedAsIdentifier)
                        {
                            // Umlauts are replaced before the NFKD stripping. Otherwise "Bär"
                            // would lose its diaeresis and become "Bar" instead of "Baer".
                            if (rule.isReplaceGermanUmlauts())
                            {
                                replacement = replaceGermanUmlauts(replacement);
                            }

                            if (rule.isReplaceSpecialCharacters())
                            {
                                replacement = replaceSpecialCharacters(replacement);
                            }

                            // Keys that contain "ReversePath" but not "Localized" keep their
                            // characters and case unchanged.
                            if (!key.contains("ReversePath") || key.contains("Localized"))
                            {
                                replacement = replaceCharactersForLocalizedCategories(rule, replacement);

                                /* Check if the lowercase flag is set */
                                if (rule.isForceLowerCase())
                                {
                                    replacement = replacement.toLowerCase();
                                }
                            }
                        }
                    }
                    else
                    {
                        Logger.debug(RuleUtils.class, RewriteRuleMgrImpl.MARKER, "{}  no value for '{}'; fall back to '-'",
                                        rule, key);
                        replacement = "-";
                    }

                }
            }
            else if (matcher.group(3) != null)
            {
                /*
                 * Parameter placeholder ([pd].xxx)
                 */
                key = matcher.group(3).substring(2);
                // For ${d.xxx} the parameter is consumed through getParameter(key, true) and the
                // placeholder expands to "". In key mode the parameter set is not touched.
                isDelete = matcher.group(3).startsWith("d");

                /*
                 * Mark this parameter as used/deleted/halted
                 */
                if (isDelete && isRewrite)
                {
                    currentURL.getParameter(key, true);
                }

                if (!isDelete)
                {
                    // In rewrite mode the remove flag is true, just as for d. placeholders. Both
                    // kinds therefore act on the container's shared ParameterSet, which
                    // appendQuery later reads.
                    replacement = currentURL.getParameter(key, isRewrite);
                }

            }

            /*
             * If a placeholder was not expanded, set it to an empty string. Otherwise (if the param is required),
             * abort the expansion process. The placeholders parameters are mandatory, but optional for application
             * placeholders.
             */
            if ((replacement == null) || ("".equals(replacement)))
            {
                // Key mode and delete placeholders accept an empty value. Rewrite mode aborts,
                // which here can only happen for ${xxx} and ${p.xxx}, because #...# values were
                // already replaced by "-".
                if (!isRewrite || isDelete)
                {
                    replacement = "";
                }
                else
                /* URL rewriting */
                {
                    if (rule.isDebug())
                    {
                        Logger.debug(RuleUtils.class, RewriteRuleMgrImpl.MARKER,
                                        "{}  expression failed: required value for '{}' missed", rule, key);
                    }
                    return null;
                }
            }

            /*
             * Escaping the replaced value
             */
            if (isRewrite)
            {
                // For "/shop/${p.cat}?id=${p.id}", the '?' is at index 13. ${p.cat} starts at 6
                // and is encoded as path info, while ${p.id} starts after 13 and is encoded as a
                // form parameter.
                matchPosition = matcher.start();

                /*
                 * The character position where the matched portion of the value starts.
                 */
                if (queryPosition != -1 && matchPosition >= queryPosition)
                {
                    /*
                     * Escape as form parameters --> matchPosition is after queryPosition
                     */
                    StringBuffer escapedValue = new StringBuffer();
                    HTTPUtils.encodeFormParameter(replacement, escapedValue);
                    replacement = escapedValue.toString();
                }
                else
                {
                    /*
                     * Escape as path info
                     */
                    StringBuffer escapedValue = new StringBuffer();
                    HTTPUtils.encodePathInfo(replacement, escapedValue);
                    replacement = escapedValue.toString();
                }
            }

            // Quoting is needed because appendReplacement would otherwise treat '$' and '\' in the
            // value as group references and escapes.
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }

        // Copies the text after the last placeholder. When the expression has no placeholders, the
        // whole expression is appended unchanged.
        matcher.appendTail(result);
        return result;
    }

    /**
     * Picks one of four patterns: isReplaceSlashes removes '/' from the kept characters, and
     * isLocalizedPath removes '.'. Each run of other characters becomes a single "-". For example,
     * "Men's T-Shirts/2.0" becomes "Men-s-T-Shirts/2.0" with neither flag set and
     * "Men-s-T-Shirts-2-0" with both.
     */
    public static String replaceCharactersForLocalizedCategories(Rule rule, String replacement)
    {
        Matcher escape = null;
        
        if (rule.isReplaceSlashes())
        {
            if (rule.isLocalizedPath())
            {
                escape = ESCAPE_NICE_NOSLASH_REMOVE_DOTS.matcher(replacement);
            }
            else
            {
                escape = ESCAPE_NICE_NOSLASH.matcher(replacement);
            }
        }
        else
        {
            if (rule.isLocalizedPath())
            {
                escape = ESCAPE_NICE_REMOVE_DOTS.matcher(replacement);
            }
            else
            {
                escape = ESCAPE_NICE.matcher(replacement);
            }
        }
        
        return escape.replaceAll("-");
    }

    /**
     * Each literal is used as a regex, which is fine here because none of them contain
     * metacharacters. Uppercase letters keep their capital, so "Äpfel" becomes "Aepfel".
     */
    public static String replaceGermanUmlauts(String value)
    {
        return value.replaceAll("ä", "ae")
        .replaceAll("ö", "oe")
        .replaceAll("ü", "ue")
        .replaceAll("Ä", "Ae")
        .replaceAll("Ö", "Oe")
        .replaceAll("Ü", "Ue")
        .replaceAll("ß", "ss");
    }

    public static String replaceSpecialCharacters(String value)
    {
        // NFKD splits accented letters into a base letter plus combining marks, and the next step
        // drops every non-ASCII character. So "é" becomes "e", while characters with no ASCII base
        // vanish entirely and can leave an empty string.
        value = Normalizer.normalize(value, Normalizer.Form.NFKD);

        // Remove those diacritcal marks and other top/bottom marks
        return value.replaceAll("[^\\p{ASCII}]", "");
    }

    /**
     * The Matcher re must hold a successful match, because group() throws IllegalStateException
     * otherwise. The method returns false when isRequired is set and a referenced group is missing
     * or empty, and result may already be partly written at that point. A digit run beyond the int
     * range makes parseInt throw NumberFormatException.
     */
    public static boolean expandBackrefs(String expression, Matcher re, StringBuffer result, boolean isRequired,
                                         boolean isEscaped)
    {
        String key = "";
        String replacement = null;
        Matcher matcher = BACKREF.matcher(expression);

        int exprPosition = 0;
        int queryPosition = -1;
        int backrefNumber = 0;

        /*
         * Determine where the query part of the expression starts.
         */
        if (isEscaped)
        {
            queryPosition = expression.indexOf('?');
        }

        while (matcher.find())
        {
            // An escaped \$N gets no appendReplacement call, so it stays in the output literally,
            // backslash included.
            if ("".equals(matcher.group(1)))
            {
                /*
                 * Normal back reference.
                 */
                replacement = null;
                key = matcher.group(2);
                backrefNumber = Integer.parseInt(key);
                // $0 refers to the whole match. Numbers above groupCount() are treated as an empty
                // value rather than throwing.
                if (backrefNumber <= re.groupCount())
                {
                    /* Get a replacement value from the matched group */
                    replacement = re.group(backrefNumber);
                }

                if ((replacement == null) || (replacement.equals("")))
                {
                    if (isRequired)
                    {
                        return false;
                    }

                    replacement = "";
                }

                /*
                 * Escaping the replaced value
                 */
                if (isEscaped)
                {
                    exprPosition = matcher.start();

                    /*
                     * The character position where the matched portion of the value starts.
                     */
                    if (queryPosition != -1 && exprPosition >= queryPosition)
                    {
                        /*
                         * Escape as form parameters --> matchPosition is after queryPosition
                         */
                        StringBuffer escapedValue = new StringBuffer();
                        HTTPUtils.encodeFormParameter(replacement, escapedValue);
                        replacement = escapedValue.toString();
                    }
                    else
                    {
                        /*
                         * Escape as path info
                         */
                        StringBuffer escapedValue = new StringBuffer();
                        HTTPUtils.encodePathInfo(replacement, escapedValue);
                        replacement = escapedValue.toString();
                    }
                }
                matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
            }
        }

        matcher.appendTail(result);
        return true;
    }

    public static void expandDomain(Rule rule, StringBuffer result, int requestStart)
    {
        try
        {
            // Reads the path segment after the first '/' that follows requestStart. For
            // "/a/b/shop/" with requestStart 0, siteStart is 3 and siteEnd is 4, so siteName is
            // "b". If no closing '/' is found, siteEnd is -1 and substring throws, which the catch
            // below absorbs, leaving result unchanged.
            int siteStart = result.indexOf("/", requestStart + 1) + 1;
            int siteEnd = result.indexOf("/", siteStart + 1);
            String siteName = result.substring(siteStart, siteEnd);

            Domain site = handlerMgr.getDomainByShortName(siteName);

            if (site != null)
            {
                result.replace(siteStart, siteEnd, site.getDomainName());
            }
            else
            {
                // An unknown short name empties the whole buffer, not just the segment.
                result.delete(0, result.length());
            }
        }
        catch (StringIndexOutOfBoundsException ex)
        {
            if (rule.isDebug())
            {
            }
        }

    }

    /**
     * Returns the same container when there is no splitting or it has no mappings. Otherwise it
     * returns a new container whose ParameterSet is built again from the query string, so
     * parameters already consumed on the original are not carried over.
     */
    public static URLContainer mapDomainSplittingValues(URLContainer urlContainer, DomainSplitting domainSplitting)
    {
        if (domainSplitting == null || domainSplitting.getValueMapping().size() == 0)
        {
            return urlContainer;
        }
        else
        {
            String protocol = urlContainer.getComponent(URLContainer.URL_COMP_PROTOCOL);
            String host = urlContainer.getComponent(URLContainer.URL_COMP_HOST);
            String port = urlContainer.getComponent(URLContainer.URL_COMP_PORT);

            String group = urlContainer.getComponent(URLContainer.URL_COMP_GROUP);

            Domain domain = urlContainer.getDomain();

            String locale = replaceValueUsingMapping(urlContainer.getComponent(URLContainer.URL_COMP_LOCALE),
                                                     domainSplitting.getValueMapping("locale").getKeyValue());
            String appurlid = replaceValueUsingMapping(urlContainer.getComponent(URLContainer.URL_COMP_APPURLID),
                                                       domainSplitting.getValueMapping("appurlid").getKeyValue());
            String currency = replaceValueUsingMapping(urlContainer.getComponent(URLContainer.URL_COMP_CURRENCY),
                                                       domainSplitting.getValueMapping("currency").getKeyValue());

            String pipeline = urlContainer.getComponent(URLContainer.URL_COMP_ACTION);
            String pgid = urlContainer.getComponent(URLContainer.URL_COMP_PGID);
            String query = urlContainer.getComponent(URLContainer.URL_COMP_QUERY);

            URLContainer result = new URLContainer(protocol, host, port, group, domain, locale, appurlid, currency,
                                                   pipeline, pgid, query);

            return result;
        }
    }

    /**
     * Scans the entries for a key equal to value and returns the first match's value; with no
     * match, value comes back unchanged. For example, {"en_US"="en"} maps "en_US" to "en". A null
     * value never matches and is returned as null.
     */
    public static String replaceValueUsingMapping(String value, Map<String, String> map)
    {
        Iterator<Entry<String, String>> iter = map.entrySet().iterator();

        while (iter.hasNext())
        {
            Entry<String, String> entry = iter.next();
            if (entry.getKey().equals(value))
            {
                return entry.getValue();
            }
        }

        return value;
    }
}
