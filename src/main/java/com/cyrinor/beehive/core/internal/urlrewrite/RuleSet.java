package com.cyrinor.beehive.core.internal.urlrewrite;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineWhitelistParameterProvider;
import com.cyrinor.beehive.core.capi.url.URLRewriteHandlerMgr;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * A <code>RuleSet</code> collects all rules and domain splittings of an application
 * and uses them to expand and compact URLs.
 * Rules for domain splittings are tried before the global rules.
 */
public class RuleSet {

    /**
     * Injection may leave this null; expand() then looks the provider up through NamingMgr on
     * first use.
     */
    @Inject
    private PipelineWhitelistParameterProvider pipelineWhitelistParameterProvider;

    /**
     * The application at for search of rules.
     */
    private Application application;
    /**
     * SEO-Rules that are not basically related to domain splitting.
     */
    private List<Rule> rules;
    /**
     * Flag whether this rule configuration supports HTTPS.
     */
    private boolean supportsHTTPS = false;
    
    /**
     * If this flag is set, expanded URLs are restricted to whitelisted pipeline parameters.
     */
    private boolean restrictToWhitelistedParameters = false;


    /**
     * If this flag is set the host part of
     * domainsplitting is always set, even if it is the same as the request.
     */
    private boolean forceDomainsplittingHost = false;

    /**
     * Flag to show if the ID of the default application (aka seo_localization or seo_cluster) should be hidden.
     */
     private boolean hideDefaultApplicationID = false;

    /**
     * Flag for full (localized) category paths.
     */
     private boolean fullCategoryPath = false;
     
    /**
     * Expand pattern for domain splittings.
     */
     private String domainsplitExpandPattern = "";
     
    /**
     * Is a shortPathPattern to determine a specific behaviour for pipeline url requests
     */
     private String shortPathPattern = null;

     /**
     * Rules for Domain splittings.
     */
    private List<Rule> domainSplittingRules;
    /**
     * List of DomainSplittings for support the rules.
     */
    private List<DomainSplitting> domainSplittings;
    /**
     * The rule loader for loading the rules.
     */
    private RuleSetLoadingStrategy loader;

    /**
     * Store file date last modified for each file in order to compare.
     */
    private List<Long> lastModified;

    /**
     * If an update of rules is scheduled, this indicator is set to true.
     */
    private boolean isLocked;

    /**
     * Get time in ms of last check for updated.
     */
    private long lastChecked;
    /**
     * Used only by the fallback compaction, to turn a URL's Domain into the short name that is cut
     * out of the result. Injection may leave this null; the fallback compaction then looks the
     * manager up through NamingMgr on first use.
     */
    @Inject
    private URLRewriteHandlerMgr handlerMgr;

    /**
     * @param application application to load rules.
     */
    public RuleSet(Application application) {
        // The default loading strategy; it can be swapped later through setLoader().
        this(application, new RuleSetLoadingStrategy());
    }

    /**
     * @param application application as search neighborhood.
     * @param loader loader that loads the rules.
     */
    public RuleSet(Application application, RuleSetLoadingStrategy loader) {
        if (application == null) {
            throw new IllegalArgumentException("Miss application for rule set creation.");
        }
        if (loader == null) {
            throw new IllegalArgumentException("Miss loader for rule set creation");
        }

        this.application = application;
        this.loader = loader;

        // All lists start empty, so compaction and expansion return null until a loader fills them
        // through the setters.
        rules = new ArrayList<>(10);
        domainSplittingRules = new ArrayList<>(10);
        domainSplittings = new ArrayList<>(5);
        // Empty, so the first isModified() call with any non-empty file list sees a size mismatch
        // and reports a change.
        lastModified = new ArrayList<>();
        isLocked = false;
        lastChecked = 0L;
    }

    /**
     * @param loader - the rule loading strategy
     */
    public void setLoader(RuleSetLoadingStrategy loader) {
        if (loader == null) {
            throw new IllegalArgumentException("Cannot set loader that is null.");
        }
        this.loader = loader;
    }

    /**
     * Refresh the RuleSet using the RuleSetLoadingStrategy.
     * 
     * @param ruleFiles - list of rule files to load.
     */
    public synchronized void refresh(List<String> ruleFiles) {
        // Timestamps are recorded only after loading. If the loader throws, the old timestamps
        // stay, and isModified() keeps reporting the change so the load is retried.
        loader.refresh(this, ruleFiles);
        touched(ruleFiles);
    }

