package com.cyrinor.beehive.core.internal.license.counting;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.util.Date;

/**
 * The LicenseCounterPO is a persistent object implementation,
 * used to store a counter value inside the database to an "appserver/domain" combination.
 */
public class LicenseCounterPO extends ORMObject
{
    // The attributes of this class
    public static AttributeDescription UUIDAttribute = null;
    /**
     * These static descriptors stay null until a LicenseCounterPOFactory is constructed. That
     * constructor assigns them for all instances at once.
     */
    public static AttributeDescription domainIDAttribute = null;
    public static AttributeDescription counterTypeAttribute = null;
    public static AttributeDescription appserverIDAttribute = null;
    public static AttributeDescription counterAttribute = null;
    public static AttributeDescription startdateAttribute = null;
    public static AttributeDescription stopdateAttribute = null;
    public static AttributeDescription checksumAttribute = null;
    public static AttributeDescription initialChecksumAttribute = null;
    public static AttributeDescription lastModifiedAttribute = null;
    public static AttributeDescription ocaAttribute = null;

    public LicenseCounterPO(ORMObjectFactory factory, LicenseCounterPOKey key)
    {
        super(factory, key);
    }

    public String getFactoryName()
    {
        // This must equal LicenseCounterPOFactory.FACTORY_NAME, so renaming or moving the class
        // breaks the factory lookup.
        return getClass().getName();
    }

    public void load()
    {
        // Loading is done by re-reading the state through refresh.
        refresh();
    }

    /**
     * Intentionally empty. The setters call it only when setAttributeValue reports a change.
     */
    public void onChange()
    {
    }

    /**
     * Returns the value of the attribute 'UUID'
     */
    public String getUUID()
    {
        String value = (String)getAttributeValue(UUIDAttribute);
        // A null value is returned as "", so callers cannot tell unset from empty here. Other
        // string getters behave the same way.
        return (value != null) ? value : "";
    }

    /**
     * Returns the value of the attribute 'domainID'
     */
    public String getDomainID()
    {
        String value = (String)getAttributeValue(domainIDAttribute);
        return (value != null) ? value : "";
    }

