package com.cyrinor.beehive.core.internal.localization.sheets.factories;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocalizationRepositoryMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationSheet;
import com.cyrinor.beehive.core.capi.localization.LocalizationSheetFactory;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.localization.sheets.RepositoryLocSheetImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory implementation to create objects, which implement <code>LocalizationSheet</code> for
 * given <code>Domain</code>.
 *
 * @see com.cyrinor.beehive.core.capi.domain.Domain
 */
public class RepositoryLocSheetFactoryImpl extends AbstractLocSheetFactory
{
    /**
     * Resolved once per factory instance during field initialization, before the constructor body
     * runs.
     */
    private LocalizationRepositoryMgr localizationRepositoryMgr = NamingMgr.getManager(LocalizationRepositoryMgr.class);


    /**
     * Instantiate a new factory for objects implementing <code>LocalizationSheet</code>.
     * @param factory   the next factory in the chain of factories, may be null.
     */
	public RepositoryLocSheetFactoryImpl(LocalizationSheetFactory factory)
	{
		super(factory);
	}

    /**
     * Lookup a LocalizationSheets for the currently used scope and return them.
     *
     * @return A list of LocalizationSheets for the scope, which is managed by the current manager.
     */
	@Override
    protected List<LocalizationSheet> createLocalSheets(final LocalizationContext context)
    {
	    // The cache key and the lookup chain start from the context's localization domain.
	    return createLocalSheets(context.getLocale(), context.getLocalizationDomain());
    }

    /**
     * Lookup a LocalizationSheets for the currently used scope and return them.
     *
     * @param locale        a <code>LocaleInformation</code> which define the used locale.
     * @param domain        the currently used domain.
     *
     * @return A list of LocalizationSheets for the scope, which is managed by the current manager.
     */
    private List<LocalizationSheet>createLocalSheets(final LocaleInformation locale, final Domain domain)
	{
        // A null domain ends the recursion and yields an empty, mutable list for the callers to
        // insert into. The recursion also ends when a domain has no lookup domain.
        if (null == domain)
        {
            // if domain is null, then no repository need to contribute
            return new ArrayList<LocalizationSheet>();
        }

        // lookup scope's lookup revision
        Domain related = localizationRepositoryMgr.getLookupLocalizationDomain(domain);

        // depth first search along lookup branch, yields top-down list of sheets from current to application when navigating into the passed list from position 0.
        List<LocalizationSheet> sheets =  null != related ? createLocalSheets(locale,related) : new ArrayList<LocalizationSheet>();

	    // create the ID
        Object sheetID = new RepositoryLocalizationSheetID(locale, domain);

	    // check the current cache level
	    LocalizationSheet sheet = getSheet(sheetID);

	    // check on sheet level to create
	    if (sheet == null)
        {
	        // Creation goes through the synchronized createSheet, which checks the cache again.
	        // Unlike cartridge sheets, repository sheets are not registered with a file monitor.
	        sheet = createSheet(locale,domain,sheetID);
	    }

	    // add the new sheet to the sheet list
	    sheets.add(0,sheet);
	    // Each level inserts its own sheet at index 0 above its lookup chain. For example, domain
	    // D with lookup R1, and R1 with lookup R2, gives [D, R1, R2].
	    return sheets;
	}


    /**
     * Get the localization domain for the given scope. This implementation returns the scope itself.
     *
     * @param scope domain of UI interaction
     *
     * @return the given scope
     */
    protected Domain getLocalizationDomain(final Domain scope)
    {
        return scope;
    }
	/**
	 * Create an implementation of <code>LocalizationSheet</code> for an given sheetID, locale and domain.
	 *
	 * @param locale        a <code>LocaleInformation</code> which define the used locale.
	 * @param localizationDomain        the corresponding domain.
	 * @param sheetID       ID of the new sheet.
	 *
	 * @return A LocalizationSheet identified by the sheetID.
	 */
	protected synchronized LocalizationSheet createSheet(final LocaleInformation locale, final Domain localizationDomain, final Object sheetID)
	{
		// Checked again under the lock so that concurrent misses for the same ID create only one
		// sheet.
		LocalizationSheet sheet = getSheet(sheetID);
		if (sheet == null)
        {
            sheet = new RepositoryLocSheetImpl(locale, localizationDomain);
            putSheet(sheetID, sheet);
        }
		return sheet;
	}
}
