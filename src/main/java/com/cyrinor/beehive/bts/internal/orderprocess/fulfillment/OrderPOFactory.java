/*
 * Creates, finds and removes OrderPO objects through the ORM engine's persistence manager. The
 * constructor copies 26 attribute descriptions and 3 relation descriptions from the class
 * description into static fields of OrderPO, which all OrderPO instances share, so it must run
 * before any order uses those fields. Lookups come in pairs: getObjectsByX returns an
 * ORMObjectCollection from a query on one attribute, with an optional CacheMode, and findByX wraps
 * that collection in an Enumeration. Primary-key lookups are split the same way into
 * findByPrimaryKey, which declares FinderException, and getObjectByPrimaryKey.
 */
package com.cyrinor.beehive.bts.internal.orderprocess.fulfillment;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;

import java.util.Collections;

/**
 * Covers the unchecked conversions from the raw collection and Enumeration types that the finders
 * below pass around and return.
 */
@SuppressWarnings("unchecked")
public class OrderPOFactory extends com.cyrinor.beehive.core.capi.common.Factory
{
    /**
     * Matches the fully qualified class name of OrderPO.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.orderprocess.fulfillment.OrderPO";

    public OrderPOFactory( com.cyrinor.beehive.orm.capi.engine.ORMEngine engine,
                           com.cyrinor.beehive.orm.capi.description.ClassDescription classDescription )
    {
        super(engine,classDescription);

        // Each line overwrites a static field, so a second factory replaces the descriptions that
        // every existing OrderPO uses. The finders below also read domainIDAttribute,
        // statusAttribute and the three document-number descriptions, which this constructor does
        // not set.
        OrderPO.shippingStatusAttribute = classDescription.getAttributeDescription("shippingStatus");
        OrderPO.paymentStatusAttribute = classDescription.getAttributeDescription("paymentStatus");
        OrderPO.invoiceStatusAttribute = classDescription.getAttributeDescription("invoiceStatus");
        OrderPO.exportStatusAttribute = classDescription.getAttributeDescription("exportStatus");
        OrderPO.invoiceUsedAsPackingSlipFlagAttribute = classDescription.getAttributeDescription("invoiceUsedAsPackingSlipFlag");
        OrderPO.splitShipmentAllowedFlagAttribute = classDescription.getAttributeDescription("splitShipmentAllowedFlag");
        OrderPO.basketIDAttribute = classDescription.getAttributeDescription("basketID");
        OrderPO.customerIDAttribute = classDescription.getAttributeDescription("customerID");
        OrderPO.externalReferenceIDAttribute = classDescription.getAttributeDescription("externalReferenceID");
        OrderPO.taxationIDAttribute = classDescription.getAttributeDescription("taxationID");
        OrderPO.buyerNameAttribute = classDescription.getAttributeDescription("buyerName");
        OrderPO.buyerFirstNameAttribute = classDescription.getAttributeDescription("buyerFirstName");
        OrderPO.buyerLastNameAttribute = classDescription.getAttributeDescription("buyerLastName");
        OrderPO.originalBuyerNameAttribute = classDescription.getAttributeDescription("originalBuyerName");
        OrderPO.orderTypeAttribute = classDescription.getAttributeDescription("orderType");
        OrderPO.parentOrderIDAttribute = classDescription.getAttributeDescription("parentOrderID");
        OrderPO.customerNoAttribute = classDescription.getAttributeDescription("customerNo");
        OrderPO.companyNameAttribute = classDescription.getAttributeDescription("companyName");
        OrderPO.companyName2Attribute = classDescription.getAttributeDescription("companyName2");
        OrderPO.customerTypeIDAttribute = classDescription.getAttributeDescription("customerTypeID");
        OrderPO.priceDisplayTypeNameAttribute = classDescription.getAttributeDescription("priceDisplayTypeName");
        OrderPO.priceDisplayTypeTextAttribute = classDescription.getAttributeDescription("priceDisplayTypeText");
        OrderPO.departmentAttribute = classDescription.getAttributeDescription("department");
        OrderPO.statusReasonCodeAttribute = classDescription.getAttributeDescription("statusReasonCode");
        OrderPO.recurringOrderIDAttribute = classDescription.getAttributeDescription("recurringOrderID");
        OrderPO.toBeDeletedFlagAttribute = classDescription.getAttributeDescription("toBeDeletedFlag");
        // The parent order, the child orders and the attribute values are relations, so they are
        // looked up with getRelationDescription rather than getAttributeDescription.
        OrderPO.childOrderPOsRelation = classDescription.getRelationDescription("childOrderPOs");
        OrderPO.parentOrderPORelation = classDescription.getRelationDescription("parentOrderPO");
        OrderPO.attributeValuePOsRelation = classDescription.getRelationDescription("attributeValuePOs");
    }

    /**
     * Create an order
     *
     * @param UUID the UUID of the new order
     * @param domainID the ID of the domain the order belongs to
     * @return The newly created OrderPO object
     */
    public OrderPO create( String UUID, String domainID )
    {
        // No lookup happens before createObject, so whether the UUID is unique rests on the caller
        // or on the persistence manager.
        OrderPOKey aKey = new OrderPOKey(UUID);

        OrderPO instance = (OrderPO)getEngine().getPersistenceManager().createObject(aKey,getClassDescription());
        // domainID is the only attribute this method sets; it is written directly with
        // setAttributeValue and no onChange call follows.
        instance.setAttributeValue(OrderPO.domainIDAttribute, domainID);
        return instance;
    }

