package com.cyrinor.beehive.btc.internal.tax;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * TaxJurisdictionConfigPOAttributeValuePO.<br>Criteria settings:<br>
 * *
 * 
 * @default-attribute name:
 */
public class TaxJurisdictionConfigPOAttributeValuePO extends AttributeValuePO
{

    /**
     * Static reference for relation 'owner'.
     */
    public static RelationDescription ownerRelation = null;

    /**
     * Constructor for a TaxJurisdictionConfigPOAttributeValuePO.
     * 
     * @param aFactoryRef The factory, that created this instance.<br>
     * @param aPrimaryKey The primary key of this persistent object.<br>
     */
    public TaxJurisdictionConfigPOAttributeValuePO(ORMObjectFactory aFactoryRef, TaxJurisdictionConfigPOAttributeValuePOKey aPrimaryKey)
    {
        // The key is built from the owner's ID, name and locale ID, so each value is identified by
        // that triple.
        super(aFactoryRef,aPrimaryKey);
    }

    /**
     * Template Method, forwarding the factory name.
     */
    public String getFactoryName()
    {
        return getClass().getName();
    }

    /**
     * Template Method.
     */
    public void load()
    {
        refresh();
    }

    /**
     * Template Method.
     */
    public void onChange()
    {
        // Delegates to AttributeValuePO.onChange.
        super.onChange();
    }

    /**
     * Returns the owning 'TaxJurisdictionConfigPO' instance.<br>
     */
    public TaxJurisdictionConfigPO getOwner()
    {
        // ownerRelation stays null until TaxJurisdictionConfigPOAttributeValuePOFactory is
        // constructed.
        return (TaxJurisdictionConfigPO) getRelatedObject(ownerRelation);
    }
}
