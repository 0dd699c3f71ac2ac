package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

/**
 * PaymentServiceConfigurationPOFactory Factory
 */
public class PaymentServiceConfigurationPOFactory extends Factory
{
    /**
     * The name of the factory.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.payment.PaymentServiceConfigurationPO";
    /**
     * Factory Constructor
     */
    public PaymentServiceConfigurationPOFactory(ORMEngine aEngine, ClassDescription aClassDescription)
    {
        // The constructor writes attribute and relation descriptions into static fields of
        // PaymentServiceConfigurationPO. Accessors on that class depend on this factory having
        // been constructed, and constructing another factory overwrites those fields.
        super(aEngine, aClassDescription);
        // Each string must match a name in the class description passed to this constructor.
        PaymentServiceConfigurationPO.paymentServiceIDAttribute = aClassDescription.getAttributeDescription("paymentServiceID");
        PaymentServiceConfigurationPO.currencyMappingAttribute = aClassDescription.getAttributeDescription("currencyMapping");
        PaymentServiceConfigurationPO.IDAttribute = aClassDescription.getAttributeDescription("ID");
        PaymentServiceConfigurationPO.paymentConfigurationPORelation = aClassDescription.getRelationDescription("paymentConfigurationPO");
        PaymentServiceConfigurationPO.attributeValuePOsRelation = aClassDescription.getRelationDescription("attributeValuePOs");
    }
    /**
     * Creates a PaymentServiceConfigurationPO by using the required parameters
     */
    public PaymentServiceConfigurationPO create(String aUUID, String aDomainID, String paymentServiceID, String iD)
    {
    	// Nothing here checks that aUUID is unused. Unique primary keys are left to the caller or
    	// to the overload that generates a UUID.
    	PaymentServiceConfigurationPOKey key = new PaymentServiceConfigurationPOKey(aUUID);
    	// The three attributes are set directly through setAttributeValue, so no onChange is
    	// triggered while the new instance is being filled.
    	PaymentServiceConfigurationPO instance = (PaymentServiceConfigurationPO)getEngine().getPersistenceManager().createObject(key, getClassDescription());
        instance.setAttributeValue(PaymentServiceConfigurationPO.domainIDAttribute, aDomainID);
        instance.setAttributeValue(PaymentServiceConfigurationPO.paymentServiceIDAttribute, paymentServiceID);
        instance.setAttributeValue(PaymentServiceConfigurationPO.IDAttribute, iD);
        return instance;
    }
    /**
     * Creates a PaymentServiceConfigurationPO by the required parameters and a specified domain as the owner
     */
    public PaymentServiceConfigurationPO create(Domain owner, String paymentServiceID, String iD)
    {
        // Every call generates a new UUID, so repeated calls with the same arguments create
        // separate objects. The owner must not be null.
        return create(UUIDMgr.getInstance().createUUIDString(), owner.getUUID(), paymentServiceID, iD);
    }
    /**
     * Performs a ORMObject remove(). If the object is not found this call is effectively ignored.
     */
    public void remove(PaymentServiceConfigurationPOKey aKey)
    {
    	// This uses the null-returning finder, so removing a key that does not exist does nothing
    	// instead of throwing FinderException.
    	PaymentServiceConfigurationPO persistenceObj = getObjectByPrimaryKey(aKey);
        if (persistenceObj != null) 
        {
        	persistenceObj.remove();
        }
    }
    /**
     * Primary key find, fetches and returns the unique instance related to the specified
     * PK. Throws a FinderException if the instance cannot be fetched, that is if 
     * a! cannot be found or b! more than one instance exists with that key,
     * even though the PK implies that it is unique.
     */
    public PaymentServiceConfigurationPO findByPrimaryKey(PaymentServiceConfigurationPOKey key) throws FinderException
    {
    	return (PaymentServiceConfigurationPO)super.findByPrimaryKeyObject(key);
    }
    /** 
     * Primary key find, fetches and returns the unique instance related to the specified
     * PK. Returns null if the object does not exist in the ORM cache or in the
     * database. And throws an exception if multiple found. Do NOT call this method if
     * you expect the object to exist - in that case use findByPrimaryKey().
     */
    public PaymentServiceConfigurationPO getObjectByPrimaryKey(PaymentServiceConfigurationPOKey key)
    {
    	return (PaymentServiceConfigurationPO)super.getObjectByPrimaryKeyObject(key);
    }
    /**
     * Primary key find, fetches and returns the unique instance related to the specified
     * PK. Throws a FinderException if the instance cannot be fetched, that is if 
     * a! cannot be found or b! more than one instance exists with that key,
     * even though the PK implies that it is unique.  Using the <code>FindMode</code>
     * can control how the object is retrieved.
     */
    public PaymentServiceConfigurationPO findByPrimaryKey(PaymentServiceConfigurationPOKey key, FindMode mode) throws FinderException
    {
    	return (PaymentServiceConfigurationPO)super.findByPrimaryKeyObject(key, mode);
    }
    /**
     * Primary key find, fetches and returns the unique instance related to the specified
     * PK. Returns null if the object does not exist in the ORM cache or in the
     * database. And throws an exception if multiple found. Do NOT call this method if
     * you expect the object to exist - in that case use findByPrimaryKey().  Using the <code>FindMode</code>
     * can control how the object is retrieved.
     */
    public PaymentServiceConfigurationPO getObjectByPrimaryKey(PaymentServiceConfigurationPOKey key, FindMode mode)
    {
    	return (PaymentServiceConfigurationPO)super.getObjectByPrimaryKeyObject(key, mode);
    }
    /**
     * Alternate key find, fetches and returns the unique instance related to the specified
     * EK. Returns null if the object does not exist in the ORM cache or in the
     * database.
     */
    public PaymentServiceConfigurationPO getObjectByAlternateKey(PaymentServiceConfigurationPOAlternateKey key)
    {
		return (PaymentServiceConfigurationPO) super.getObjectByAlternateKeyObject(key);
	}
	/**
     * Alternate key find, fetches and returns the unique instance related to the specified
     * EK. Returns null if the object does not exist in the ORM cache or in the
     * database.  Using the <code>FindMode</code>
     * can control how the object is retrieved.
     */
    public PaymentServiceConfigurationPO getObjectByAlternateKey(PaymentServiceConfigurationPOAlternateKey key, FindMode mode)
    {
		return (PaymentServiceConfigurationPO) super.getObjectByAlternateKeyObject(key, mode);
	}
    /**
     * Factory finder for an attribute. Finds and returns all instances managed 
     * by this factory that match the parameter.
     */
    public Enumeration findByDomainID(String aDomainID)
    {
        // Collections.enumeration wraps the collection returned by getObjectsByDomainID.
        return Collections.enumeration(getObjectsByDomainID(aDomainID));
    }
    /**
     * Factory finder for an attribute. Finds and returns all instances managed 
     * by this factory that match the parameter.
     */
    public ORMObjectCollection getObjectsByDomainID(String aDomainID)
    {
        // This matches the owning domain ID only. One domain can hold any number of
        // configurations.
        return getEngine().getPersistenceManager().getObjectsByAttribute(aDomainID, PaymentServiceConfigurationPO.domainIDAttribute, getClassDescription());
    }
    /**
     * Factory finder for an attribute.<p>Finds and returns all instances managed 
     * by this factory that match the parameter. Controls how the object is cached.
     */
    public ORMObjectCollection getObjectsByDomainID(String aDomainID, CacheMode mode)
    {
        // The same lookup, except the CacheMode decides how the fetched objects are cached.
        return getEngine().getPersistenceManager().getObjectsByAttribute(aDomainID, PaymentServiceConfigurationPO.domainIDAttribute, getClassDescription(), mode);
}
    /**
     * Factory finder for an alternate key. Finds and returns the unique instance 
     * managed by this factory that match the parameter. Returns null if no
     * such instance exists.
     */
    public PaymentServiceConfigurationPO getByDomainAndID(Domain aDomain, String aID)
    {
        // The alternate key is built from the ID followed by the domain UUID, and the order of
        // these arguments matters. aDomain must not be null.
        return getObjectByAlternateKey(new PaymentServiceConfigurationPOAlternateKey(aID, aDomain.getUUID()));
    }
}
