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
 * Factory class for PaymentHistoryPO Objects.
 *
 */
public class PaymentHistoryPOFactory extends Factory
{
    /**
     * Factory Name.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.payment.PaymentHistoryPO";

    /**
     * PaymentHistoryPOFactory constructor.
     *
     * @param anEngine     engine that loaded class
     * @param aDescription description for this class
     */
    public PaymentHistoryPOFactory(ORMEngine anEngine, ClassDescription aDescription)
    {
        // The base constructor runs first, then the static descriptions that PaymentHistoryPO's
        // accessors read are filled in. Until this runs they are null, and a later factory
        // instance overwrites them.
        super(anEngine, aDescription);

        // Init Attributes and Relations
        PaymentHistoryPO.eventIDAttribute = aDescription.getAttributeDescription("eventID");
        PaymentHistoryPO.eventTimeAttribute = aDescription.getAttributeDescription("eventTime");
        PaymentHistoryPO.paymentTransactionIDAttribute = aDescription.getAttributeDescription("paymentTransactionID");
        
        PaymentHistoryPO.paymentTransactionPORelation = aDescription.getRelationDescription("paymentTransactionPO");
        
        // This relation backs getAttributeValuePOs and the attribute-value count and iterator
        // methods built on it.
        PaymentHistoryPO.attributeValuePOsRelation = aDescription.getRelationDescription("attributeValuePOs");    
    }

    /**
     * Creates a PaymentHistoryPO in the database.
     *
     * @param aUUID              UUID of new PaymentHistoryPO
     * @param aDomainID          ID of domain that owns PaymentHistoryPO
     * @param aPaymentTransactionPO PaymentTransactionPO parent PO from PaymentHistoryPO
     *
     * @return new PaymentHistoryPO object
     */
    public PaymentHistoryPO create(String aUUID, String aDomainID, PaymentTransactionPO aPaymentTransactionPO)
    {
        // The new object is identified by aUUID alone. The domain and the parent transaction are
        // set on the created instance.
        PaymentHistoryPOKey newAdminKey = new PaymentHistoryPOKey(aUUID);

        PaymentHistoryPO pgc =
            (PaymentHistoryPO)getEngine().getPersistenceManager().createObject(newAdminKey, getClassDescription());

        // Neither aDomainID nor aPaymentTransactionPO is checked. getPaymentTransactionPO later
        // reads back the relation set here.
        pgc.setAttributeValue(PaymentHistoryPO.domainIDAttribute, aDomainID);
        pgc.setRelatedObject(PaymentHistoryPO.paymentTransactionPORelation, aPaymentTransactionPO);
        return pgc;
    }

    /**
     * Creates a new instance of a PaymentHistoryPO.
     *
     * @param aDomain            a domain
     * @param aPaymentTransactionPO the PaymentTransactionPO, from whom
     *                           the new PaymentHistoryPO is child
     *
     * @return new PaymentHistoryPO object
     */
    public PaymentHistoryPO create(Domain aDomain, PaymentTransactionPO aPaymentTransactionPO)
    {
        // Each call gets a fresh UUID, so repeated calls create separate objects. A null aDomain
        // throws NullPointerException before anything is created.
        return create(UUIDMgr.getInstance().createUUIDString(), aDomain.getUUID(), aPaymentTransactionPO);
    }

    /**
     * Removes the PaymentHistoryPO
     *
     * @param aKey PaymentHistoryPOKey
     */
    public void remove(PaymentHistoryPOKey aKey)
    {
        // Uses the null-returning lookup, so removing an unknown key does nothing instead of
        // raising a FinderException.
        PaymentHistoryPO paymentCost = getObjectByPrimaryKey(aKey);
        if (paymentCost != null)
        {
            paymentCost.remove();
        }
    }

    /**
     *  Returns PaymentHistoryPO by primary key.
     *
     * @param aKey PaymentHistoryPOKey
     * @return     PaymentHistoryPO object
     * @throws     FinderException
     */
    public PaymentHistoryPO findByPrimaryKey(PaymentHistoryPOKey aKey) throws FinderException
    {
        // This is the throwing variant, where a failed lookup surfaces as FinderException.
        return (PaymentHistoryPO) super.findByPrimaryKeyObject(aKey);
    }

    /**
     * Returns PaymentHistoryPO by primary key.
     *
     * @param aKey PaymentHistoryPOKey
     * @return     PaymentHistoryPO object
     */
    public PaymentHistoryPO getObjectByPrimaryKey(PaymentHistoryPOKey aKey)
    {
        return (PaymentHistoryPO) super.getObjectByPrimaryKeyObject(aKey);
    }

    /**
     * Returns PaymentHistoryPO by primary key.
     *
     * @param aKey     PaymentHistoryPOKey
     * @param aMode    FindMode
     * @return         PaymentHistoryPO object
     * @throws         FinderException
     */
    public PaymentHistoryPO findByPrimaryKey(PaymentHistoryPOKey aKey, FindMode aMode) throws FinderException
    {
        return (PaymentHistoryPO) super.findByPrimaryKeyObject(aKey, aMode);
    }

    /**
     * Returns PaymentHistoryPO by primary key.
     *
     * @param aKey     PaymentHistoryPOKey
     * @param aMode    FindMode
     * @return         PaymentHistoryPO object
     */
    public PaymentHistoryPO getObjectByPrimaryKey(PaymentHistoryPOKey aKey, FindMode aMode) 
    {
        return (PaymentHistoryPO) super.getObjectByPrimaryKeyObject(aKey, aMode);
    }

    /**
     * Get all PaymentHistoryPOs by domain id.
     *
     * @param aDomainID      [AttributeName]
     * @return               Enumeration of PaymentHistoryPOs
     */
    public Enumeration findByDomainID(String aDomainID)
    {
        // Wraps the whole collection in a raw Enumeration, so callers cast each element to
        // PaymentHistoryPO.
        return Collections.enumeration(getObjectsByDomainID(aDomainID));
    }

    /**
     * Get all PaymentHistoryPOs by domain id.
     * @param aDomainID [AttributeName]
     * @return          ORMObjectCollection of PaymentHistoryPOs
     */
    public ORMObjectCollection getObjectsByDomainID(String aDomainID)
    {
        // Matches on the inherited domainIDAttribute, which is the attribute create() writes
        // aDomainID to.
        return getEngine().getPersistenceManager().getObjectsByAttribute(aDomainID, 
                PaymentHistoryPO.domainIDAttribute, 
                getClassDescription());
    }

    /**
     * Get all PaymentHistoryPOs by domain id.
     *
     * @param aDomainID    [AttributeName]
     * @param aCacheMode   [CacheMode]
     * @return             ORMObjectCollection of PaymentHistoryPOs
     */
    public ORMObjectCollection getObjectsByDomainID(String aDomainID, CacheMode aCacheMode)
    {
        // Same query, but the caller chooses the cache behaviour through aCacheMode.
        return getEngine().getPersistenceManager().getObjectsByAttribute(aDomainID, 
                PaymentHistoryPO.domainIDAttribute, 
                getClassDescription(),
                aCacheMode);
    }
}
