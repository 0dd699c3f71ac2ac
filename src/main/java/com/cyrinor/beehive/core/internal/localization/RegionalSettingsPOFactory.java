/*
 * Creates, removes and looks up regional settings objects, each keyed by a UUID and carrying a
 * domain ID and a locale ID. All four create overloads end in create(UUID, domainID, localeID).
 * The others generate the UUID and take the domain ID from a Domain, from a plain string, or from
 * the system domain. The constructor assigns the static locale ID and attributeValuePOs
 * descriptors on RegionalSettingsPO, and create relies on them.
 */
package com.cyrinor.beehive.core.internal.localization;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

public class RegionalSettingsPOFactory extends Factory
{
    public static final String FACTORY_NAME =  "com.cyrinor.beehive.core.internal.localization.RegionalSettingsPO";

    /**
     * RegionalSettingsPOFactory constructor.
     */
    public RegionalSettingsPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);
        // These are static and shared by all RegionalSettingsPO instances, so they hold whatever
        // the most recently constructed factory found in its class description.
        RegionalSettingsPO.localeIDAttribute = classDescription.getAttributeDescription("localeID");
        RegionalSettingsPO.attributeValuePOsRelation = classDescription.getRelationDescription("attributeValuePOs");
    }

    /**
     * The given UUID becomes the primary key. The domain ID and locale ID are stored as attributes
     * after the persistence manager creates the object.
     */
    public RegionalSettingsPO create(String UUID, String domainID, String localeID)
    {
        RegionalSettingsPOKey key = new RegionalSettingsPOKey(UUID);
        RegionalSettingsPO instance = (RegionalSettingsPO)getEngine().getPersistenceManager().createObject(key, getClassDescription());
        instance.setAttributeValue(RegionalSettingsPO.domainIDAttribute, domainID);
        instance.setAttributeValue(RegionalSettingsPO.localeIDAttribute, localeID);
        return instance;
    }

    /**
     * domain must be non-null. For example, a domain with UUID D and locale ID L give a new object
     * with a fresh UUID key, domain ID D and locale ID L.
     */
    public RegionalSettingsPO create(Domain domain, String localeID)
    {
        return this.create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), localeID);
    }

    /**
     * A key that finds nothing is ignored without an exception.
     */
    public void remove(RegionalSettingsPOKey key)
    {
        RegionalSettingsPO object = getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    public RegionalSettingsPO findByPrimaryKey(RegionalSettingsPOKey key) throws FinderException
    {
        return (RegionalSettingsPO)super.findByPrimaryKeyObject(key);
    }

    public RegionalSettingsPO getObjectByPrimaryKey(RegionalSettingsPOKey key)
    {
        return (RegionalSettingsPO)super.getObjectByPrimaryKeyObject(key);
    }

    public RegionalSettingsPO findByPrimaryKey(RegionalSettingsPOKey key, FindMode mode) throws FinderException
    {
        return (RegionalSettingsPO)super.findByPrimaryKeyObject(key, mode);
    }

    public RegionalSettingsPO getObjectByPrimaryKey(RegionalSettingsPOKey key, FindMode mode)
    {
        return (RegionalSettingsPO)super.getObjectByPrimaryKeyObject(key, mode);
    }

    public Enumeration findByDomainID(String value)
    {
        return Collections.enumeration(getObjectsByDomainID(value));
    }

    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, RegionalSettingsPO.domainIDAttribute, getClassDescription());
    }

    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, RegionalSettingsPO.domainIDAttribute, getClassDescription(), cacheMode);
    }

    /**
     * Method create.
     * @param domainID
     * @param localeID
     *
     * @return RegionalSettingsPO
     */
    public RegionalSettingsPO create(String domainID, String localeID)
    {
        // Each call generates a new UUID, so two calls with the same domain and locale produce two
        // distinct objects.
        String uuid = UUIDMgr.getInstance().createUUIDString();
        return this.create(uuid, domainID, localeID);
    }

	public RegionalSettingsPO create(LocaleInformationPO aFWLocale) {
		String uuid = UUIDMgr.getInstance().createUUIDString();
		// The domain manager is fetched by name from the naming manager and cast. The new object
		// is placed in the system domain, taking only the locale ID from aFWLocale.
		DomainMgr domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
		return this.create(uuid, domainMgr.getSystemDomain().getUUID(), aFWLocale.getLocaleID());
	}
}
