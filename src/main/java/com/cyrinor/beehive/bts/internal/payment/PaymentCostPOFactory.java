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
 * Factory class for PaymentCostPO Objects.
 *
 */
public class PaymentCostPOFactory extends Factory
{
    /**
     * Factory Name.
     */
    public final static String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.payment.PaymentCostPO"; //$NON-NLS-1$

    /**
     * PaymentCostPOFactory constructor.
     *
     * @param anEngine     engine that loaded class
     * @param aDescription description for this class
     */
    public PaymentCostPOFactory(ORMEngine anEngine, ClassDescription aDescription)
    {
        // The base constructor runs first. The rest copies the attribute and relation descriptions
        // into PaymentCostPO's static fields, so any PaymentCostPO code that reads them depends on
        // this factory having been constructed. A later factory instance overwrites them with its
        // own description.
        super(anEngine, aDescription);

        // Init all Attributes and Relations
        PaymentCostPO.MinOrderAmountCodeAttribute = aDescription.getAttributeDescription("MinOrderAmountCode");
        PaymentCostPO.MinOrderAmountValueAttribute = aDescription.getAttributeDescription("MinOrderAmountValue");
        PaymentCostPO.MaxOrderAmountCodeAttribute = aDescription.getAttributeDescription("MaxOrderAmountCode");
        PaymentCostPO.MaxOrderAmountValueAttribute = aDescription.getAttributeDescription("MaxOrderAmountValue");
        PaymentCostPO.PaymentCostCodeAttribute = aDescription.getAttributeDescription("PaymentCostCode");
        PaymentCostPO.PaymentCostValueAttribute = aDescription.getAttributeDescription("PaymentCostValue");
        PaymentCostPO.ThresholdCodeAttribute = aDescription.getAttributeDescription("ThresholdCode");
        PaymentCostPO.ThresholdValueAttribute = aDescription.getAttributeDescription("ThresholdValue");
        PaymentCostPO.paymentconfigurationUUIDAttribute = aDescription.getAttributeDescription("paymentconfigurationUUID");

        // This is the relation to the parent configuration, and create() sets it on every new
        // object.
        PaymentCostPO.paymentConfigurationPORelation = aDescription.getRelationDescription("paymentConfigurationPO");
        
        PaymentCostPO.attributeValuePOsRelation = aDescription.getRelationDescription("attributeValuePOs");
    }

    /**
     * Creates a PaymentCostPO in the database.
     *
     * @param aUUID              UUID of new PaymentCostPO
     * @param aDomainID          ID of domain that owns PaymentCostPO
     * @param aPaymentConfigurationPO PaymentConfigurationPO parent PO from PaymentCostPO
     *
     * @return new PaymentCostPO object
     */
    public PaymentCostPO create(String aUUID, String aDomainID, PaymentConfigurationPO aPaymentConfigurationPO)
    {
        // The new object is identified by aUUID alone. The domain and the parent are set
        // afterwards on the created instance.
        PaymentCostPOKey newAdminKey = new PaymentCostPOKey(aUUID);

        PaymentCostPO pgc =
            (PaymentCostPO)getEngine().getPersistenceManager().createObject(newAdminKey, getClassDescription());

        // Neither aDomainID nor aPaymentConfigurationPO is checked here; both go straight to the
        // new object.
        pgc.setAttributeValue(PaymentCostPO.domainIDAttribute, aDomainID);
        pgc.setRelatedObject(PaymentCostPO.paymentConfigurationPORelation, aPaymentConfigurationPO);
        return pgc;
    }

    /**
     * Creates a new instance of a PaymentCostPO.
     *
     * @param aDomain            a domain
     * @param aPaymentConfigurationPO the PaymentConfigurationPO, from whom
     *                           the new PaymentCostPO is child
     *
     * @return new PaymentCostPO object
     */
    public PaymentCostPO create(Domain aDomain, PaymentConfigurationPO aPaymentConfigurationPO)
    {
        // Each call gets a fresh UUID from UUIDMgr, so repeated calls create separate objects. A
        // null aDomain throws NullPointerException before anything is created.
        return create(UUIDMgr.getInstance().createUUIDString(), aDomain.getUUID(), aPaymentConfigurationPO);
    }

