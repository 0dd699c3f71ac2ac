/*
 * Creates, finds and removes LocaleInformationPO objects through the ORM engine's persistence
 * manager, identified by locale ID. The constructor fills the static attribute descriptions on
 * LocaleInformationPO that all of that class's attribute getters and setters read, so a factory
 * must be constructed before those accessors are used. Lookups delegate to the base Factory and
 * cast the result, while queries by locale ID go through the cached localeID description.
 */
package com.cyrinor.beehive.core.internal.localization;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

public class LocaleInformationPOFactory extends Factory
{
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.localization.LocaleInformationPO";

    public LocaleInformationPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);

        // These static fields are shared by every LocaleInformationPO instance, so the most
        // recently constructed factory decides which descriptions all of them use.
        LocaleInformationPO.leadLocaleFlagAttribute = classDescription.getAttributeDescription("leadLocaleFlag");
        LocaleInformationPO.localeIDAttribute = classDescription.getAttributeDescription("localeID");
        LocaleInformationPO.javaLanguageKeyAttribute = classDescription.getAttributeDescription("javaLanguageKey");
        LocaleInformationPO.javaCountryKeyAttribute = classDescription.getAttributeDescription("javaCountryKey");
        LocaleInformationPO.defaultRegionalSettingsIDAttribute = classDescription.getAttributeDescription("defaultRegionalSettingsID");
        LocaleInformationPO.currencyCodeAttribute = classDescription.getAttributeDescription("currencyCode");
        LocaleInformationPO.ocaAttribute = classDescription.getAttributeDescription("oca");

    }

    public LocaleInformationPO create(String localeID)
    {
        // The key holds only the locale ID, so create("de_DE") builds a key equal to any other key
        // made from "de_DE"; the ID must not be null, as the key's hashCode and equals dereference
        // it.
        LocaleInformationPOKey key = new LocaleInformationPOKey(localeID);
        return (LocaleInformationPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
    }

    public void remove(LocaleInformationPOKey key)
    {
        // A key with no object is passed over by the null check below, so removing the same key
        // twice does nothing the second time.
        LocaleInformationPO object = getObjectByPrimaryKey(key);

        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * The find variants declare FinderException, whereas the get variants are null-checked by
     * callers such as remove.
     */
    public LocaleInformationPO findByPrimaryKey(LocaleInformationPOKey key) throws FinderException
    {
        return (LocaleInformationPO) super.findByPrimaryKeyObject(key);
    }

    public LocaleInformationPO getObjectByPrimaryKey(LocaleInformationPOKey key)
    {
        return (LocaleInformationPO) super.getObjectByPrimaryKeyObject(key);
    }

    public LocaleInformationPO findByPrimaryKey(LocaleInformationPOKey key, FindMode mode) throws FinderException
    {
        return (LocaleInformationPO) super.findByPrimaryKeyObject(key, mode);
    }

    public LocaleInformationPO getObjectByPrimaryKey(LocaleInformationPOKey key, FindMode mode)
    {
        return (LocaleInformationPO) super.getObjectByPrimaryKeyObject(key, mode);
    }

    public Enumeration findByLocaleID(String value)
    {
        // Collections.enumeration iterates the collection returned by getObjectsByLocaleID.
        return Collections.enumeration(getObjectsByLocaleID(value));
    }

    public ORMObjectCollection getObjectsByLocaleID(String value)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, LocaleInformationPO.localeIDAttribute, getClassDescription());
    }

    public ORMObjectCollection getObjectsByLocaleID(String value, CacheMode cacheMode)
    {
        // Same query as the overload above, with the caller's CacheMode passed through.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, LocaleInformationPO.localeIDAttribute, getClassDescription(), cacheMode);
    }

}