    /**
     * Dump rules to debug log.
     */
    public void dumpDebug() {
        // Dumps only the global rules; domain splitting rules are not logged.
        for (int i = 0; i < rules.size(); i++) {
            rules.get(i).dumpDebug();
        }
    }

    /**
     * Set the lock and return the lock state.
     * 
     * @return the lock state.
     */
    public synchronized boolean lock() {
        // After this call the flag is always set and the method always returns true. The result
        // does not show whether this call or an earlier one took the lock.
        if (!isLocked) {
            isLocked = true;
        }
        return isLocked;
    }

    /**
     * Release lock.
     */
    public synchronized void unlock() {
        isLocked = false;
    }

    /**
     * Get time in ms of last check for updated.
     * 
     * @return milli seconds.
     */
    public long getLastChecked() {
        return lastChecked;
    }

    /**
     * Set time in ms of last check for updated.
     * 
     * @param lastChecked the lastChecked to set
     */
    public void setLastChecked(long lastChecked) {
        this.lastChecked = lastChecked;
    }

    /**
     * Get domain of application.
     * 
     * @return Domain of application.
     */
    public Domain getDomain() {
        // The domain is the application's site, not a separate domain reference.
        return application.getSite();
    }

    /**
     * Get the application, they are using this ruleset.
     * 
     * @return Application.
     */
    public Application getApplication() {
        return application;
    }

    /**
     * Try to compact the URLContainer to StringBuffer with SEO suitable URL.
     * 
     * @param currentURL
     *            the URLContainer with URL to compact.
     * @return return StringBuffer with SEO suitable URL. If no rule has mached, return null.
     */
    public StringBuffer compact(URLContainer currentURL) {
        StringBuffer result = null;
        String urlContainerHost = null;
        
        // With a forced host the URL host is not handed to the rules, and splitting matching skips
        // the host comparison.
        if (!forceDomainsplittingHost) {
            urlContainerHost = currentURL.getComponent("host");
        } 
        
        DomainSplitting domainSplitting = matchCompactDomainSplitting(currentURL, urlContainerHost);
        // A configured short path pattern selects the mapping path: splitting values are mapped
        // into the URL before any rule runs. Without it, the fallback cuts those values out of the
        // finished result instead.
        if(this.getShortPathPattern() != null) {
            URLContainer replacedURL = RuleUtils.mapDomainSplittingValues(currentURL, domainSplitting);
            if (domainSplitting != null) {
                // List order is priority: the first rule that returns non-null wins. Splitting
                // rules are tried before global rules, and only when a splitting matched.
                for (int i = 0; (result == null) && (i < domainSplittingRules.size()); i++) {
                    Rule rule = domainSplittingRules.get(i);
                    result = rule.compact(replacedURL, domainSplitting, urlContainerHost);
                    if (result != null) {
                        return result;
                    }
                }
            }
            for (int i = 0; (result == null) && (i < rules.size()); i++) {
                Rule rule = rules.get(i);
                result = rule.compact(replacedURL, domainSplitting, urlContainerHost);
                if (result != null) {
                    return result;
                }
            }
            return result;
        } 
        // With no short path pattern, the fallback gets the host that was left null when the host
        // is forced.
        return compactFallback(currentURL, domainSplitting, urlContainerHost);
    }

    /**
     * Try to compact the URLContainer to StringBuffer with SEO suitable URL.
     * Deprecated method.
     * 
     * @param currentURL
     *            the URLContainer with URL to compact.
     * @param domainSplitting
     *            the current domain splitting or null.
     * @return StringBuffer with SEO suitable URL. If no rule has mached, return null.
     */
    @Deprecated
    public StringBuffer compactFallback(URLContainer currentURL, DomainSplitting domainSplitting) {
        return compactFallback(currentURL, domainSplitting, null);
    }

