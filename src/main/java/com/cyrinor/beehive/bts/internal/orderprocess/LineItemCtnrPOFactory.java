package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 *
 * Factory for LineItemCtnrPO.
 *
 */
public class LineItemCtnrPOFactory extends Factory
{
   /**
    * The factory name for the lookup from the system.
    */
   public static final String FACTORY_NAME =
      "com.cyrinor.beehive.bts.internal.orderprocess.LineItemCtnrPO";

   /**
    * The constructor of this class.
    *
    * @param engine           engine
    * @param classDescription class description
    */
   public LineItemCtnrPOFactory(ORMEngine engine, ClassDescription classDescription)
   {
      super(engine, classDescription);
      // Each construction overwrites these static descriptions on LineItemCtnrPO, so they are
      // shared by every instance and the finders below read whatever the most recently built
      // factory stored. Each name string must match an attribute name in the class description.
      LineItemCtnrPO.creationDateAttribute =
         classDescription.getAttributeDescription("creationDate");
      LineItemCtnrPO.requestedDeliveryDateAttribute =
         classDescription.getAttributeDescription("requestedDeliveryDate");
      LineItemCtnrPO.statusAttribute =
         classDescription.getAttributeDescription("status");
      LineItemCtnrPO.documentNoAttribute =
         classDescription.getAttributeDescription("documentNo");
      LineItemCtnrPO.requisitionDocumentNoAttribute =
         classDescription.getAttributeDescription("requisitionDocumentNo");
      LineItemCtnrPO.recurringOrderDocumentNoAttribute =
         classDescription.getAttributeDescription("recurringOrderDocumentNo");
      LineItemCtnrPO.userIDAttribute =
         classDescription.getAttributeDescription("userID");
      LineItemCtnrPO.leadCurrencyCodeAttribute =
         classDescription.getAttributeDescription("leadCurrencyCode");
      LineItemCtnrPO.purchaseCurrencyCodeAttribute =
         classDescription.getAttributeDescription("purchaseCurrencyCode");
      LineItemCtnrPO.exchangeRatePTCtoLCAttribute =
         classDescription.getAttributeDescription("exchangeRatePTCtoLC");
      LineItemCtnrPO.exchangeRatePCtoLCAttribute =
         classDescription.getAttributeDescription("exchangeRatePCtoLC");
      LineItemCtnrPO.exchangeRatePCtoPTCAttribute =
         classDescription.getAttributeDescription("exchangeRatePCtoPTC");
      LineItemCtnrPO.invoiceToAddressURNAttribute =
         classDescription.getAttributeDescription("invoiceToAddressURN");
      LineItemCtnrPO.shipToAddressURNAttribute =
         classDescription.getAttributeDescription("shipToAddressURN");
      LineItemCtnrPO.shipFromAddressURNAttribute =
         classDescription.getAttributeDescription("shipFromAddressURN");
      LineItemCtnrPO.serviceToAddressURNAttribute =
         classDescription.getAttributeDescription("serviceToAddressURN");
      LineItemCtnrPO.installToAddressURNAttribute =
         classDescription.getAttributeDescription("installToAddressURN");
      LineItemCtnrPO.shippingMethodIDAttribute =
         classDescription.getAttributeDescription("shippingMethodID");
      LineItemCtnrPO.grandTotalNetPriceLCCodeAttribute =
         classDescription.getAttributeDescription("grandTotalNetPriceLCCode");
      LineItemCtnrPO.grandTotalNetPriceLCValueAttribute =
         classDescription.getAttributeDescription("grandTotalNetPriceLCValue");
      LineItemCtnrPO.grandTotalNetPricePCCodeAttribute =
         classDescription.getAttributeDescription("grandTotalNetPricePCCode");
      LineItemCtnrPO.grandTotalNetPricePCValueAttribute =
         classDescription.getAttributeDescription("grandTotalNetPricePCValue");
      LineItemCtnrPO.grandTotalTaxLCCodeAttribute =
         classDescription.getAttributeDescription("grandTotalTaxLCCode");
      LineItemCtnrPO.grandTotalTaxLCValueAttribute =
         classDescription.getAttributeDescription("grandTotalTaxLCValue");
      LineItemCtnrPO.grandTotalTaxPCCodeAttribute =
         classDescription.getAttributeDescription("grandTotalTaxPCCode");
      LineItemCtnrPO.grandTotalTaxPCValueAttribute =
         classDescription.getAttributeDescription("grandTotalTaxPCValue");
      LineItemCtnrPO.grandTotalGrossPriceLCCodeAttribute =
         classDescription.getAttributeDescription("grandTotalGrossPriceLCCode");
      LineItemCtnrPO.grandTotalGrossPriceLCValueAttribute =
         classDescription.getAttributeDescription("grandTotalGrossPriceLCValue");
      LineItemCtnrPO.grandTotalGrossPricePCCodeAttribute =
         classDescription.getAttributeDescription("grandTotalGrossPricePCCode");
      LineItemCtnrPO.grandTotalGrossPricePCValueAttribute =
         classDescription.getAttributeDescription("grandTotalGrossPricePCValue");
      LineItemCtnrPO.grandTotalGrossPricePTCCodeAttribute =
         classDescription.getAttributeDescription("grandTotalGrossPricePTCCode");
      LineItemCtnrPO.grandTotalGrossPricePTCValueAttribute =
         classDescription.getAttributeDescription("grandTotalGrossPricePTCValue");
      LineItemCtnrPO.buyerNoAttribute =
         classDescription.getAttributeDescription("buyerNo");
      LineItemCtnrPO.anonymousFlagAttribute =
         classDescription.getAttributeDescription("anonymousFlag");
      LineItemCtnrPO.sessionIDAttribute =
         classDescription.getAttributeDescription("sessionID");
      LineItemCtnrPO.submitDateAttribute =
         classDescription.getAttributeDescription("submitDate");
      LineItemCtnrPO.xmlComputedItemsAttribute =
         classDescription.getAttributeDescription("xmlComputedItems");
      LineItemCtnrPO.purchaseLocaleIDAttribute =
         classDescription.getAttributeDescription("purchaseLocaleID");
      LineItemCtnrPO.taxExemptFlagAttribute =
         classDescription.getAttributeDescription("taxExemptFlag");
      // Relations use their own lookup, so these five names must be relation names in the class
      // description, not attribute names.
      LineItemCtnrPO.paymentInstrumentInfoPORelation =
         classDescription.getRelationDescription("paymentInstrumentInfoPO");
      LineItemCtnrPO.serviceLineItemPOsRelation =
         classDescription.getRelationDescription("serviceLineItemPOs");
      LineItemCtnrPO.lineItemGroupPOsRelation =
         classDescription.getRelationDescription("lineItemGroupPOs");
      LineItemCtnrPO.staticAddressPOsRelation =
         classDescription.getRelationDescription("staticAddressPOs");
      LineItemCtnrPO.productLineItemPOsRelation =
         classDescription.getRelationDescription("productLineItemPOs");
   }