    /**
     * Removes the PaymentCostPO
     *
     * @param aKey PaymentCostPOKey
     */
    public void remove(PaymentCostPOKey aKey)
    {
        // This uses the null-returning lookup rather than findByPrimaryKey, so removing an unknown
        // key does nothing instead of raising a FinderException.
        PaymentCostPO paymentCost = getObjectByPrimaryKey(aKey);
        if (paymentCost != null)
        {
            paymentCost.remove();
        }
    }

    /**
     *  Returns PaymentCostPO by primary key.
     *
     * @param aKey PaymentCostPOKey
     * @return     PaymentCostPO object
     * @throws     FinderException
     */
    public PaymentCostPO findByPrimaryKey(PaymentCostPOKey aKey) throws FinderException
    {
        // This is the throwing variant, where a failed lookup surfaces as FinderException.
        // getObjectByPrimaryKey is the variant whose null result remove() checks for.
        return (PaymentCostPO) super.findByPrimaryKeyObject(aKey);
    }

    /**
     * Returns PaymentCostPO by primary key.
     *
     * @param aKey PaymentCostPOKey
     * @return     PaymentCostPO object
     */
    public PaymentCostPO getObjectByPrimaryKey(PaymentCostPOKey aKey)
    {
        return (PaymentCostPO) super.getObjectByPrimaryKeyObject(aKey);
    }

    /**
     * Returns PaymentCostPO by primary key.
     *
     * @param aKey     PaymentCostPOKey
     * @param aMode    FindMode
     * @return         PaymentCostPO object
     * @throws         FinderException
     */
    public PaymentCostPO findByPrimaryKey(PaymentCostPOKey aKey, FindMode aMode) throws FinderException
    {
        return (PaymentCostPO) super.findByPrimaryKeyObject(aKey, aMode);
    }

    /**
     * Returns PaymentCostPO by primary key.
     *
     * @param aKey     PaymentCostPOKey
     * @param aMode    FindMode
     * @return         PaymentCostPO object
     */
    public PaymentCostPO getObjectByPrimaryKey(PaymentCostPOKey aKey, FindMode aMode) 
    {
        return (PaymentCostPO) super.getObjectByPrimaryKeyObject(aKey, aMode);
    }

    /**
     * Get all PaymentCostPOs by domain id.
     *
     * @param aDomainID      [AttributeName]
     * @return               Enumeration of PaymentCostPOs
     */
    public Enumeration findByDomainID(String aDomainID)
    {
        // Wraps the whole collection from getObjectsByDomainID. The Enumeration is raw, so callers
        // cast each element to PaymentCostPO.
        return Collections.enumeration(getObjectsByDomainID(aDomainID));
    }

    /**
     * Get all PaymentCostPOs by domain id.
     * @param aDomainID [AttributeName]
     * @return          ORMObjectCollection of PaymentCostPOs
     */
    public ORMObjectCollection getObjectsByDomainID(String aDomainID)
    {
        // Matches on the inherited domainIDAttribute, which is the attribute create() writes
        // aDomainID to.
        return getEngine().getPersistenceManager().getObjectsByAttribute(aDomainID, 
                PaymentCostPO.domainIDAttribute, 
                getClassDescription());
    }

    /**
     * Get all PaymentCostPOs by domain id.
     *
     * @param aDomainID    [AttributeName]
     * @param aCacheMode   [CacheMode]
     * @return             ORMObjectCollection of PaymentCostPOs
     */
    public ORMObjectCollection getObjectsByDomainID(String aDomainID, CacheMode aCacheMode)
    {
        // Same query, but the caller chooses the cache behaviour through aCacheMode.
        return getEngine().getPersistenceManager().getObjectsByAttribute(aDomainID, 
                PaymentCostPO.domainIDAttribute, 
                getClassDescription(),
                aCacheMode);
    }
}