    /**
     * Try to compact the URLContainer to StringBuffer with SEO suitable URL.
     * Deprecated method.
     * 
     * @param currentURL
     *            the URLContainer with URL to compact.
     * @param domainSplitting
     *            the current domain splitting or null.
     * @return StringBuffer with SEO suitable URL. If no rule has mached, return null.
     */
    @Deprecated
    public StringBuffer compactFallback(URLContainer currentURL, DomainSplitting domainSplitting, String urlContainerHost) {
        StringBuffer result = null;
            
        if (domainSplitting != null) {
            for (int i = 0; (result == null) && (i < domainSplittingRules.size()); i++) {
                Rule rule = domainSplittingRules.get(i);
                // Splitting rules get the unmodified URL; splitting values are removed from the
                // result afterwards.
                result = rule.compact(currentURL, domainSplitting, urlContainerHost);
                if (result != null) {
                    return result;
                }
            }
        }
        for (int i = 0; (result == null) && (i < rules.size()); i++) {
            Rule rule = rules.get(i);
            result = rule.compact(currentURL, domainSplitting, urlContainerHost);
            if (result != null) {
                break;
            }
        }
        // With no matching splitting the result is returned as the rules built it, and no values
        // are cut out.
        if (result != null & domainSplitting != null) {
            // The domain short name from the handler manager is preferred; as for ${domain} in the
            // rules, the raw "domain" component stands in when there is none.
            Domain domain = currentURL.getDomain();
            String shortdomain = null;
            if (domain != null) {
                if (handlerMgr == null) {
                    handlerMgr = NamingMgr.getManager(URLRewriteHandlerMgr.class);
                }
                shortdomain = handlerMgr.getShortName(domain);
            }
            result = cutout(result, (shortdomain != null) ? shortdomain : currentURL.getComponent("domain"));
            // Each cutout removes the last occurrence plus one preceding separator. For example,
            // with currency "USD", ".../en_US/USD/x" becomes ".../en_US/x".
            result = cutout(result, domainSplitting.getValue("group"));
            result = cutout(result, domainSplitting.getValue("locale"));
            result = cutout(result, domainSplitting.getValue("appurlid"));
            result = cutout(result, domainSplitting.getValue("currency"));
        }
        if (result != null && hideDefaultApplicationID == true) {
            String appurlidValue = currentURL.getComponent("appurlid");
            // Every "---" in the whole URL is collapsed to "-", not only the one at the
            // application id's position; for example "a---b" becomes "a-b".
            if("-".equals(appurlidValue)) {
                String res = result.toString();
                res = res.replace("---", "-");
                result = new StringBuffer(res);
            }
        }
        return result;
    }


    /**
     * Expand and optimize the expanded URL.
     * 
     * if the parameter <code>isRestrictToWhitelistedParameters</code> is set,
     * the expanded URL is restricted to the configured whitelisted parameters. 
     * 
     * @param currentURL URLContainer with URL for expanding.
     * @param preparedURL prepared URLContainer used by the fallback rules.
     * @return If nothing will be found return null. 
     */
    public StringBuffer expand(URLContainer currentURL, URLContainer preparedURL) {
        
        StringBuffer result = internalExpand(currentURL,preparedURL);
        
        // check for hidden values in pipeline query = whitelisting
        if (result != null && isRestrictToWhitelistedParameters()) {
            // if pipeline parameter restrictions are active, check the whitelist 
            if (pipelineWhitelistParameterProvider==null) {
                // Looked up at most once and then kept in the field for later calls.
                pipelineWhitelistParameterProvider = NamingMgr.getProvider(PipelineWhitelistParameterProvider.class);
            }
            
            String resultString;
            try {
                // The whitelist is applied to the finished URL string, after all rules have run.
                resultString = pipelineWhitelistParameterProvider.enforceWhitelistParametersOnURL(result.toString());
                result = new StringBuffer(resultString);
            } catch (MalformedURLException exc) {
                // On a malformed URL the error is logged and the unfiltered result is returned.
                Logger.error(this, "while restricting to whitelisted parameters: URL not valid (url='{}', message='{}')", result, exc.getMessage());
            }
        }
        return result;
    }
    
    /**
     * Expand the URLContainer and optimize the expanded URL.
     * 
     * @param currentURL URLContainer with URL to expand and to optimize.
     * @return If nothing will be found return null.
     */
    protected StringBuffer internalExpand(URLContainer currentURL, URLContainer preparedURL) {
        StringBuffer result = null;
        DomainSplitting domainSplitting = matchExpandDomainSplitting(currentURL);
        
        // Mirrors compact(): a short path pattern selects rule-driven expansion, and every rule
        // here receives the matched splitting.
        if(this.getShortPathPattern() != null) {
            if (domainSplitting != null) {
                for (int i = 0; (result == null) && (i < domainSplittingRules.size()); i++) {
                    Rule rule = domainSplittingRules.get(i);
                    result = rule.expand(currentURL, domainSplitting);
                    if (result != null) {
                        return result;
                    }
                }
            }
            for (int i = 0; (result == null) && (i < rules.size()); i++) {
                Rule rule = rules.get(i);
                result = rule.expand(currentURL, domainSplitting);
                if (result != null) {
                    return result;
                }
            }
            return result;
        } 
        // The splitting is matched once from currentURL and reused by the fallback.
        return internalExpandFallback(currentURL, preparedURL, domainSplitting);
    }