   /**
    * Searches for a LineItemCtnrPO by its primary key.
    *
    * @param key the key of the object
    * @return the business object
    * @throws FinderException the business object could not be found
    */
   public LineItemCtnrPO findByPrimaryKey(LineItemCtnrPOKey key) throws FinderException
   {
      // The cast holds only while this factory's class description describes LineItemCtnrPO. An
      // object of any other class gives a ClassCastException here.
      return (LineItemCtnrPO)super.findByPrimaryKeyObject(key);
   }

   /**
    * Returns the LineItemCtnrPO specified by its primary key.
    *
    * @param key the key of the object
    * @return the business object
    */
   public LineItemCtnrPO getObjectByPrimaryKey(LineItemCtnrPOKey key)
   {
      // Unlike findByPrimaryKey, this declares no FinderException, so a missing object is not
      // reported through a checked exception.
      return (LineItemCtnrPO)super.getObjectByPrimaryKeyObject(key);
   }

   /**
    * Searches for a LineItemCtnrPO by its primary key.
    *
    * @param key the key of the object
    * @param findMode find mode
    * @return the business object
    * @throws FinderException the business object could not be found
    */
   public LineItemCtnrPO findByPrimaryKey(LineItemCtnrPOKey key, FindMode findMode)
      throws FinderException
   {
      // The find mode is passed through unchanged. The one-argument overload leaves that choice to
      // the superclass.
      return (LineItemCtnrPO)super.findByPrimaryKeyObject(key, findMode);
   }

