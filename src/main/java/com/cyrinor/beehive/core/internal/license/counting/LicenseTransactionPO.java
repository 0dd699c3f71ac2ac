/*
 * Holds one license transaction record for the ORM layer, with one getter and usually one setter
 * per stored attribute, each going through a static AttributeDescription handle. Those handles
 * start as null and are filled in by the LicenseTransactionPOFactory constructor, so that factory
 * must be built before any accessor here is used. Most setters call onChange only when
 * setAttributeValue returns true. Each Money value is split over two attributes, a currency code
 * and a BigDecimal amount, and rebuilt on read. The domain link is stored as an ID string and
 * resolved through the DomainMgr registered with NamingMgr.
 */
package com.cyrinor.beehive.core.internal.license.counting;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.math.BigDecimal;
import java.util.Date;

public class LicenseTransactionPO extends ORMObject
{
    /**
     * Handles shared by every instance. They stay null until a LicenseTransactionPOFactory is
     * constructed.
     */
    public static AttributeDescription UUIDAttribute = null;
    public static AttributeDescription domainIDAttribute = null;
    public static AttributeDescription typeSpecificDocumentNoAttribute = null;
    public static AttributeDescription typeAttribute = null;
    public static AttributeDescription creationDateAttribute = null;
    public static AttributeDescription grandTotalNetPriceCodeAttribute = null;
    public static AttributeDescription grandTotalNetPriceValueAttribute = null;
    public static AttributeDescription grandTotalGrossPriceCodeAttribute = null;
    public static AttributeDescription grandTotalGrossPriceValueAttribute = null;
    public static AttributeDescription lineItemCounterAttribute = null;
    public static AttributeDescription lastModifiedAttribute = null;
    public static AttributeDescription ocaAttribute = null;

    public LicenseTransactionPO(ORMObjectFactory factory, LicenseTransactionPOKey key)
    {
        super(factory, key);
    }

    /**
     * For a plain LicenseTransactionPO this gives the same string as
     * LicenseTransactionPOFactory.FACTORY_NAME.
     */
    public String getFactoryName()
    {
        return getClass().getName();
    }

    /**
     * Delegates to refresh inherited from ORMObject.
     */
    public void load()
    {
        refresh();
    }

    /**
     * An empty hook that setters call after a write reports a change; a subclass can override it
     * to react to edits.
     */
    public void onChange()
    {
    }

    /**
     * A missing value reads as "", so callers never get null here. There is no setter: the
     * factory's create passes the UUID only into the key.
     */
    public String getUUID()
    {
        String value = (String)getAttributeValue(LicenseTransactionPO.UUIDAttribute);
        return value != null ? value : "";
    }

    public String getDomainID()
    {
        String value = (String)getAttributeValue(LicenseTransactionPO.domainIDAttribute);
        return value != null ? value : "";
    }

    public void setDomainID(String aValue)
    {
        if(setAttributeValue(LicenseTransactionPO.domainIDAttribute, aValue))
            onChange();
    }

    public String getTypeSpecificDocumentNo()
    {
        String value = (String)getAttributeValue(LicenseTransactionPO.typeSpecificDocumentNoAttribute);
        return value != null ? value : "";
    }

    public void setTypeSpecificDocumentNo(String aValue)
    {
        if(setAttributeValue(LicenseTransactionPO.typeSpecificDocumentNoAttribute, aValue))
            onChange();
    }

    public String getType()
    {
        String value = (String)getAttributeValue(LicenseTransactionPO.typeAttribute);
        return value != null ? value : "";
    }

    public void setType(String aValue)
    {
        if(setAttributeValue(LicenseTransactionPO.typeAttribute, aValue))
            onChange();
    }

    /**
     * Unlike the String getters, no default is substituted, so this can return null.
     */
    public Date getCreationDate()
    {
        return (Date)getAttributeValue(LicenseTransactionPO.creationDateAttribute);
    }

    public void setCreationDate(Date aValue)
    {
        if(setAttributeValue(LicenseTransactionPO.creationDateAttribute, aValue))
            onChange();
    }

    /**
     * A missing code reads as "" and a missing amount as 0, so a cleared price comes back as a
     * zero Money with an empty code; use getGrandTotalNetPriceNull to tell that apart from a real
     * zero.
     */
    public Money getGrandTotalNetPrice()
    {
        String code = (String)getAttributeValue(LicenseTransactionPO.grandTotalNetPriceCodeAttribute);
        BigDecimal value = (BigDecimal)getAttributeValue(LicenseTransactionPO.grandTotalNetPriceValueAttribute);
        return new Money(code != null ? code : "", value != null ? value : new BigDecimal("0"));
    }

    public void setGrandTotalNetPrice(Money aValue)
    {
        // The non-short-circuit | makes both writes run. For example, if only the currency
        // changes, the first call returns true and the amount is still written. With || that
        // second write would be skipped. A null aValue throws before anything is written.
        if(setAttributeValue(LicenseTransactionPO.grandTotalNetPriceCodeAttribute, aValue.getCurrencyMnemonic()) |
           setAttributeValue(LicenseTransactionPO.grandTotalNetPriceValueAttribute, aValue.getValue()))
            onChange();
    }

