/*
 * Persistent object for one attribute value owned by a VariationTypePO, keyed by owner ID, name
 * and locale ID, with domain ID access and a link back to its owner. The static domainIDAttribute
 * and ownerRelation are filled in by VariationTypePOAttributeValuePOFactory's constructor, so that
 * factory must be constructed before any accessor here is used.
 */
package com.cyrinor.beehive.xcs.internal.productvariation;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

public class VariationTypePOAttributeValuePO extends AttributeValuePO
{
      /**
       * Shared by every instance and replaced each time a VariationTypePOAttributeValuePOFactory
       * is constructed; null until then.
       */
      public static AttributeDescription domainIDAttribute = null;
      public static RelationDescription ownerRelation = null;

      public VariationTypePOAttributeValuePO(ORMObjectFactory factory, VariationTypePOAttributeValuePOKey key)
      {
            super(factory, key);
      }
      
      public String getFactoryName()
      {
            return this.getClass().getName();
      }
      
      public void load()
      {
            refresh();
      }
      
      public void onChange()
      {
            super.onChange();
      }
      
      public String getDomainID()
      {
            String value = (String)getAttributeValue(domainIDAttribute);
            // A missing domain ID reads as an empty string; use getDomainIDNull to tell null apart
            // from empty.
            return value != null ? value : "";
      }
      
      public void setDomainID(String aValue)
      {
            if (setAttributeValue(domainIDAttribute, aValue))
            {
                  onChange();
            }
      }
      
      public boolean getDomainIDNull()
      {
            return getAttributeValue(domainIDAttribute) == null;
      }
      
      public void setDomainIDNull(boolean aFlag)
      {
            // Passing false does nothing; only true clears the value.
            if (aFlag && setAttributeValue(domainIDAttribute, (String)null))
            {
                  onChange();
            }
      }
      
      
      public VariationTypePO getOwner()
      {
            return (VariationTypePO)getRelatedObject(ownerRelation);
      }
}