    /**
     * Expand the URLContainer and optimize the expanded URL. 
     * Deprecated code.
     */
    @Deprecated
    private StringBuffer internalExpandFallback(URLContainer currentURL, URLContainer preparedURL,
                    DomainSplitting domainSplitting) {
        StringBuffer result = null;
        if (domainSplitting != null) {
            for (int i = 0; (result == null) && (i < domainSplittingRules.size()); i++) {
                Rule rule = domainSplittingRules.get(i);
                // Splitting rules expand currentURL with the splitting; global rules below use
                // preparedURL with the one-argument expand and no splitting.
                result = rule.expand(currentURL, domainSplitting);
                if (result != null) {
                    return result;
                }
            }
        }
        for (int i = 0; (result == null) && (i < rules.size()); i++) {
            Rule rule = rules.get(i);
            result = rule.expand(preparedURL);
            if (result != null) {
                return result;
            }
        }

        return result;
    }

    /**
     * Try to find domainsplitting for compact.
     * 
     * @param currentURL
     *            current URL.
     * @return found DomainSplitting or null.
     */
    protected DomainSplitting matchCompactDomainSplitting(URLContainer currentURL) {
        return matchCompactDomainSplitting(currentURL, null);
    }


    /**
     * Try to find domainsplitting for compact.
     * 
     * @param currentURL
     *            current URL.
     * @param urlHostOriginal
     *            expected host or null.
     * @return found DomainSplitting or null.
     */
    protected DomainSplitting matchCompactDomainSplitting(URLContainer currentURL, String urlHostOriginal) {
        // Without splittings there is nothing to match, and URL components are not even read.
        if (domainSplittings.isEmpty()) {
            return null;
        }

        String urlLocale, urlGroup, urlDomain, urlCurrency, urlAppurlid;
        String locale, group, domain, currency, appurlid;
        String urlHost, host;
        boolean match;

        urlLocale = currentURL.getComponent("locale");
        urlGroup = currentURL.getComponent("group");
        urlDomain = currentURL.getComponent("domain");
        urlCurrency = currentURL.getComponent("currency");
        urlAppurlid = currentURL.getComponent("appurlid");
        
        // If the caller gives no host, the URL's own host is used. With a forced host, the host
        // check below is skipped anyway.
        if(urlHostOriginal == null) {
            urlHostOriginal = currentURL.getComponent("host");
        }
        
        // The port is stripped only when the colon is not the first character. For example,
        // "shop.example:8080" is also compared as "shop.example".
        if (urlHostOriginal != null && urlHostOriginal.indexOf(":") > 0) {
            urlHost = urlHostOriginal.substring(0, urlHostOriginal.indexOf(":"));
        } else {
            urlHost = urlHostOriginal;
        }

        // Splittings are tried in list order, and the first full match wins. A null value in a
        // splitting acts as a wildcard for that component; a set value must equal the URL
        // component exactly.
        for (DomainSplitting domainSplitting : domainSplittings) {
            locale = domainSplitting.getValue("locale");
            if (locale != null) {
                match = locale.equals(urlLocale);
                if (!match) {
                    continue;
                }
            }
            group = domainSplitting.getValue("group");
            if (group != null) {
                match = group.equals(urlGroup);
                if (!match) {
                    continue;
                }
            }
            domain = domainSplitting.getValue("domain");
            if (domain != null) {
                match = domain.equals(urlDomain);
                if (!match) {
                    continue;
                }
            }
            currency = domainSplitting.getValue("currency");
            if (currency != null) {
                match = currency.equals(urlCurrency);
                if (!match) {
                    continue;
                }
            }
            appurlid = domainSplitting.getValue("appurlid");
            if (appurlid != null) {
                match = appurlid.equals(urlAppurlid);
                if (!match) {
                    continue;
                }
            }
            // With a forced host, the first value match is returned without a host comparison and
            // without recording a host.
            if (this.forceDomainsplittingHost) {
                return domainSplitting;
            }

            List<String> hostList = domainSplitting.getHostList();
            for (String listedHost : hostList) {
                host = listedHost;
                // Null entries in the host list are skipped; each host is compared both with and
                // without the port.
                if (host != null) 
                    if (host.equals(urlHostOriginal) || host.equals(urlHost)) {
                    // Stores the request host, port included, on the shared splitting object
                    // before returning it.
                    domainSplitting.setHost(urlHostOriginal);
                    return domainSplitting;
                }
            }
        }
        return null;
    }

