package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;

/**
 * PaymentServiceDomainAssignmentPOFactory Factory
 */
public class PaymentServiceDomainAssignmentPOFactory extends Factory
{
    /**
     * The name of the factory.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.payment.PaymentServiceDomainAssignmentPO";
    /**
     * Factory Constructor
     */
    public PaymentServiceDomainAssignmentPOFactory(ORMEngine aEngine, ClassDescription aClassDescription)
    {
        super(aEngine, aClassDescription);
        // Each string must match an attribute name in the class description. This constructor also
        // fills the static fields that the PO accessors read.
        PaymentServiceDomainAssignmentPO.paymentServiceIDAttribute = aClassDescription.getAttributeDescription("paymentServiceID");
        PaymentServiceDomainAssignmentPO.assignedDomainIDAttribute = aClassDescription.getAttributeDescription("assignedDomainID");
    }
    /**
     * Creates a PaymentServiceDomainAssignmentPO by using the required parameters
     */
    public PaymentServiceDomainAssignmentPO create(String aUUID, String aDomainID, String paymentServiceID, String assignedDomainID)
    {
    	PaymentServiceDomainAssignmentPOKey key = new PaymentServiceDomainAssignmentPOKey(aUUID);
    	// domainID is the owning domain and assignedDomainID is the domain the service is assigned
    	// to. The two are separate columns and may differ.
    	PaymentServiceDomainAssignmentPO instance = (PaymentServiceDomainAssignmentPO)getEngine().getPersistenceManager().createObject(key, getClassDescription());
        instance.setAttributeValue(PaymentServiceDomainAssignmentPO.domainIDAttribute, aDomainID);
        instance.setAttributeValue(PaymentServiceDomainAssignmentPO.paymentServiceIDAttribute, paymentServiceID);
        instance.setAttributeValue(PaymentServiceDomainAssignmentPO.assignedDomainIDAttribute, assignedDomainID);
        return instance;
    }
    /**
     * Creates a PaymentServiceDomainAssignmentPO by the required parameters and a specified domain as the owner
     */
    public PaymentServiceDomainAssignmentPO create(Domain owner, String paymentServiceID, String assignedDomainID)
    {
        // Every call generates a new UUID and nothing checks for an existing assignment of the
        // same service and domain. Duplicates can therefore exist, and the single-result finders
        // below then return just one of them.
        return create(UUIDMgr.getInstance().createUUIDString(), owner.getUUID(), paymentServiceID, assignedDomainID);
    }
    /**
     * Performs a ORMObject remove(). If the object is not found this call is effectively ignored.
     */
    public void remove(PaymentServiceDomainAssignmentPOKey aKey)
    {
    	// Looking the object up through the null-returning finder makes removing an absent key a
    	// no-op.
    	PaymentServiceDomainAssignmentPO persistenceObj = getObjectByPrimaryKey(aKey);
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
    public PaymentServiceDomainAssignmentPO findByPrimaryKey(PaymentServiceDomainAssignmentPOKey key) throws FinderException
    {
    	return (PaymentServiceDomainAssignmentPO)super.findByPrimaryKeyObject(key);
    }
    /** 
     * Primary key find, fetches and returns the unique instance related to the specified
     * PK. Returns null if the object does not exist in the ORM cache or in the
     * database. And throws an exception if multiple found. Do NOT call this method if
     * you expect the object to exist - in that case use findByPrimaryKey().
     */
    public PaymentServiceDomainAssignmentPO getObjectByPrimaryKey(PaymentServiceDomainAssignmentPOKey key)
    {
    	return (PaymentServiceDomainAssignmentPO)super.getObjectByPrimaryKeyObject(key);
    }
    /**
     * Primary key find, fetches and returns the unique instance related to the specified
     * PK. Throws a FinderException if the instance cannot be fetched, that is if 
     * a! cannot be found or b! more than one instance exists with that key,
     * even though the PK implies that it is unique.  Using the <code>FindMode</code>
     * can control how the object is retrieved.
     */
    public PaymentServiceDomainAssignmentPO findByPrimaryKey(PaymentServiceDomainAssignmentPOKey key, FindMode mode) throws FinderException
    {
    	return (PaymentServiceDomainAssignmentPO)super.findByPrimaryKeyObject(key, mode);
    }
    /**
     * Primary key find, fetches and returns the unique instance related to the specified
     * PK. Returns null if the object does not exist in the ORM cache or in the
     * database. And throws an exception if multiple found. Do NOT call this method if
     * you expect the object to exist - in that case use findByPrimaryKey().  Using the <code>FindMode</code>
     * can control how the object is retrieved.
     */
    public PaymentServiceDomainAssignmentPO getObjectByPrimaryKey(PaymentServiceDomainAssignmentPOKey key, FindMode mode)
    {
    	return (PaymentServiceDomainAssignmentPO)super.getObjectByPrimaryKeyObject(key, mode);
    }
    /**
     * Factory finder for an attribute. Finds and returns all instances managed 
     * by this factory that match the parameter.
     */
    public Enumeration findByDomainID(String aDomainID)
    {
        return Collections.enumeration(getObjectsByDomainID(aDomainID));
    }
    /**
     * Factory finder for an attribute. Finds and returns all instances managed 
     * by this factory that match the parameter.
     */
    public ORMObjectCollection getObjectsByDomainID(String aDomainID)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(aDomainID, PaymentServiceDomainAssignmentPO.domainIDAttribute, getClassDescription());
    }
    /**
     * Factory finder for an attribute.<p>Finds and returns all instances managed 
     * by this factory that match the parameter. Controls how the object is cached.
     */
    public ORMObjectCollection getObjectsByDomainID(String aDomainID, CacheMode mode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(aDomainID, PaymentServiceDomainAssignmentPO.domainIDAttribute, getClassDescription(), mode);
    }
    /**
     * Factory finder for an attribute. Finds and returns all instances managed 
     * by this factory that match the parameter.
     */
    public Enumeration findByAssignedDomainID(String aAssignedDomainID)
    {
        return Collections.enumeration(getObjectsByAssignedDomainID(aAssignedDomainID));
    }
    /**
     * Factory finder for an attribute. Finds and returns all instances managed 
     * by this factory that match the parameter.
     */
    public ORMObjectCollection getObjectsByAssignedDomainID(String aAssignedDomainID)
    {
        // This matches the assigned domain and ignores which domain owns the assignment.
        return getEngine().getPersistenceManager().getObjectsByAttribute(aAssignedDomainID, PaymentServiceDomainAssignmentPO.assignedDomainIDAttribute, getClassDescription());
    }
    /**
     * Factory finder for an attribute.<p>Finds and returns all instances managed 
     * by this factory that match the parameter. Controls how the object is cached.
     */
    public ORMObjectCollection getObjectsByAssignedDomainID(String aAssignedDomainID, CacheMode mode)
    {
        // The same lookup, except the CacheMode decides how the fetched objects are cached.
        return getEngine().getPersistenceManager().getObjectsByAttribute(aAssignedDomainID, PaymentServiceDomainAssignmentPO.assignedDomainIDAttribute, getClassDescription(), mode);
}
/**
 * Gets all payment service assignments to the given domain.
 * Returns them in any order
 */
public Collection<PaymentServiceDomainAssignmentPO> getAssignedPaymentServices(Domain assignedDomain)
{
		 // The lookup uses the domain's UUID, the same value that setAssignedDomain stores.
		 return getObjectsByAssignedDomainID(assignedDomain.getUUID());
}

/**
 * Gets all assignments of the given payment service to a certain domain.
 * Returns them in any order
 */
public Collection<PaymentServiceDomainAssignmentPO> getPaymentServiceAssignments(String paymentServiceID, Domain assignedDomain)
{
			// The parameters are positional: index 0 binds to the first '?' and index 1 to the
			// second, in the order of the where clause below.
			String[] queryParams = new String[2];
			queryParams[0] = paymentServiceID;
			queryParams[1] = assignedDomain.getUUID();

			// The values are bound as parameters rather than concatenated into the clause.
			String whereClause = "paymentServiceID=? AND assignedDomainID=?";

			return this.getObjectsBySQLWhere(whereClause, queryParams);
}

/**
 * Returns the first assignment of the given payment service owned by the context domain, or null if there is none.
 */
public PaymentServiceDomainAssignmentPO getPaymentServiceAssignmentToContextDomain(String paymentServiceID, Domain contextDomain)
{
			String[] queryParams = new String[2];
			queryParams[0] = paymentServiceID;
			queryParams[1] = contextDomain.getUUID();

			// This filters on the owning domain (domainID) rather than on assignedDomainID.
			String whereClause = "paymentServiceID=? AND domainID=?";
			Collection<PaymentServiceDomainAssignmentPO> c = this.getObjectsBySQLWhere(whereClause, queryParams);

			// When several rows match, the first element of the collection is returned. Its order
			// is not defined, so the choice among duplicates is arbitrary.
			if (0 == c.size())
				return null;
			
			return c.iterator().next();
		}

public PaymentServiceDomainAssignmentPO getAssignmentForServiceAndDomain(PaymentService paymentService, Domain assignedDomain)
{
			// This delegates using the service's ID, so passing a service or passing its ID leads
			// to the same lookup.
			return this.getAssignmentForServiceIDAndDomain(paymentService.getID(), assignedDomain);
}

/**
 * Returns the first assignment of the given payment service to the domain, or null if there is none.
 */
public PaymentServiceDomainAssignmentPO getAssignmentForServiceIDAndDomain(String paymentServiceID, Domain assignedDomain)
{
			Collection<PaymentServiceDomainAssignmentPO> c = this.getPaymentServiceAssignments(paymentServiceID, assignedDomain);

			// An empty result returns null. With several matches, the first element in collection
			// order is returned.
			if (0 == c.size())
				return null;
			
			return c.iterator().next();
		}

public Collection<PaymentServiceDomainAssignmentPO> getDomainAssignmentsForPaymentServiceAndContextDomain(PaymentService paymentService, Domain contextDomain)
{
			// This uses the same filter as getPaymentServiceAssignmentToContextDomain but returns
			// every match instead of one.
			String[] queryParams = new String[2];
			queryParams[0] = paymentService.getID();
			queryParams[1] = contextDomain.getUUID();

			String whereClause = "paymentServiceID=? AND domainID=?";

			return this.getObjectsBySQLWhere(whereClause, queryParams);
}

public Collection<PaymentServiceDomainAssignmentPO> getAllDomainAssignmentsForPaymentService(PaymentService paymentService)
{
			// With only the service ID filtered, the result spans all owning and assigned domains.
			String[] queryParams = new String[1];
			queryParams[0] = paymentService.getID();

			String whereClause = "paymentServiceID=?";

			return this.getObjectsBySQLWhere(whereClause, queryParams);
}

}
