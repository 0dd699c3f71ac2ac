package com.cyrinor.beehive.core.internal.localization.sheets.factories;

import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocalizationSheet;
import com.cyrinor.beehive.core.capi.localization.LocalizationSheetFactory;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract implementation of a factory to create (cached) objects, which are implement <code>LocalizationSheet</code>.
 */
public abstract class AbstractLocSheetFactory implements LocalizationSheetFactory
{
    /**
     * Next factory in the chain, or null at the end of the chain. createSheets and reloadText
     * delegate to it before handling this factory's own sheets.
     */
    private final LocalizationSheetFactory nextFactory;
    private boolean checkContent = false;

    /**
     * Cache holding only the sheets this factory created. The keys are sheet ID objects, so they
     * must keep equals and hashCode consistent, as the ID classes in this package do.
     */
    private final Map<Object, LocalizationSheet> sheetMap;

    /**
     * Instantiate a new factory for objects implementing <code>LocalizationSheet</code>.
     * @param factory   the next factory in the chain of factories, may be null.
     */
    public AbstractLocSheetFactory(LocalizationSheetFactory factory)
    {
        nextFactory = factory;
        // this property defines a must to check the content on every request

        checkContent = ConfigurationMgr.getInstance().getConfiguration().getBoolean("cyrinor.localization.CheckContent", Boolean.valueOf(false));

        // The integer form is read only when the boolean lookup gives false, whether set so or
        // absent. Any integer value found there overrides that result and logs a warning.
        if (!checkContent)
        {
            // fall back to the older integer form of the property
            Integer oldProperty = ConfigurationMgr.getInstance().getConfiguration().getInteger("cyrinor.localization.CheckContent");

            if (oldProperty != null)
            {
                Logger.warn(this, "The property 'cyrinor.localization.CheckContent' has the value '{}'. This is a integer, but a boolean value is expected.", oldProperty);
                // A positive integer enables checking. For example 1 or 3 gives true, while 0 or a
                // negative value leaves it false.
                checkContent = oldProperty > 0;
            }

        }

        sheetMap = new HashMap<Object, LocalizationSheet>();
    }

    /**
     * Lookup an object implementing <code>LocalizationSheet</code> with a given key and
     * return them.<br/>
     *
     * This method finds only LocalizationSheets which a created by this factory and NOT form other factories!!!
     *
     * @param sheetID  unique key, which identify the sheet to return.
     *
     * @return A LocalizationSheet identified by the sheetID, if available - otherwise null.
     */
    protected LocalizationSheet getSheet(Object sheetID)
    {
        return sheetMap.get(sheetID);
    }

    /**
     * Store an object implementing <code>LocalizationSheet</code> with a given key in the
     * cache of this factory.
     *
     * @param sheetID  unique key, which identify the sheet to add.
     *
     * @param sheet    A <code>LocalizationSheet</code>
     */
    protected void putSheet(Object sheetID, LocalizationSheet sheet)
    {
        sheetMap.put(sheetID, sheet);
    }

    /**
     * Creates the sheets for a localization context built from the given site and locale.
     *
     * @deprecated
     */
    @Override
    @Deprecated
    public List<LocalizationSheet> createSheets(final LocaleInformation locale, final Domain site)
    {
        return createSheets(LocalizationContext.create(site, locale));
    }
    
    /**
     * Creates a list of LocalizationSheets for the blade context specified by the localization context.
     * The next factory of this factory is called first, if there is one.
     * The LocalizationSheets of this factory are then placed at the beginning of the list.
     *
     * @param localizationContext
     * @return a list of LocalizationSheets for the blade context specified by the localization context.
     */
    @Override
    public List<LocalizationSheet> createSheets(final LocalizationContext localizationContext)
    {
        // The next factory's list is built first and this factory's sheets are inserted at index
        // 0, so they come before all sheets further down the chain. For example, next gives [B]
        // and local gives [A1, A2], which yields [A1, A2, B]. The list returned by the next
        // factory is modified in place, so it must be mutable.
        List<LocalizationSheet> sheets = (null != nextFactory) ? nextFactory.createSheets(localizationContext) : new ArrayList<LocalizationSheet>();
        sheets.addAll(0, createLocalSheets(localizationContext));
        return sheets;
    }


    /**
     * Create the list of {@link LocalizationSheet} for the given local and domain. The sheets in the list
     * should be in ascending order. Which means for example, the core sheet should be always the first
     * in the list.
     *
     * @param context  the <code>LocalizationContext</code>
     * @return         a list of {@link LocalizationSheet} for the given local and domain or an
     *                 empty list if no sheets are available.
     */
    protected abstract List<LocalizationSheet> createLocalSheets(final LocalizationContext context);

    /**
     * Reload all known text entries of the belonging sheets.<br/>
     * If a derived class want to clear only a special cache or parts of the sheet cache should be overwritten.
     */
    @Override
    public void reloadText()
    {
        // The chain is reloaded first, then this factory's cached sheets. Sheets never put into
        // the cache are not reloaded.
        if (nextFactory != null)
        {
            nextFactory.reloadText();
        }

        for (LocalizationSheet sheet : sheetMap.values())
        {
            sheet.reloadText();
        }
    }

    /**
     * The checkContent property defines a must to check the content on every request. If the property' value
     * not available or the value is invalid, the internal default value will be used.
     *
     * @return  true if the content have to check.
     */
    protected boolean isCheckContent()
    {
        return checkContent;
    }
}