   /**
    * Returns the LineItemCtnrPO specified by its primary key.
    *
    * @param key the key of the object
    * @param findMode find mode
    * @return the business object
    */
   public LineItemCtnrPO getObjectByPrimaryKey(LineItemCtnrPOKey key, FindMode findMode)
   {
       return (LineItemCtnrPO)super.getObjectByPrimaryKeyObject(key, findMode);
   }

   /**
    * Find LineItemCtnrPOs by attribute DomainID.
    *
    * @param domainID the attribute DomainID
    * @return the business objects
    */
   public java.util.Enumeration findByDomainID(String domainID)
   {
      // Collections.enumeration walks the collection returned by this call only. Each call asks
      // the persistence manager again, so an earlier enumeration does not show later changes.
      return java.util.Collections.enumeration(getObjectsByDomainID(domainID));
   }

   /**
    * Find LineItemCtnrPOs by attribute DomainID.
    *
    * @param domainID the attribute DomainID
    * @return the business objects
    */
   public ORMObjectCollection getObjectsByDomainID(String domainID)
   {
      // This reads LineItemCtnrPO.domainIDAttribute, which is not among the descriptions assigned
      // in the constructor, so it must already hold a value before this lookup runs.
      return getEngine().getPersistenceManager().getObjectsByAttribute(
            domainID, LineItemCtnrPO.domainIDAttribute, getClassDescription());
   }

   /**
    * Find LineItemCtnrPOs by attribute DomainID.
    *
    * @param domainID the attribute DomainID
    * @param cacheMode the cache mode
    * @return the business objects
    */
   public ORMObjectCollection getObjectsByDomainID(String domainID, CacheMode cacheMode)
   {
      // This is the same lookup as above, but the caller's cache mode is used instead of the
      // persistence manager's default.
      return getEngine().getPersistenceManager().getObjectsByAttribute(
            domainID, LineItemCtnrPO.domainIDAttribute, getClassDescription(), cacheMode);
   }

   /**
    * Find LineItemCtnrPOs by attribute Status.
    *
    * @param status the attribute Status
    * @return the business objects
    */
   public java.util.Enumeration findByStatus(int status)
   {
      // The Enumeration is raw, so callers have to cast each element themselves.
      return java.util.Collections.enumeration(getObjectsByStatus(status));
   }

   /**
    * Find LineItemCtnrPOs by attribute Status.
    *
    * @param status the attribute Status
    * @return the business objects
    */
   public ORMObjectCollection getObjectsByStatus(int status)
   {
      // The int is boxed because the lookup takes the attribute value as an object. For example,
      // status 3 is passed as Integer 3 and matched against statusAttribute.
      return getEngine().getPersistenceManager().getObjectsByAttribute(
            new Integer(status), LineItemCtnrPO.statusAttribute, getClassDescription());
   }

   /**
    * Find LineItemCtnrPOs by attribute Status.
    *
    * @param status the attribute Status
    * @param cacheMode the cache mode
    * @return the business objects
    */
   public ORMObjectCollection getObjectsByStatus(int status, CacheMode cacheMode)
   {
      return getEngine().getPersistenceManager().getObjectsByAttribute(
            new Integer(status), LineItemCtnrPO.statusAttribute, getClassDescription(), cacheMode);
   }

   /**
    * Find LineItemCtnrPOs by attribute DocumentNo.
    *
    * @param documentNo the attribute DocumentNo
    * @return the business objects
    */
   public java.util.Enumeration findByDocumentNo(String documentNo)
   {
      // The result is a collection, not a single object, so every container carrying this document
      // number is returned.
      return java.util.Collections.enumeration(getObjectsByDocumentNo(documentNo));
   }