    /**
     * Tries DomainSplittings from last to first.
     * 
     * @param currentURL - current URL of request.
     */
    public DomainSplitting matchExpandDomainSplitting(URLContainer currentURL) {
        if (domainSplittings.isEmpty()) {
            return null;
        }

        String path = currentURL.getComponent("path");
        String host = currentURL.getComponent("host");
        String hostWithoutPort;

        // Without a host no splitting can match, because expansion selects splittings only by
        // host.
        if (host == null) {
            return null;
        }

        if (host.indexOf(":") > 0) {
            hostWithoutPort = host.substring(0, host.indexOf(":"));
        } else {
            hostWithoutPort = host;
        }

        DomainSplitting domainSplitting = null;
        // Tried from last to first, so a later splitting with the same host takes precedence over
        // an earlier one.
        for (int i = domainSplittings.size() - 1; i >= 0; i--) {
            domainSplitting = domainSplittings.get(i);
            List<String> hostList = domainSplitting.getHostList();
            for (String listedHost : hostList) {
                String hostName = listedHost;
                if (hostName.equals(host) || hostName.equals(hostWithoutPort)) {
                    // If the splitting's short path pattern rejects the path, only the next host
                    // of the same splitting is tried; the outer loop moves on after the host list
                    // is exhausted.
                    if(domainSplitting.getShortPathPattern() != null) {
                        if(!RuleShortPathPattern.matchShortPathOnPattern(path, domainSplitting.getShortPathPattern())) {
                            continue;
                        }
                    } 
                    return domainSplitting;
                }
            }
        }

        return null;
    }