    /**
     * Counts as null if either half is missing, even when the other half is set.
     */
    public boolean getGrandTotalNetPriceNull()
    {
        return getAttributeValue(LicenseTransactionPO.grandTotalNetPriceCodeAttribute) == null ||
               getAttributeValue(LicenseTransactionPO.grandTotalNetPriceValueAttribute) == null;
    }

    /**
     * Writes null to both the code and the amount attribute, using | so that both writes happen.
     */
    public void setGrandTotalNetPriceNull(boolean aFlag)
    {
        if(setAttributeValue(LicenseTransactionPO.grandTotalNetPriceCodeAttribute, null) |
           setAttributeValue(LicenseTransactionPO.grandTotalNetPriceValueAttribute, null))
            onChange();
    }

    /**
     * Same defaults as the net price: an empty code and a zero amount when unset.
     */
    public Money getGrandTotalGrossPrice()
    {
        String code = (String)getAttributeValue(LicenseTransactionPO.grandTotalGrossPriceCodeAttribute);
        BigDecimal value = (BigDecimal)getAttributeValue(LicenseTransactionPO.grandTotalGrossPriceValueAttribute);
        return new Money(code != null ? code : "", value != null ? value : new BigDecimal("0"));
    }

    /**
     * Uses | for the same reason as setGrandTotalNetPrice: both attributes are always written.
     */
    public void setGrandTotalGrossPrice(Money aValue)
    {
        if(setAttributeValue(LicenseTransactionPO.grandTotalGrossPriceCodeAttribute, aValue.getCurrencyMnemonic()) |
           setAttributeValue(LicenseTransactionPO.grandTotalGrossPriceValueAttribute, aValue.getValue()))
            onChange();
    }

    public boolean getGrandTotalGrossPriceNull()
    {
        return getAttributeValue(LicenseTransactionPO.grandTotalGrossPriceCodeAttribute) == null ||
               getAttributeValue(LicenseTransactionPO.grandTotalGrossPriceValueAttribute) == null;
    }

    public void setGrandTotalGrossPriceNull(boolean aFlag)
    {
        if(setAttributeValue(LicenseTransactionPO.grandTotalGrossPriceCodeAttribute, null) |
           setAttributeValue(LicenseTransactionPO.grandTotalGrossPriceValueAttribute, null))
            onChange();
    }

    /**
     * A missing value reads as 0; getLineItemCounterNull separates that from a stored 0.
     */
    public int getLineItemCounter()
    {
        Integer value = (Integer)getAttributeValue(LicenseTransactionPO.lineItemCounterAttribute);
        return value != null ? value.intValue() : 0;
    }

    public void setLineItemCounter(int aValue)
    {
        if(setAttributeValue(LicenseTransactionPO.lineItemCounterAttribute, new Integer(aValue)))
            onChange();
    }

    public boolean getLineItemCounterNull()
    {
        return getAttributeValue(LicenseTransactionPO.lineItemCounterAttribute) == null;
    }

    public void setLineItemCounterNull(boolean aFlag)
    {
        if(setAttributeValue(LicenseTransactionPO.lineItemCounterAttribute, null))
            onChange();
    }

    /**
     * Returns null when unset, as getLastModifiedNull reports.
     */
    public Date getLastModified()
    {
        return (Date)getAttributeValue(LicenseTransactionPO.lastModifiedAttribute);
    }

    public void setLastModified(Date aValue)
    {
        if(setAttributeValue(LicenseTransactionPO.lastModifiedAttribute, aValue))
            onChange();
    }

    public boolean getLastModifiedNull()
    {
        return getAttributeValue(LicenseTransactionPO.lastModifiedAttribute) == null;
    }

    public void setLastModifiedNull(boolean aFlag)
    {
        if(setAttributeValue(LicenseTransactionPO.lastModifiedAttribute, null))
            onChange();
    }

    /**
     * A missing value reads as 0.
     */
    public int getOca()
    {
        Integer value = (Integer)getAttributeValue(LicenseTransactionPO.ocaAttribute);
        return value != null ? value.intValue() : 0;
    }

    public void setOca(int aValue)
    {
    }

    public boolean getOcaNull()
    {
        return getAttributeValue(LicenseTransactionPO.ocaAttribute) == null;
    }

    public void setOcaNull(boolean aFlag)
    {
    }

    /**
     * Looks up the manager by its simple class name on every call. When no domain ID is stored, it
     * resolves the empty string.
     */
    public Domain getDomain()
    {
        DomainMgr factory = (DomainMgr)NamingMgr.getInstance().lookupManager(DomainMgr.class.getSimpleName());
        return factory.resolveDomainFromID(getDomainID());
    }

    /**
     * Rejects null before writing anything. Otherwise it stores the domain's UUID through
     * setDomainID, so onChange fires only if the ID actually changes.
     */
    public void setDomain(Domain domain)
    {
        if (domain == null)
        {
            throw new NullPointerException("Domain parameter is null.");
        }
        setDomainID(domain.getUUID());
    }
}