   /**
    * Find LineItemCtnrPOs by attribute DocumentNo.
    *
    * @param documentNo the attribute DocumentNo
    * @return the business objects
    */
   public ORMObjectCollection getObjectsByDocumentNo(String documentNo)
   {
      return getEngine().getPersistenceManager().getObjectsByAttribute(
            documentNo, LineItemCtnrPO.documentNoAttribute, getClassDescription());
   }

   /**
    * Find LineItemCtnrPOs by attribute DocumentNo.
    *
    * @param documentNo the attribute DocumentNo
    * @param cacheMode the cache mode
    * @return the business objects
    */
   public ORMObjectCollection getObjectsByDocumentNo(String documentNo, CacheMode cacheMode)
   {
      return getEngine().getPersistenceManager().getObjectsByAttribute(
            documentNo, LineItemCtnrPO.documentNoAttribute, getClassDescription(), cacheMode);
   }

   /**
    * Find LineItemCtnrPOs by attribute RequisitionDocumentNo.
    *
    * @param requisitionDocumentNo the attribute RequisitionDocumentNo
    * @return the business objects
    */
   public java.util.Enumeration findByRequisitionDocumentNo(String requisitionDocumentNo)
   {
      // Each find method only wraps its getObjects counterpart, so a change to the lookup belongs
      // in the getObjects method.
      return java.util.Collections.enumeration(getObjectsByRequisitionDocumentNo(requisitionDocumentNo));
   }

   /**
    * Find LineItemCtnrPOs by attribute RequisitionDocumentNo.
    *
    * @param requisitionDocumentNo the attribute RequisitionDocumentNo
    * @return the business objects
    */
   public ORMObjectCollection getObjectsByRequisitionDocumentNo(String requisitionDocumentNo)
   {
      return getEngine().getPersistenceManager().getObjectsByAttribute(
            requisitionDocumentNo, LineItemCtnrPO.requisitionDocumentNoAttribute, getClassDescription());
   }

   /**
    * Find LineItemCtnrPOs by attribute RequisitionDocumentNo.
    *
    * @param requisitionDocumentNo the attribute RequisitionDocumentNo
    * @param cacheMode the cache mode
    * @return the business objects
    */
   public ORMObjectCollection getObjectsByRequisitionDocumentNo(String requisitionDocumentNo, CacheMode cacheMode)
   {
      return getEngine().getPersistenceManager().getObjectsByAttribute(
            requisitionDocumentNo, LineItemCtnrPO.requisitionDocumentNoAttribute, getClassDescription(), cacheMode);
   }

   /**
    * Find LineItemCtnrPOs by attribute RecurringOrderDocumentNo.
    *
    * @param recurringOrderDocumentNo the attribute RecurringOrderDocumentNo
    * @return the business objects
    */
   public java.util.Enumeration findByRecurringOrderDocumentNo(String recurringOrderDocumentNo)
   {
      return java.util.Collections.enumeration(getObjectsByRecurringOrderDocumentNo(recurringOrderDocumentNo));
   }

   /**
    * Find LineItemCtnrPOs by attribute RecurringOrderDocumentNo.
    *
    * @param recurringOrderDocumentNo the attribute RecurringOrderDocumentNo
    * @return the business objects
    */
   public ORMObjectCollection getObjectsByRecurringOrderDocumentNo(String recurringOrderDocumentNo)
   {
      return getEngine().getPersistenceManager().getObjectsByAttribute(
            recurringOrderDocumentNo, LineItemCtnrPO.recurringOrderDocumentNoAttribute, getClassDescription());
   }

   /**
    * Find LineItemCtnrPOs by attribute RecurringOrderDocumentNo.
    *
    * @param recurringOrderDocumentNo the attribute RecurringOrderDocumentNo
    * @param cacheMode the cache mode
    * @return the business objects
    */
   public ORMObjectCollection getObjectsByRecurringOrderDocumentNo(String recurringOrderDocumentNo, CacheMode cacheMode)
   {
      return getEngine().getPersistenceManager().getObjectsByAttribute(
            recurringOrderDocumentNo, LineItemCtnrPO.recurringOrderDocumentNoAttribute, getClassDescription(), cacheMode);
   }

}
