/*
 * Persistent attribute value that belongs to a TaxJurisdictionPO. Its owner is reached through a
 * relation description that TaxJurisdictionPOAttributeValuePOFactory assigns.
 */
package com.cyrinor.beehive.btc.internal.tax;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

public class TaxJurisdictionPOAttributeValuePO extends AttributeValuePO
{

    public static RelationDescription ownerRelation = null;


    public TaxJurisdictionPOAttributeValuePO(ORMObjectFactory _fa, TaxJurisdictionPOAttributeValuePOKey _k)
    {
        super(_fa, _k);
    }

    public String getFactoryName()
    {
        return this.getClass().getName();
    }

    public void load()
    {
        refresh();
    }

    @Override
    public void onChange()
    {
        super.onChange();
    }

    // Domain independent methods
    @Override
    public TaxJurisdictionPO getOwner()
    {
        // Narrows the inherited owner to TaxJurisdictionPO by following ownerRelation, which stays
        // null until the factory constructor has run.
        return (TaxJurisdictionPO)this.getRelatedObject(ownerRelation);
    }
}