    /**
     * Create a new OrderPO object in the same domain as given via targetDomain
     *
     * @param targetDomain the domain the order belongs to
     * @return The newly created OrderPO object
     */
    public OrderPO create( Domain targetDomain )
    {
        // Makes a new UUID on each call and passes the domain's own UUID on as the domainID. For
        // example, a domain whose UUID is D yields an order keyed by a fresh UUID with domainID D.
        String instanceId = UUIDMgr.getInstance().createUUIDString();
        return this.create(instanceId, targetDomain.getUUID());
    }

    public void remove( OrderPOKey aKey )
    {
        // A key with no order is ignored instead of raising an exception.
        OrderPO object = getObjectByPrimaryKey(aKey);

        if(object != null)
        {
            object.remove();
        }
    }

    /**
     * Declares FinderException, unlike getObjectByPrimaryKey, whose result remove checks for null.
     */
    public OrderPO findByPrimaryKey( OrderPOKey aKey )
        throws com.cyrinor.beehive.core.capi.common.FinderException
    {
        return (OrderPO)super.findByPrimaryKeyObject(aKey);
    }

    public OrderPO getObjectByPrimaryKey( OrderPOKey aKey )
    {
        return (OrderPO)super.getObjectByPrimaryKeyObject(aKey);
    }

    public OrderPO findByPrimaryKey( OrderPOKey aKey,
                                     com.cyrinor.beehive.orm.capi.common.FindMode findMode )
        throws com.cyrinor.beehive.core.capi.common.FinderException
    {
        return (OrderPO)super.findByPrimaryKeyObject(aKey,findMode);
    }

    /**
     * The FindMode is passed unchanged to the base factory's lookup.
     */
    public OrderPO getObjectByPrimaryKey( OrderPOKey aKey,
                                          com.cyrinor.beehive.orm.capi.common.FindMode findMode )
    {
        return (OrderPO)super.getObjectByPrimaryKeyObject(aKey,findMode);
    }

    public java.util.Enumeration findByDomainID(String anAttributeValue)
    {
        // Gives an Enumeration view over the same collection that getObjectsByDomainID returns.
        return Collections.enumeration(getObjectsByDomainID(anAttributeValue));
    }

    public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByDomainID(String anAttributeValue)
    {
        // This overload passes no CacheMode, while the next one forwards the caller's CacheMode to
        // the persistence manager.
        return getEngine().getPersistenceManager().getObjectsByAttribute(anAttributeValue,OrderPO.domainIDAttribute,getClassDescription());
    }

    public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByDomainID(String anAttributeValue,com.cyrinor.beehive.orm.capi.common.CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(anAttributeValue,OrderPO.domainIDAttribute,getClassDescription(),cacheMode);
    }

    /**
     * Lets callers enumerate orders whose status attribute equals the given int.
     */
    public java.util.Enumeration findByStatus(int anAttributeValue)
    {
        return Collections.enumeration(getObjectsByStatus(anAttributeValue));
    }

    public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByStatus(int anAttributeValue)
    {
        // The int status is boxed into an Integer because getObjectsByAttribute takes the value as
        // an object.
        return getEngine().getPersistenceManager().getObjectsByAttribute(new Integer(anAttributeValue),OrderPO.statusAttribute,getClassDescription());
    }

    public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByStatus(int anAttributeValue,com.cyrinor.beehive.orm.capi.common.CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(new Integer(anAttributeValue),OrderPO.statusAttribute,getClassDescription(),cacheMode);
    }

    /**
     * The document-number finders follow the same pattern as the domain and status finders, and
     * each queries its own attribute description.
     */
    public java.util.Enumeration findByDocumentNo(String anAttributeValue)
    {
        return Collections.enumeration(getObjectsByDocumentNo(anAttributeValue));
    }

    public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByDocumentNo(String anAttributeValue)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(anAttributeValue,OrderPO.documentNoAttribute,getClassDescription());
    }

    public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByDocumentNo(String anAttributeValue,com.cyrinor.beehive.orm.capi.common.CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(anAttributeValue,OrderPO.documentNoAttribute,getClassDescription(),cacheMode);
    }

    /**
     * Matches on the requisition document number, which is a different attribute from the plain
     * document number used by findByDocumentNo.
     */
    public java.util.Enumeration findByRequisitionDocumentNo(String anAttributeValue)
    {
        return Collections.enumeration(getObjectsByRequisitionDocumentNo(anAttributeValue));
    }

    public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByRequisitionDocumentNo(String anAttributeValue)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(anAttributeValue,OrderPO.requisitionDocumentNoAttribute,getClassDescription());
    }

    public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByRequisitionDocumentNo(String anAttributeValue,com.cyrinor.beehive.orm.capi.common.CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(anAttributeValue,OrderPO.requisitionDocumentNoAttribute,getClassDescription(),cacheMode);
    }

    /**
     * Searches the recurring order document-number attribute, not the recurringOrderID attribute
     * set in the constructor.
     */
    public java.util.Enumeration findByRecurringOrderDocumentNo(String anAttributeValue)
    {
        return Collections.enumeration(getObjectsByRecurringOrderDocumentNo(anAttributeValue));
    }

    public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByRecurringOrderDocumentNo(String anAttributeValue)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(anAttributeValue,OrderPO.recurringOrderDocumentNoAttribute,getClassDescription());
    }

    public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByRecurringOrderDocumentNo(String anAttributeValue,com.cyrinor.beehive.orm.capi.common.CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(anAttributeValue,OrderPO.recurringOrderDocumentNoAttribute,getClassDescription(),cacheMode);
    }
}