    /**
     * Check whether the rule files were modified since they were last touched.
     * 
     * @param fileNames
     *            - list of rule files to load.
     * @return - true if RuleSet is modified.
     */
    protected synchronized boolean isModified(List<String> fileNames) {
        // A different count means files were added or removed, and this also covers the first
        // check before any touch.
        if (fileNames.size() != lastModified.size()) {
            return true;
        }

        for (int i = 0; i < fileNames.size(); i++) {
            String filename = fileNames.get(i);
            // A null name is logged and skipped, so it never counts as a modification by itself.
            if (filename == null) {
                Logger.error(this, "Expect FileName != null.");
                continue;
            }

            File file = new File(filename);
            // The Long element is unboxed, so the timestamps are compared as numbers.
            // File.lastModified() returns 0 for a missing file, so a deleted file counts as
            // modified, and a file that was already missing at touch time does not.
            if (file.lastModified() != lastModified.get(i)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Save file date last modified in order to compare.
     * @param fileNames
     *            - list of rule files to load.
     */
    protected synchronized void touched(List<String> fileNames) {
        // Assertions run only when enabled. Otherwise a null name reaches new File(), which throws
        // NullPointerException after the list has been cleared.
        assert fileNames != null : "Expect List of FileNames != null.";
        // Entries are stored in the order of the file names, because isModified() compares them by
        // index.
        lastModified.clear();
        for (String fileName : fileNames) {
            assert fileName != null : "Expect FileName != null.";
            File file = new File(fileName);
            lastModified.add(file.lastModified());
        }
    }

    /**
     * Thread safe setting of rule list.
     * 
     * @param newRules
     *            - new list of rules.
     */
    public synchronized void setRules(List<Rule> newRules) {
        if (newRules == null) {
            throw new IllegalArgumentException("List of rules is not allowed to be null");
        }
        // The list is kept as passed, not copied, so the caller must not change it afterwards.
        this.rules = newRules;
    }

    /**
     * Thread safe setting of domain splitting rule list.
     * 
     * @param newDomainSplittingRules
     *            - new list of domain splitting rules.
     */
    public synchronized void setDomainSplittingRules(List<Rule> newDomainSplittingRules) {
        if (newDomainSplittingRules == null) {
            throw new IllegalArgumentException("List of domain splitting rules is not allowed to be null");
        }
        this.domainSplittingRules = newDomainSplittingRules;
    }

    /**
     * Thread safe setting of domain splitting list.
     * 
     * @param newDomainSplittings
     *            - new list of domain splittings.
     */
    public synchronized void setDomainSplittings(List<DomainSplitting> newDomainSplittings) {
        if (newDomainSplittings == null) {
            throw new IllegalArgumentException("List of domain splittings is not allowed to be null");
        }
        this.domainSplittings = newDomainSplittings;
    }

    /**
     * @return true, if this rule configuration supports HTTPS
     */
    public boolean isSupportsHTTPS() {
        return supportsHTTPS;
    }

    /**
     * @param supportsHTTPS true, if this rule configuration supports HTTPS
     */
    public void setSupportsHTTPS(boolean supportsHTTPS) {
        this.supportsHTTPS = supportsHTTPS;
    }

    /**
     * true, if the expanded URL should be filtered by whitelisted parameters
     * 
     * @return restrictParametersActive 
     */
    public boolean isRestrictToWhitelistedParameters() {
        return this.restrictToWhitelistedParameters;
    }
    
    /**
     * @param restrictParametersActive true, if the expanded URL should be filtered by whitelisted parameters
     */
    public void setRestrictToWhitelistedParameters(boolean restrictParametersActive) {
        this.restrictToWhitelistedParameters = restrictParametersActive;
    }

    
    /**
     * Returns the full category path flag.
     */
    public boolean isFullCategoryPath() {
        return fullCategoryPath;
    }

    /**
     * Sets the full category path flag.
     */
    public void setFullCategoryPath(boolean fullCategoryPath) {
        this.fullCategoryPath = fullCategoryPath;
    }
    
    /**
     * Returns the full category path flag, which determines how category paths in URLs are generated.
     */
    public boolean isLocalizedCategoryPath() {
        // Reads the same flag as isFullCategoryPath(); there is no separate localized setting.
        return this.fullCategoryPath;
    }
    
    public boolean isForceDomainsplittingHost() {
        return forceDomainsplittingHost;
    }

    /**
     * @param forceDomainsplittingHost - set forceDomainsplittingHost flag
     */
    public void setForceDomainSplittingHost(boolean forceDomainsplittingHost) {
        this.forceDomainsplittingHost = forceDomainsplittingHost;
    }

    /**
     * Return the status about the hiding of application IDs (aka seo_localization/seo_cluster).
     * @return flag if defaultapplication ID should be hided <code>true</code> or <code>false</code>
     */
    public boolean isHideDefaultApplicationID() {
        return hideDefaultApplicationID;
    }

    /**
     * Set the status about the hiding of the defaultapplication ID (aka seo_localization/seo_cluster).
     * @param hideDefaultApplicationID
     */
    public void setHideDefaultApplicationID(boolean hideDefaultApplicationID) {
        this.hideDefaultApplicationID = hideDefaultApplicationID;
    }

    /**
     * @param pattern - the expand pattern for domain splittings
     */
    public void setDomainsplitExpandPattern(String pattern) {
        this.domainsplitExpandPattern = pattern;
    }

    /**
     * Get the configured expand pattern.
     * @return - pattern string.
     */
    public String getDomainsplitExpandPattern() {
        return this.domainsplitExpandPattern;
    }
    
    /**
     * Get the configured shortPath  pattern (if available).
     * @return - pattern string.
     */
    public String getShortPathPattern() {
        return this.shortPathPattern;
    }
    
    public void setShortPathPattern(String pattern) {
        this.shortPathPattern = pattern;
    }

    /**
     * Removes the last occurrence of the part together with the preceding character.
     */
    private StringBuffer cutout(StringBuffer total, String part) {
        if (part == null || part.equals("")) {
            return total;
        }

        // "-" is not searched for; instead every "---" is collapsed to "-", matching the handling
        // of hidden application ids.
        if (part.equals("-")) {
            String result = total.toString();
            result = result.replace("---", "-");
            return new StringBuffer(result);
        }

        int pos1 = total.lastIndexOf(part);
        if (pos1 < 0) {
            return total;
        }

        // Drops the one character before the match together with the part. For example, total
        // "a-b-c" with part "b" gives "a" + "-c" = "a-c".
        String result = total.substring(0, pos1 - 1);
        result = result + total.substring(pos1 + part.length());

        return new StringBuffer(result);
    }

}
