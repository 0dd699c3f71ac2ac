package com.cyrinor.beehive.core.internal.urlrewrite;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.url.URLUtils;
import com.cyrinor.beehive.core.internal.objectpath.CollectionLookup;
import com.cyrinor.beehive.core.internal.objectpath.ExtensibleObjectLookup;
import com.cyrinor.beehive.core.internal.objectpath.FallbackLookupStrategy;
import com.cyrinor.beehive.core.internal.objectpath.MapLookup;
import com.cyrinor.beehive.core.internal.objectpath.ObjectPathMgr;
import com.cyrinor.beehive.core.internal.objectpath.ObjectPathMgrImpl;
import com.cyrinor.beehive.core.internal.objectpath.PositionLookupStrategy;
import com.cyrinor.beehive.core.internal.objectpath.ReflectionLookup;
import com.cyrinor.beehive.core.internal.template.AbstractTemplate;
import com.cyrinor.beehive.core.internal.template.LoopStack;
import com.cyrinor.beehive.core.internal.template.LoopStackEntry;

import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 *     This class implements one rewrite rule.
 */
public class Rule
    implements Comparable<Rule>
{
    /** Unique rule ID for identification */
    private String ruleID;
    /** Rule specific debug flag */
    private boolean isDebug = false;
    /** Unify environment programming */
    private boolean replaceGermanUmlauts = false;
    /** Unify environment programming */
    private boolean replaceSlashes = false;
    /** Unify environment programming */
    private boolean replaceSpecialCharacters = false;
    /** Unify environment programming */
    private boolean forceLowerCase = false;
    /** Unify environment programming */
    private boolean fullCategoryPath = false;
    /** Unify environment programming */
    private boolean localizedCategoryPath = false;
    /** Regular expression pattern used to replace the dynamic request path for example in a blade URL */
    private String shortPathPattern = null;
    /** Global short path pattern, used if neither the rule nor the domain splitting define one */
    private String globalShortPathPattern = null;

    /** Key template expanded from the current URL and matched against selectMatch */
    private String select;
    /** PERL 5 compliant regular expression matching select if URL should be shortened */
    private String selectMatch;
    /** Short URL path or domain relative shortURL */
    private String shortPath;
    /** PERL 5 regular expression matching the complete short URL if longRequest should be generated */
    private String shortURLMatch;
    /** PERL 5 regular expression matching a shortPath without domainSplitting.host, domainSplitting.lang and domainSplitting.currency */
    private String shortPathMatch;
    /** Long path or relative request URL */
    private String longRequest;

    /** Compiled selectMatch expression */
    private Pattern selectRE;
    /** Compiled shortURLMatch or shortPathMatch expression */
    private Pattern shortRE;

    /** Standard context lookup strategy. */
    private static final PositionLookupStrategy urlStrategy;
    /** Static instance of the object path manager implementation. */
    private static ObjectPathMgr objectPathMgr = null;

    /**
     * This strategy is shared by all rules. The first path element is resolved from the template
     * loop stack, then from the pipeline dictionary. Later elements are tried as get-getter,
     * extensible object, is-getter, map key, then collection, in that order.
     */
    static
    {
        final FallbackLookupStrategy headStrategy = new FallbackLookupStrategy(1);
        headStrategy.addFallbackMethod(new URLLoopStackLookup());
        headStrategy.addFallbackMethod(new URLPipelineDictionaryLookup(1));

        final FallbackLookupStrategy bodyStrategy = new FallbackLookupStrategy(0);
        bodyStrategy.addFallbackMethod(new ReflectionLookup("get", null));
        bodyStrategy.addFallbackMethod(new ExtensibleObjectLookup(0));
        bodyStrategy.addFallbackMethod(new ReflectionLookup("is", null));
        bodyStrategy.addFallbackMethod(new MapLookup());
        bodyStrategy.addFallbackMethod(new CollectionLookup());

        urlStrategy = new PositionLookupStrategy();
        urlStrategy.setHeadStrategy(headStrategy);
        urlStrategy.setBodyStrategy(bodyStrategy);
    }

    /**
     *  Construct a rule from a rule definition set
     *
     *  @param  ruleSet - properties defining the parts of a
     *                    rule comprised of:<BR>
     *                    <ul>
     *                    <li>rule.ID.select</li>
     *                    <li>rule.ID.selectMatch</li>
     *                    <li>rule.ID.shortPath</li>
     *                    <li>rule.ID.shortURLMatch</li>
     *                    <li>rule.ID.longRequest</li>
     *                    </ul>
     *                    Where ID corresponds to the rule ID.
     *  @param  ruleID   - the ID of the rule    (rule.ID.* from ruleSet)
     *
     *  @exception  RuleParseException is thrown if any
     *              of the mandatory parts of the definition of a rule are missed.
     *              The mandatory tripple comprises: select, selectMatch, and shortPath;
     *              or shortPathMatch|shortURLMatch and longRequest
     *
     */
    public Rule(final Properties ruleSet, final String ruleID)
                    throws RuleParseException
    {
        String ruleNS;
        String globalRuleNS;
        String def;

        boolean doCompact = true;
        boolean doExpand = true;

        // For rule ID "42" the namespace is "rule.42.", and all rule properties below are read as
        // "rule.42.<name>".
        ruleNS = RewriteRuleMgrImpl.PROPERTY_PREFIX + ruleID + ".";
        // Global settings use the "rules." prefix, the same prefix used by the public property
        // constants of RewriteRuleMgrImpl.
        globalRuleNS = "rules.";

        this.ruleID = ruleID;

        // assure sensible default for debugging
        isDebug = Boolean.parseBoolean(ruleSet.getProperty(ruleNS + "debug", "false"));

        // assure sensible default for programming environment
        def = ruleSet.getProperty(globalRuleNS + "replaceGermanUmlauts", Boolean.toString(replaceGermanUmlauts));
        // Each flag follows the same precedence: rule value, else global "rules." value, else
        // false. For example, rules.forceLowerCase=true with no rule.42.forceLowerCase gives true.
        replaceGermanUmlauts = Boolean.parseBoolean(ruleSet.getProperty(ruleNS + "replaceGermanUmlauts", def));
        def = ruleSet.getProperty(globalRuleNS + "replaceSpecialCharacters", Boolean.toString(replaceSpecialCharacters));
        replaceSpecialCharacters = Boolean.parseBoolean(ruleSet.getProperty(ruleNS + "replaceSpecialCharacters", def));
        def = ruleSet.getProperty(globalRuleNS + "forceLowerCase", Boolean.toString(forceLowerCase));
        forceLowerCase = Boolean.parseBoolean(ruleSet.getProperty(ruleNS + "forceLowerCase", def));
        def = ruleSet.getProperty(globalRuleNS + "replaceSlashes", Boolean.toString(replaceSlashes));
        replaceSlashes = Boolean.parseBoolean(ruleSet.getProperty(ruleNS + "replaceSlashes", def));
        def = ruleSet.getProperty(globalRuleNS + "fullCategoryPath", Boolean.toString(fullCategoryPath));
        fullCategoryPath = Boolean.parseBoolean(ruleSet.getProperty(ruleNS + "fullCategoryPath", def));
        def = ruleSet.getProperty(globalRuleNS + "localizedCategoryPath", Boolean.toString(localizedCategoryPath));
        localizedCategoryPath = Boolean.parseBoolean(ruleSet.getProperty(ruleNS + "localizedCategoryPath", def));

        // The global and rule-level short path patterns are kept apart so
        // getCurrentShortPathPattern can put a domain splitting pattern between them.
        globalShortPathPattern = ruleSet.getProperty(globalRuleNS + URL_SHORT_PATH_PATTERN, null);
        // The field is still null here, so a rule without its own pattern keeps null.
        shortPathPattern = ruleSet.getProperty(ruleNS + URL_SHORT_PATH_PATTERN, shortPathPattern);

        // (only) three mandatory parameters to compact a long URL
        select = ruleSet.getProperty(ruleNS+"select");
        // Compaction needs select, selectMatch and shortPath together. None of them disables
        // compaction, and only some of them throws below.
        selectMatch = ruleSet.getProperty(ruleNS+"selectMatch");
        shortPath = ruleSet.getProperty(ruleNS+"shortPath");

        // get the compaction parameters
        if ((null == select) &&
            (null == selectMatch) &&
            (null == shortPath))
        {
            doCompact = false;
        }

        if (doCompact)
        {
            if (null == select)
            {
                throw new RuleParseException(ruleNS+"select"+" missed");
            }
            if (null == selectMatch)
            {
                throw new RuleParseException(ruleNS+"selectMatch"+" missed");
            }
            if (null == shortPath)
            {
                throw new RuleParseException(ruleNS+"shortPath"+" missed");
            }

                // prepare regular expression for compact logic ...
                try
                {
                    // The pattern is compiled once per rule. compact uses find(), so it matches
                    // anywhere in the key unless the expression anchors itself.
                    selectRE = Pattern.compile(selectMatch);
                }
                catch (PatternSyntaxException ex)
                {
                    throw new RuleParseException(ruleNS+"selectMatch"+
                                                 " invalid: " + selectMatch + " - " + ex.getMessage());
                }
        }

        // map between regular expression and shortPath
        shortURLMatch = ruleSet.getProperty(ruleNS+"shortURLMatch");
        // shortURLMatch takes precedence. shortPathMatch is not read when shortURLMatch is set, so
        // defining both leaves shortPathMatch null.
        if (null == shortURLMatch)
        {
            shortPathMatch = ruleSet.getProperty(ruleNS+"shortPathMatch");
        }

        longRequest = ruleSet.getProperty(ruleNS+"longRequest");
        // convert the long request to a full path representation
        if (longRequest != null)
        {
            // A relative long request is prefixed with the default path. For example,
            // "ViewX-Start" becomes
            // "/${group}/${domain}/${locale}/${appurlid}/${currency}/ViewX-Start".
            if (!longRequest.startsWith("/"))
            {
                // ensure complete relative/absolute path
                longRequest = Rule.DEFAULT_LONG_URL_PREFIX.concat(longRequest);
            }
        }

        // get the expansion parameters
        if ((null == shortPathMatch) &&
            (null == shortURLMatch) &&
            (null == longRequest))
        {
            doExpand = false;
        }

        // A rule must support at least one direction. Compact-only and expand-only rules are both
        // accepted.
        if ((!doExpand) && (!doCompact))
        {
            // we don't have the information to do one way only
            throw new RuleParseException(ruleNS+"* properties missed");
        }

        if (doExpand)
        {
            if ((null == shortPathMatch) && (null == shortURLMatch))
            {
                throw new RuleParseException(ruleNS+"shortPathMatch|shortPathURL missed");
            }
            if (null == longRequest)
            {
                throw new RuleParseException(ruleNS+"longRequest missed");
            }

            // prepare regular expression for expansion ...
            String shortMatch = shortURLMatch != null ? shortURLMatch : shortPathMatch;
            try
            {
                // shortRE holds whichever match expression was chosen above. expand checks
                // shortURLMatch to know whether it matches the full URL or only the path.
                shortRE = Pattern.compile(shortMatch);
            }
            catch (PatternSyntaxException ex)
            {
                throw new RuleParseException(ruleNS + (shortURLMatch != null ? "shortURLMatch" : "shortPathMatch") +
                                                " invalid: " + shortMatch + " - " + ex.getMessage());
            }
        }
    }

    /**
     *  Get identifying ID of this Rule
     *
     *  @return ID of rule
     */
    public String getID()
    {
        return ruleID;
    }

    /**
     *  Dump effective rule definitions for debugging
     *  In order to see the rule definitions, the log level needs
     *  to be set to "Debug".
     */
    public void dumpDebug()
    {
        final String prefix = "rule." + getID();
        Logger.debug(this, "effective definition of {}:", prefix);
        Logger.debug(this, prefix + ".debug          = {}", isDebug);
        Logger.debug(this, prefix + ".select         = {}", select);
        Logger.debug(this, prefix + ".selectMatch    = {}", selectMatch);
        Logger.debug(this, prefix + ".shortPath      = {}", shortPath);
        Logger.debug(this, prefix + ".shortURLMatch  = {}", shortURLMatch);
        Logger.debug(this, prefix + ".shortPathMatch = {}", shortPathMatch);
        Logger.debug(this, prefix + ".longRequest    = {}", longRequest);
    }

    /**
     *  Compact long request using this rule and using the current URL context.
     *  This overloaded method uses NO {@link DomainSplitting} definition.
     *
     *  @param currentURL the currently requested URL
     *  @return the compacted long request or <code>null</code> if it does not match this rule
     */
    public StringBuffer compact(final URLContainer currentURL)
    {
        return compact(currentURL, null, null);
    }

    /**
     *  Compact long request using this rule and using a current domain splitting rule.
     *  This overloaded method always uses the requested domainsplitted host as base for the
     *  short URL
     *
     *  @param currentURL the currently requested URL
     *  @param domainSplitting the {@link DomainSplitting} definition for this rule (might be <code>null</code>)
     *  @return the compacted long request or <code>null</code> if it does not match this rule
     */
    public StringBuffer compact(final URLContainer currentURL,
                                final DomainSplitting domainSplitting)
    {
        return compact(currentURL, domainSplitting, null);
    }

    /**
     *  Compact long request using this rule and using a current domain splitting rule.
     *  This overloaded method uses either the requested domainsplitted host or the forced host
     *  selection as base for the short URL.
     *
     *  @param currentURL the currently requested URL
     *  @param domainSplitting the {@link DomainSplitting} definition for this rule (might be <code>null</code>)
     *  @param urlContainerHost a <code>String</code> containing the hostname to use instead of the
     *  requested (forced host and domainsplitting)
     *  @return the compacted long request or <code>null</code> if it does not match this rule
     */
    public StringBuffer compact(final URLContainer currentURL,
                                final DomainSplitting domainSplitting,
                                final String urlContainerHost)
    {
        // A null URL is a caller error, while a rule without a compaction definition simply does
        // not apply.
        if (currentURL == null)
        {
            throw new IllegalArgumentException("CurrentURL to compact is not allowed to be null");
        }
        if (select == null)
        {
            return null;
        }

        StringBuffer result = null;
        StringBuffer key = new StringBuffer(128);
        // A null key means the select template could not be expanded in the current context, so
        // the rule does not apply.
        key = RuleUtils.expandKey(this, currentURL, select, key);

        if (key == null)
        {
            if (isDebug())
            {
                Logger.debug(this, "rule.{}.select expansion failed", ruleID);
                Logger.debug(this, "  select:      {}", select);
            }
            return null;
        }

        // lookup the regular expression match
        final Matcher reMatch = selectRE.matcher(key.toString());
        // find() is used, so a partial match of the key is enough.
        final boolean isSelectMatch = reMatch.find();
        if (isDebug())
        {
            Logger.debug(this, "rule.{}.selectMatch {}", ruleID, (isSelectMatch ? "succeeded" : "failed"));
            Logger.debug(this, "  currentURL:  {}", currentURL.toString());
            Logger.debug(this, "  selectMatch: {}", selectMatch);
            if (isSelectMatch)
            {
                for (int i = 1; i <= reMatch.groupCount(); i++)
                {
                    Logger.debug(this, "    backref ${i}:     {}", i, reMatch.group(i));
                }
            }
            Logger.debug(this, "  select:      {}", key.toString());
        }
        if (!isSelectMatch)
        {
            return null;
        }

        final StringBuffer host = new StringBuffer(128);
        // Create shortURL path
        String protocol = currentURL.getComponent("protocol");
        host.append(protocol);
        host.append("://");
        if (domainSplitting != null)
        {
            String urlHost = null;

            // A non-blank forced host wins over the domain splitting host.
            if ((urlContainerHost != null) && (urlContainerHost.trim().length() > 0))
            {
                urlHost = urlContainerHost;
            }
            else
            {
                urlHost = domainSplitting.getHost();
            }

            if (urlHost != null)
            {
                // A port given with the host is dropped, so "host:8080" becomes "host", and the
                // port comes from the current URL below. A colon at position 0 is kept.
                if (urlHost.indexOf(":") > 0)
                {
                    urlHost = urlHost.substring(0, urlHost.indexOf(":"));
                }
            }

            host.append(urlHost);

            String port = currentURL.getComponent("port");
            // Default ports are omitted: http with 80 and https with 443 give no port. https with
            // 8443 appends ":8443".
            if ((port != null) &&
                ((!"http".equalsIgnoreCase(protocol)) || ((!"80".equals(port)))) &&
                ((!"https".equalsIgnoreCase(protocol)) || ((!"443".equals(port)))))
            {
                host.append(":").append(port);
            }
        }
        else
        {
            // Without domain splitting, the host component of the current URL is used unchanged.
            host.append(currentURL.getComponent("host"));
        }

        String path = "";
        // expand any backrefs used within the
        // path if selectRE matched
        if (isSelectMatch)
        {
            final StringBuffer backrefPath = new StringBuffer(128);
            // If backref expansion of shortPath fails, the rule does not apply.
            if (!RuleUtils.expandBackrefs(shortPath, reMatch, backrefPath, true, true))
            {
                return null;
            }
            path = backrefPath.toString();
        }
        else
        {
            path = shortPath;
        }

        String preparedShortPathPattern;
        // The pattern wraps the short path at its ${path} placeholder, so the shortened path is
        // embedded in the pattern's fixed parts.
        if (this.getCurrentShortPathPattern(domainSplitting) != null)
        {
        	preparedShortPathPattern = RuleShortPathPattern.createExpressionFrom(this.getCurrentShortPathPattern(domainSplitting));
        	path = preparedShortPathPattern.replace("${path}", path);
        }

        // expand any other patterns and variables using the current
        // url as context
        StringBuffer pathBuffer = new StringBuffer();
        // expandURL may return null. result then stays null and the method reports no match.
        pathBuffer = RuleUtils.expandURL(this, currentURL, path, pathBuffer);

        if (pathBuffer != null)
        {
            result = new StringBuffer();
            result.append(host.toString());
            result.append(pathBuffer.toString());
            // append the query string of the longURL if available
            currentURL.appendQuery(result);
        }

        if (isDebug())
        {
            Logger.debug(this, "rule.{} compact {}", ruleID, result != null ? "succeeded" : "failed");
            Logger.debug(this, "  longURL:     {}", currentURL.toString());
            Logger.debug(this, "  shortPath:   {}", shortPath);
            if (this.getCurrentShortPathPattern(domainSplitting) != null)
                Logger.debug(this, "  shortPathPattern:   {}", this.getCurrentShortPathPattern(domainSplitting));
            if (result != null)
            {
                Logger.debug(this, "  shortURL:    {}", result.toString());
            }

            // in debug mode we test the correct
            // reverse expansion (i.e. checking the rule
            // we have just found)
            if (result != null && longRequest != null)
            {
                // The self-check expands the short path with the requested protocol and host and
                // without domain splitting. A failure is only logged and does not change the
                // returned URL.
                Logger.debug(this, "rule.{} testing shortURL expansion", ruleID);

                final StringBuffer query = new StringBuffer(128);
                currentURL.appendQuery(query);

                // construct the URL container for testing the reverse rule using the requested protocol and host with the compacted path
                final URLContainer testURL = new URLContainer(currentURL.getComponent("protocol"), currentURL.getComponent("host"), pathBuffer.toString(), query.toString());
                final StringBuffer testResult = expand(testURL);

                if (testResult == null)
                {
                    Logger.debug(this, "rule.{} CAUTION: shortURL expansion test failed!", ruleID);
                }
            }
        }
        return result;
    }

    /**
     *  Expand a short path without domainsplitting information.
     *
     *  @param currentURL the currently requested URL
     *  @return the expanded short path or <code>null</code> if it does not match this rule
     */
    public StringBuffer expand(final URLContainer currentURL)
    {
        return expand(currentURL, null);
    }

    /**
     *  Expand a short path with respect to the current
     *  domainsplitting information.
     *  Method queries with the passed Domain-Splitting object.
     *
     *  @param currentURL the currently requested URL
     *  @param domainSplitting the {@link DomainSplitting} definition for this rule (might be <code>null</code>)
     *  @return the expanded short path or <code>null</code> if it does not match this rule
     */
    public StringBuffer expand(final URLContainer currentURL, final DomainSplitting domainSplitting)
    {
        if (currentURL == null)
        {
            throw new IllegalArgumentException("CurrentURL to expand is not allowed to be null");
        }
        // A compact-only rule never expands.
        if (shortRE == null)
        {
            return null;
        }
        //get the request path
        final String path = currentURL.getComponent("path");
        //if there is a shortpathpattern this part have to be recognized it is used to replace a dynamic path for example in bladeURL like contentpages
        final String pathExtracted;
        // The request path is split by the effective short path pattern. Its "path" entry, when
        // present, is the part the match expressions are meant to see.
        final Map<String, String> shortPathParams = RuleShortPathPattern.mapShortPathOnPattern(path, this.getCurrentShortPathPattern(domainSplitting));
        if (shortPathParams != null && shortPathParams.containsKey("path"))
            pathExtracted = shortPathParams.get("path");
        else
            pathExtracted = null;

        // get URL to match
        StringBuffer result = null;
        String toMatch = "";
        // shortURLMatch is matched against the whole URL string. When a pattern applied, every
        // occurrence of the full path in that string is replaced by the extracted part.
        if (shortURLMatch != null)
        {
            //if you always have to match at least the domain you have to put the parts together as well
            toMatch = currentURL.toString();
            if (pathExtracted != null) //if the shortpathpattern has been found the sharedpart have to be deleted from the URL because matching only on the shortpath is intended
                toMatch = toMatch.replace(path, pathExtracted);
        }
        else
            toMatch = (pathExtracted != null)? pathExtracted : path;

        // run regular expression comparison
        final Matcher re = shortRE.matcher(toMatch);

        // evaluate match
        final boolean isMatch = re.find();
        if (isDebug())
        {
            Logger.debug(this, "rule.{} expansion {}", ruleID, (isMatch ? "match" : "mismatch"));
            if (shortURLMatch != null)
            {
                Logger.debug(this, "  currentURL:    {}", toMatch);
                Logger.debug(this, "  shortURLMatch: {}", shortURLMatch);
            }
            else
            {
                Logger.debug(this, "  currentPath:    {}", toMatch);
                Logger.debug(this, "  shortPathMatch: {}", shortPathMatch);
            }
            if (this.getCurrentShortPathPattern(domainSplitting) != null)
                Logger.debug(this, "  shortPathPattern:   {}", this.getCurrentShortPathPattern(domainSplitting));
            if (shortPathParams != null)
            {
            	boolean first = true;
            	for (Map.Entry<String, String> entry : shortPathParams.entrySet())
            	{
            		if (first)
            		{
            			Logger.debug(this, " Params from URL matching the shortPathPattern \"{}\"", this.getCurrentShortPathPattern(domainSplitting));
            			first = false;
            		}
            		Logger.debug(this, "  {}:    {}", entry.getKey(), entry.getValue());
            	}
            }
        }
        if (isMatch)
        {
        	// mapping values contained in the shortpath to allow the mapping for internal values like e.g. profile/user
        	if (domainSplitting != null && shortPathParams != null)
        	{
            	for (Map.Entry<String, String> entry : shortPathParams.entrySet())
            	{
            		String key = entry.getKey();
            		String value = entry.getValue();
            		// Values taken from the short path are translated through the domain
            		// splitting's value mapping before they fill placeholders of the long request.
            		Map<String, String> map = domainSplitting.getValueMapping(entry.getKey()).getValueKey();
            		String replacement = RuleUtils.replaceValueUsingMapping(value, map);
            		shortPathParams.put(key, replacement);
            	}
        	}
        	

            // Create long URL
            result = new StringBuffer(256);
            // NB: The request protocol here
            result.append(currentURL.getComponent("protocol"));
            // The long URL always uses the requested protocol and host. reqPos records the length
            // of this head plus the standard path, and expandDomain receives it.
            result.append("://");

            // append the requested host
            result.append(currentURL.getComponent("host"));

            // append the standard path prefix; the format of the
            // longRequest is NOT validated here.
            result.append(URLUtils.getStandardPath());

            // record first relative part of requested URL
            final int reqPos = result.length();

            // expand any backrefs of the shortRE match
            // used within the long request
            RuleUtils.expandBackrefs(longRequest, re, result, false, true);

            // replace all placeholders of the shortpath
            if (shortPathParams != null)
                result = RuleShortPathPattern.replacePlaceholder(result, shortPathParams);
            // replace all placeholders of the domain
            if (domainSplitting != null)
            	result = RuleShortPathPattern.replacePlaceholder(result, domainSplitting.getValues());
            
            // Any placeholder left after filling from the short path and the domain splitting
            // values rejects the rule rather than producing a partial URL.
            if (RuleShortPathPattern.containsPlaceholder(result.toString()))
            {
            	Logger.debug(this, "Final rewritten URL contains not replaced placeholders: " + result.toString() + " rule." + this.getID());
            	return null;
            }
            
            // replace any parts of the domain
            // needing expansion
            RuleUtils.expandDomain(this, result, reqPos);

            // An empty result after domain expansion is treated as no match.
            if (result.length() == 0)
            {
                return null;
            }

            // Append Query String of short URL
            final String query = currentURL.getComponent("query");
            // The short URL query is joined with '?' or '&' depending on whether longRequest
            // already has a query. For example, "X?a=1" with query "b=2" gives "X?a=1&b=2".
            if (query != null && !("".equals(query)))
            {
                if (longRequest.indexOf('?') == -1)
                {
                    result.append('?');
                }
                else
                {
                    result.append('&');
                }

                result.append(currentURL.getComponent("query"));
            }

            if (isDebug())
            {
                Logger.debug(this, "  longRequest:    {}", longRequest);
                for (int i = 1; i <= re.groupCount(); i++)
                {
                    Logger.debug(this, "    backref ${}:     {}", i, re.group(i));
                }
                Logger.debug(this, "  longURL:        {}", result.toString());
            }
        }
        return result;
    }

    /**
     *  This method is the only way to check, if the
     *  options for debug mode. The debug option of the rule
     *  is only taken, if the Debug-Mode in the log configuration
     *  is enabled.
     *
     *  @return true - when the debug mode of the rule is enabled, and the mode in
     *               the log configuration is set to DEBUG
     */
    public boolean isDebug()
    {
        // Rule-level debug output appears only when both the rule flag and the logger's debug
        // level are on.
        return (isDebug && Logger.isDebugEnabled(this));
    }

    /**
     *  Global or local unification flag
     *  @return whether german Umlauts shall be mapped
     */
    public boolean isReplaceGermanUmlauts()
    {
        return replaceGermanUmlauts;
    }
    /**
     *  Global or local unification flag
     *  @return whether special characters shall be replaced by underscores
     */
    public boolean isReplaceSpecialCharacters()
    {
        return replaceSpecialCharacters;
    }
    /**
     *  Global or local unification flag
     *  @return whether all letters including the HTTP scheme will be converted to lower case
     */
    public boolean isForceLowerCase()
    {
        return forceLowerCase;
    }
    /**
     *  Global or local unification flag
     *  @return whether all slashes within category names will be replaced by underscores
     */
    public boolean isReplaceSlashes()
    {
        return replaceSlashes;
    }
    /**
     *  Global or local unification flag
     *  @return whether the full category path has to be used
     */
    public boolean isFullCategoryPath()
    {
        return fullCategoryPath;
    }
    /**
     *  Global or local unification flag
     *  @return whether the category path should be localized
     */
    public boolean isLocalizedPath()
    {
        return localizedCategoryPath;
    }

    /**
    *  Determine the effective short path pattern: the rule's own, else the domain splitting's, else the global one.
    *  @param domainSplitting the {@link DomainSplitting} definition (might be <code>null</code>)
    *  @return the short path pattern to use or <code>null</code> if none is defined
    */
   public String getCurrentShortPathPattern(final DomainSplitting domainSplitting)
   {
	   // Precedence is the rule's pattern, then the domain splitting's, then the global one.
	   if (shortPathPattern != null)
		   	return shortPathPattern;
	   if ((domainSplitting != null) && (domainSplitting.getShortPathPattern() != null))
		   	return domainSplitting.getShortPathPattern();
	   if (globalShortPathPattern != null)
		   	return globalShortPathPattern;
	   
	   // no short path pattern defined
	   return null;
   }

    /** Default setting of long URL prefix */
    private static final String DEFAULT_LONG_URL_PREFIX = "/${group}/${domain}/${locale}/${appurlid}/${currency}/";
    /** Property name suffix of the short path pattern */
    private static final String URL_SHORT_PATH_PATTERN = "shortpathpattern";

    /**
     * Get the loop object of the current template execution by passing the name of the loop.
     *
     * @param name the name of the loop.
     * @return the local used loop object.
     */
    public Object getLoopObject(String name)
    {
        Object result = null;
        // Outside a template loop the stack or entry may be missing, and null is returned.
        LoopStack loopStack = AbstractTemplate.getTemplateExecutionConfig().getLoopStack();
        if (loopStack != null)
        {
            LoopStackEntry loopStackEntry = loopStack.getLoopStackEntry(name);
            if (loopStackEntry != null)
            {
                result = loopStackEntry.getLoopObject();
            }

        }
        return result;
    }

    /**
     * Get the current pipeline dictionary used by template execution.
     *
     * @return the pipeline dictionary used by template execution.
     */
    public PipelineDictionary getPipelineDictionary()
    {
        return AbstractTemplate.getTemplateExecutionConfig().getPipelineDictionary();
    }

    /**
     * Evaluate the passed object path expression and return the resulting
     * object as String.
     *
     * @param objectPath
     *            the object path expression to evaluate.
     * @return the result of the evaluation if the path exists, otherwise an
     *         empty string ("") is returned
     */
    public String expandObjectPath(String objectPath)
    {
        String expandedObjectPath = "";

        // An unresolved path expands to an empty string, not null.
        Object object = getObjectPathMgr().lookupObject(this, urlStrategy, objectPath);

        if (object != null)
        {
            expandedObjectPath = object.toString();
        }
        return expandedObjectPath;
    }

    /**
     *  Retrieve the object path manager to resolve context expressions.
     *
     * @return the lazily obtained object path manager
     */
    private ObjectPathMgr getObjectPathMgr()
    {
        // The manager is fetched on first use and kept in a static field shared by all rules.
        if (Rule.objectPathMgr == null)
        {
            Rule.objectPathMgr = ObjectPathMgrImpl.getInstance();
        }
        return objectPathMgr;
    }

    /**
     *  Implements compareable interface to sort rules
     *  according to ID.
     *
     *  @param object the rule to compare with
     *
     *  @return
     *          0, if the identifier are the same<br>
     *          a positive value, if the identifier of this rule has the later alphabetical order as of <em>object</em> rule<br>
     *          a negative value, if the identifier of this rule has the earlier alphabetical order as of <em>object</em> rule
     *
     */
    @Override
    public int compareTo(final Rule object)
    {
        // IDs compare as strings, so "10" sorts before "9".
        return getID().compareTo(object.getID());
    }
}
