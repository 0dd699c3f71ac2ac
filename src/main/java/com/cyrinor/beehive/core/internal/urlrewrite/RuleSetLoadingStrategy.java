package com.cyrinor.beehive.core.internal.urlrewrite;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.url.URLRewriteHandlerMgr;
import com.cyrinor.beehive.core.internal.url.URLRewriteHandlerMgrImpl;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Holds state shared by one refresh at a time: the merged property sets, the collected IDs and the
 * flags. refresh is synchronized because mergeProperties writes into these fields.
 */
public class RuleSetLoadingStrategy
{
	protected Set<String> ruleIDs;
	protected Set<String> domainSplittingRuleIDs;
	protected Set<String> domainSplittingIDs;

	protected Properties pDomainSplittingRules;
	protected Properties pRules;
	protected Properties pDomainSplittings;

	protected boolean doSupportHttps = false;
	protected boolean doRestrictToWhitelistedParameters = false;
	protected boolean doForceDomainsplittingHost = false;
	protected boolean doHideDefaultApplicationID = false;
	protected boolean doFullCategoryPath = false;

	protected String domainsplitExpandPattern = null;
	protected String shortPathPattern = null;

	public RuleSetLoadingStrategy()
	{
		ruleIDs = new HashSet<String>();
		domainSplittingRuleIDs = new HashSet<String>();
		domainSplittingIDs = new HashSet<String>();
	}


	/**
	 * Refresh a rule set with the property lines from the files in <code>fileNames</code>.
	 * If any file is modified, read in all the properties and construct
	 * the rules.
	 */
	public synchronized void refresh(RuleSet ruleSet, List<String> fileNames)
	{
		if(ruleSet == null)
		{
			throw new IllegalArgumentException("Cannot refresh RuleSet that is null.");
		}
		else if(fileNames == null)
		{
			throw new IllegalArgumentException("RuleSet cannot be refreshed with a null list of filenames.");
		}

		// The ID sets are emptied on every call, even when nothing is reloaded below.
		ruleIDs.clear();
		domainSplittingRuleIDs.clear();
		domainSplittingIDs.clear();

		// reload properties and parse rules only, if something has changed since the last check!
		if (ruleSet.isModified(fileNames)) {
			Logger.debug(this, RewriteRuleMgrImpl.MARKER, "loading modified URL rewrite rules for site: {}",
					ruleSet.getDomain().getDomainName());

			// Fresh property sets are needed before fetchRules, because mergeProperties writes
			// into these fields.
			pDomainSplittingRules = new Properties();
			pDomainSplittings = new Properties();
			pRules = new Properties();

			doSupportHttps = false;
			doRestrictToWhitelistedParameters = false;
			doForceDomainsplittingHost = false;
			doHideDefaultApplicationID = false;
			doFullCategoryPath = false;
			domainsplitExpandPattern = null;
			shortPathPattern = null;

			fetchRules(fileNames);

			// Parsing starts only after every file is merged, so an ID collected from one file can
			// use keys defined in another.
			ruleSet.setRules(parseRules(pRules, ruleIDs));
			ruleSet.setDomainSplittingRules(parseRules(pDomainSplittingRules, domainSplittingRuleIDs));
			ruleSet.setDomainSplittings(parseDomainSplittings(pDomainSplittings, domainSplittingIDs));

			ruleSet.setSupportsHTTPS(doSupportHttps);
			ruleSet.setRestrictToWhitelistedParameters(doRestrictToWhitelistedParameters);
			ruleSet.setFullCategoryPath(doFullCategoryPath);
			ruleSet.setForceDomainSplittingHost(doForceDomainsplittingHost);
			ruleSet.setHideDefaultApplicationID(doHideDefaultApplicationID);
			ruleSet.setDomainsplitExpandPattern(domainsplitExpandPattern);
			ruleSet.setShortPathPattern(shortPathPattern);

			if (Logger.isDebugEnabled(this)) {
				ruleSet.dumpDebug();
			}

		}

		// This is stamped on every call, whether or not anything was reloaded.
		ruleSet.setLastChecked(System.currentTimeMillis());
	}