    /**
     * Sets the value of the attribute 'domainID'
     */
    public void setDomainID(String aValue)
    {
        // onChange fires only when setAttributeValue returns true, meaning the stored value
        // actually changed.
        if (setAttributeValue(domainIDAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Returns the value of the attribute 'counterType'
     */
    public String getCounterType()
    {
        // Stored as a string. ECounterType keeps its constant names fixed so stored values keep
        // mapping to it.
        String value = (String)getAttributeValue(counterTypeAttribute);
        return (value != null) ? value : "";
    }

    /**
     * Sets the value of the attribute 'counterType'
     */
    public void setCounterType(String aValue)
    {
        if (setAttributeValue(counterTypeAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Returns the value of the attribute 'appserverID'
     */
    public String getAppserverID()
    {
        String value = (String)getAttributeValue(appserverIDAttribute);
        return (value != null) ? value : "";
    }

    /**
     * Sets the value of the attribute 'appserverID'
     */
    public void setAppserverID(String aValue)
    {
        if (setAttributeValue(appserverIDAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Returns the value of the attribute 'counter'
     */
    public long getCounter()
    {
        Long value = (Long)getAttributeValue(counterAttribute);
        // A null counter reads as 0.
        return (value != null) ? value.longValue() : 0;
    }

    /**
     * Sets the value of the attribute 'counter'
     */
    public void setCounter(long aValue)
    {
        // The value is boxed to Long, because getCounter casts the stored value back to Long.
        if (setAttributeValue(counterAttribute, new Long(aValue)))
        {
            onChange();
        }
    }

    /**
     * Returns the value of the attribute 'startdate'
     */
    public Date getStartdate()
    {
        // Unlike the string getters, date getters return null when unset.
        return (Date)getAttributeValue(startdateAttribute);
    }

    /**
     * Sets the value of the attribute 'startdate'
     */
    public void setStartdate(Date aValue)
    {
        if (setAttributeValue(startdateAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Returns the value of the attribute 'stopdate'
     */
    public Date getStopdate()
    {
        return (Date)getAttributeValue(stopdateAttribute);
    }

    /**
     * Sets the value of the attribute 'stopdate'
     */
    public void setStopdate(Date aValue)
    {
        if (setAttributeValue(stopdateAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Returns the value of the attribute 'checksum'
     */
    public String getChecksum()
    {
        String value = (String)getAttributeValue(checksumAttribute);
        return (value != null) ? value : "";
    }

    /**
     * Sets the value of the attribute 'checksum'
     */
    public void setChecksum(String aValue)
    {
        if (setAttributeValue(checksumAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Returns true if the attribute 'checksum' is NULL
     */
    public boolean getChecksumNull()
    {
        // This is the only way to detect a null checksum, because getChecksum maps null to "".
        return getAttributeValue(checksumAttribute) == null;
    }

    /**
     * Sets the attribute 'checksum' to NULL
     */
    public void setChecksumNull(boolean aFlag)
    {
        // The cast fixes which setAttributeValue overload receives the null.
        if (setAttributeValue(checksumAttribute, (String)null))
        {
            onChange();
        }
    }

    /**
     * Returns the value of the attribute 'initialChecksum'
     */
    public String getInitialChecksum()
    {
        String value = (String)getAttributeValue(initialChecksumAttribute);
        return (value != null) ? value : "";
    }

    /**
     * Sets the value of the attribute 'initialChecksum'
     */
    public void setInitialChecksum(String aValue)
    {
        if (setAttributeValue(initialChecksumAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Returns true if the attribute 'initialChecksum' is NULL
     */
    public boolean getInitialChecksumNull()
    {
        return getAttributeValue(initialChecksumAttribute) == null;
    }

    /**
     * Sets the attribute 'initialChecksum' to NULL
     */
    public void setInitialChecksumNull(boolean aFlag)
    {
        if (setAttributeValue(initialChecksumAttribute, (String)null))
        {
            onChange();
        }
    }

    /**
     * Returns the value of the attribute 'lastModified'
     */
    public java.util.Date getLastModified()
    {
        return (Date)getAttributeValue(lastModifiedAttribute);
    }

    /**
     * Sets the value of the attribute 'lastModified'
     */
    public void setLastModified(Date aValue)
    {
        if (setAttributeValue(lastModifiedAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Returns true if the attribute 'lastModified' is NULL
     */
    public boolean getLastModifiedNull()
    {
        return getAttributeValue(lastModifiedAttribute) == null;
    }

    /**
     * Sets the attribute 'lastModified' to NULL
     */
    public void setLastModifiedNull(boolean aFlag)
    {
        if (setAttributeValue(lastModifiedAttribute, (Date)null))
        {
            onChange();
        }
    }

    /**
     * Returns the value of the attribute 'oca'
     */
    public int getOca()
    {
        Integer value = (Integer)getAttributeValue(ocaAttribute);
        // A null oca reads as 0.
        return (value != null) ? value.intValue() : 0;
    }

    /**
     * The attribute 'oca' is not settable; this does nothing.
     */
    public void setOca(int aValue)
    {
    }

    /**
     * Returns true if the attribute 'oca' is NULL
     */
    public boolean getOcaNull()
    {
        return getAttributeValue(ocaAttribute) == null;
    }

    /**
     * The attribute 'oca' is not settable; this does nothing.
     */
    public void setOcaNull(boolean aFlag)
    {
    }

    public Domain getDomain()
    {
        // DomainMgr is looked up by name on every call. An unset domainID is passed on as "".
        DomainMgr factory = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
        return (factory.resolveDomainFromID(getDomainID()));
    }

    public void setDomain(Domain domain)
    {
        // Fails here with a clear message instead of at domain.getUUID().
        if (domain == null)
        {
            throw new NullPointerException("Domain parameter is null.");
        }
        // Only the UUID is stored, and getDomain resolves it again on each call.
        setDomainID(domain.getUUID());
    }
}
