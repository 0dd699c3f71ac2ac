/*
 * Creates, looks up and removes persistent payment tax class assignment objects through the ORM
 * engine's persistence manager. The constructor copies attribute and relation descriptors from the
 * class description into static fields of PaymentTaxClassAssignmentPO, so a factory must be built
 * before code reads those fields. Creation builds a key from a UUID, asks the persistence manager
 * for a new object, then sets its domain ID and its payment configuration relation. Lookups
 * delegate to the Factory base class, and domain queries go to the persistence manager with the
 * same class description.
 */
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

public class PaymentTaxClassAssignmentPOFactory extends Factory 
{
    
    public PaymentTaxClassAssignmentPOFactory(
        ORMEngine engine, 
        ClassDescription classDescription) 
    {
        // The base class keeps the engine and class description, which getEngine and
        // getClassDescription return to every method here.
        super(engine, classDescription);
        // These static fields are overwritten each time a factory is constructed, so all PO
        // instances share the descriptors of the latest class description.
        PaymentTaxClassAssignmentPO.paymentconfigurationUUIDAttribute =
            classDescription.getAttributeDescription("paymentconfigurationUUID");
        PaymentTaxClassAssignmentPO.taxClassIDAttribute =
            classDescription.getAttributeDescription("taxClassID");
        PaymentTaxClassAssignmentPO.pipelineNameAttribute =
            classDescription.getAttributeDescription("pipelineName");
        PaymentTaxClassAssignmentPO.paymentConfigurationPORelation =
            classDescription.getRelationDescription("paymentConfigurationPO");
    }
    
    public PaymentTaxClassAssignmentPO create(java.lang.String UUID, 
        java.lang.String domainID,
        PaymentConfigurationPO paymentConfigurationPO) 
    {
        // The UUID alone forms the primary key; the domain ID and configuration are set afterwards
        // as ordinary values on the new object.
        PaymentTaxClassAssignmentPOKey key = new PaymentTaxClassAssignmentPOKey(UUID);
        PaymentTaxClassAssignmentPO instance = (PaymentTaxClassAssignmentPO)getEngine().
            getPersistenceManager().createObject(key, getClassDescription());

        instance.setAttributeValue(PaymentTaxClassAssignmentPO.domainIDAttribute, domainID);
        instance.setRelatedObject(PaymentTaxClassAssignmentPO.paymentConfigurationPORelation, paymentConfigurationPO);
        return instance;
    }
    
    public PaymentTaxClassAssignmentPO create(Domain domain, 
        PaymentConfigurationPO paymentConfigurationPO) 
    {
        // A fresh UUID string from UUIDMgr becomes the key, and the domain contributes only its
        // UUID as the domain ID.
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(),
            paymentConfigurationPO);
    }
    
    public void remove(PaymentTaxClassAssignmentPOKey primaryKey) 
    {
        // Uses the lookup that does not throw, so removing a key with no object does nothing
        // instead of raising an error.
        PaymentTaxClassAssignmentPO obj = getObjectByPrimaryKey(primaryKey);
        if(obj != null)
        {
            obj.remove();
        }
    }            
                
    public PaymentTaxClassAssignmentPO findByPrimaryKey(PaymentTaxClassAssignmentPOKey primaryKey) 
        throws FinderException 
    {
        // Declares FinderException, whereas getObjectByPrimaryKey declares none and remove checks
        // its result for null.
        return (PaymentTaxClassAssignmentPO) super.findByPrimaryKeyObject(primaryKey);
    }
    
    public PaymentTaxClassAssignmentPO getObjectByPrimaryKey(PaymentTaxClassAssignmentPOKey primaryKey) 
    {
        return (PaymentTaxClassAssignmentPO)super.getObjectByPrimaryKeyObject(primaryKey);
    }
    
    public PaymentTaxClassAssignmentPO findByPrimaryKey(PaymentTaxClassAssignmentPOKey primaryKey, FindMode findMode) 
        throws FinderException 
    {
        return (PaymentTaxClassAssignmentPO) super.findByPrimaryKeyObject(primaryKey, findMode);
    }
    
    public PaymentTaxClassAssignmentPO getObjectByPrimaryKey(PaymentTaxClassAssignmentPOKey primaryKey, FindMode findMode) 
    {
        return (PaymentTaxClassAssignmentPO)super.getObjectByPrimaryKeyObject(primaryKey, findMode);
    }
    
    public Enumeration findByDomainID(java.lang.String domainID) 
    {
        // Runs the same query as getObjectsByDomainID and wraps the resulting collection as an
        // Enumeration.
        return Collections.enumeration(getObjectsByDomainID(domainID));
    }
    
    public ORMObjectCollection getObjectsByDomainID(java.lang.String domainID) 
    {
        return getEngine().getPersistenceManager().
            getObjectsByAttribute(domainID, PaymentTaxClassAssignmentPO.domainIDAttribute, getClassDescription());
    }
    
    public ORMObjectCollection getObjectsByDomainID(java.lang.String domainID, CacheMode cacheMode) 
    {
        // Same attribute query, but the caller's CacheMode is passed through to the persistence
        // manager.
        return getEngine().getPersistenceManager().
            getObjectsByAttribute(domainID, PaymentTaxClassAssignmentPO.domainIDAttribute, getClassDescription(),
                cacheMode);
    }
    
               
    /**
     * Holds the fully qualified PO class name, not this factory's class name.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.payment.PaymentTaxClassAssignmentPO";
    
}