	/**
	 * Fetches the Rules from the given file names.
	 * @param fileNames the rule definition files, highest priority first
	 */
	private void fetchRules(List<String> fileNames)
	{
		// merge all files, but the file with the lowest priority comes first
		for (int i = fileNames.size()-1; i >= 0; i--) {
			// The loop runs from the last element to index 0, so the highest-priority file is
			// merged last and overwrites equal keys. For example, with [site, default], default is
			// merged first and site second.
			String filename = fileNames.get(i);
			Properties p = readProperties(filename);

			if (p != null && Logger.isDebugEnabled(this)) {
				Logger.debug(this, RewriteRuleMgrImpl.MARKER, "found URL rewrite rule definition file: {}", fileNames.get(i));
			}
			// A null result means the file does not exist, and it is skipped. An unparsable file
			// yields an empty set, which still merges but changes nothing.
			if (p != null) {
				mergeProperties(p);
			}
		}
	}


	/**
	 * Reads in <code>filename</code> as a properties file and returns the
	 * Properties object created.
	 *
	 * @return the properties read from the file, null if the file does not
	 *         exist, or an empty properties object if the file could not be
	 *         parsed.
	 */
	private Properties readProperties(String filename)
	{
		Properties p = new Properties();
		BufferedInputStream bis = null;

		try {
			bis = new BufferedInputStream(new FileInputStream(filename));
			p.load(bis);
		}
		catch (FileNotFoundException ex)
		{
			// A missing file is not an error here; the caller treats null as absent.
			p = null;
		} catch (IOException ex) {
			Logger.error(this, RewriteRuleMgrImpl.MARKER, "Error parsing URL rewrite property {}!", filename, ex);

			// Wipe out property structure, since it's in an unknown
			// state due to the parse error.
			p.clear();

		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException ex) {
					// Ignore
					Logger.debug(this, ex.getMessage(), ex);
				}
			}
		}

		return p;
	}


	/**
	 * Merges properties
	 */
	public void mergeProperties(Properties source)
	{
		/* Property rules.clear. If a merged file has this property set to true,
		 *  all rules merged before are removed.
		 */
		boolean doClear = Boolean.parseBoolean(source.getProperty("rules.clear", "false").trim());

		// Property to support HTTPS
		doSupportHttps = Boolean.parseBoolean(source.getProperty("rules.supportHttps", Boolean.toString(doSupportHttps)).trim());

		// Property to restrict to whitelisted request parameter
		doRestrictToWhitelistedParameters = Boolean.parseBoolean(source.getProperty("rules.restrictToWhitelistedParameters", Boolean.toString(doRestrictToWhitelistedParameters)).trim());

		// Each flag defaults to its current value, so a file that omits the key keeps whatever an
		// earlier-merged file set.
		doForceDomainsplittingHost = Boolean.parseBoolean(source.getProperty("rules.forceDomainsplittingHost", Boolean.toString(doForceDomainsplittingHost)).trim());
		doHideDefaultApplicationID = Boolean.parseBoolean(source.getProperty("rules.hideDefaultApplicationID", Boolean.toString(doHideDefaultApplicationID)).trim());
		doFullCategoryPath = Boolean.parseBoolean(source.getProperty("rules.fullCategoryPath", Boolean.toString(doFullCategoryPath)).trim());

		domainsplitExpandPattern = source.getProperty("rules.domainsplitExpandPattern", domainsplitExpandPattern);

		// short path pattern
		shortPathPattern = source.getProperty("rules.shortpathpattern", shortPathPattern);

		// The clear runs after this file's flags are read and before its keys are added. A file
		// with rules.clear=true therefore keeps its own rules and drops only those merged before
		// it.
		if (doClear) {
			Logger.debug(this, RewriteRuleMgrImpl.MARKER, "{} set; clearing all rules", "rules.clear");
			pRules.clear();
			pDomainSplittingRules.clear();
			pDomainSplittings.clear();
			ruleIDs.clear();
			domainSplittingRuleIDs.clear();
			domainSplittingIDs.clear();
		}

		Enumeration<Object> keys = source.keys();
		while (keys.hasMoreElements()) {
			String key = (String)keys.nextElement();
			StringTokenizer st = new StringTokenizer(key, ".");

			String name;

			// A key needs at least two dot-separated segments, and the first must be rule, rules
			// or domainsplitting. A bare "rule" or any other prefix is ignored.
			if (st.hasMoreTokens() && ((name = st.nextToken()).equals("rule") || name.equals("rules") || name.equals("domainsplitting")) && st.hasMoreTokens()) {
				if (name.equals("rule")) {
					// A rule definition
					String ruleID = st.nextToken();

					// Many keys share one ID, such as rule.a.x and rule.a.y, and the set keeps it
					// once.
					if (ruleIDs.add(ruleID)) {
						Logger.debug(this, "  adding rule to set: {}", ruleID);
					}

					pRules.setProperty(key, source.getProperty(key));

				} else if (name.equals("domainsplitting")) {
					String nextName = st.nextToken();

					if (nextName.equals("rule") && st.hasMoreTokens()) {

						String ruleID = st.nextToken();
						// This strips the leading "domainsplitting.", so
						// "domainsplitting.rule.a.x" is stored as "rule.a.x" and parses like an
						// ordinary rule.
						String ruleKey = key.substring(key.indexOf(".") + 1);

						domainSplittingRuleIDs.add(ruleID);

						pDomainSplittingRules.setProperty(ruleKey, source.getProperty(key));
					}
					else
					{
						// Any second segment other than "rule" is taken as a domain splitting ID,
						// and the full key is kept.
						domainSplittingIDs.add(nextName);

						pDomainSplittings.setProperty(key, source.getProperty(key));
					}
				}
				else {
					// rules.xyz - Rulesetfilter
					pRules.setProperty(key, source.getProperty(key));
					// rules.* keys, including the flags read above, are copied into both rule
					// sets.
					pDomainSplittingRules.setProperty(key, source.getProperty(key));
				}
			}
		}
	}


	/**
	 * Parse the rules contained in properties list <code>p</code> and its given ruleIDs.
	 * @return the parsed rules, sorted
	 */
	public List<Rule> parseRules(Properties p, Collection<String> ruleIDs)
	{
		List<Rule> newRules = new ArrayList<Rule>();

		for (String ruleID : ruleIDs)
		{
			try
			{
				// An invalid rule is logged and left out, so one bad rule does not drop the rest.
				Rule rule = new Rule(p, ruleID);
				newRules.add(rule);
			}
			catch (RuleParseException ex)
			{
				Logger.error(this, "Ignoring invalid URL rewrite rule {}: {}", ruleID, ex);
			}
		}

		// Sorting uses the natural order of Rule.
		Collections.sort(newRules);

		return newRules;
	}


	/**
	 * Parse the domain splittings contained in properties list <code>p</code> and its given IDs,
	 * adding the global domain splittings.
	 * @return the domain splittings, sorted
	 */
	public List<DomainSplitting> parseDomainSplittings(Properties p, Collection<String> domainSplittingIDs)
	{
		List<DomainSplitting> newDomainSplittings = new ArrayList<DomainSplitting>();

		for (String domainSplittingID : domainSplittingIDs)
		{
			try
			{
				DomainSplitting newDomainSplitting = new DomainSplitting(p, domainSplittingID);
				newDomainSplittings.add(newDomainSplitting);
			}
			catch (RuleParseException ex)
			{
				Logger.error(this, "Unable to parse domain splitting.", ex);
			}
		}

		// Global splittings are appended before sorting, so they are ordered together with the
		// site's own splittings.
		URLRewriteHandlerMgrImpl mgr = (URLRewriteHandlerMgrImpl) NamingMgr.getManager(URLRewriteHandlerMgr.class);
		Collection<DomainSplitting> globalDomainSplittings = mgr.getGlobalDomainSplittings();
		if (globalDomainSplittings != null)
		{
			for (DomainSplitting splitting : globalDomainSplittings)
			{
				newDomainSplittings.add(splitting);
			}
		}

		Collections.sort(newDomainSplittings);

		return newDomainSplittings;
	}
}
