/*
 * Builds audit messages for assignments of products to catalog categories. It supports only
 * ProductCategoryAssignmentPO, drops the last-modified, oca and rep-prefixed attributes, and
 * tracks an action only when both the product check and the catalog category check yield non-null.
 * The message is filed under the assigned product and described by the product's SKU and the
 * category's display name. Changes of the catalog category, domain and product IDs become
 * reference changes, and every other attribute goes to the superclass.
 */
package com.cyrinor.beehive.xcs.internal.auditing.messageproducer;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.xcs.capi.auditing.AuditProductUtils;
import com.cyrinor.beehive.xcs.internal.catalog.ProductCategoryAssignmentPO;
import com.cyrinor.component.auditing.capi.ormauditor.ActionType;
import com.cyrinor.component.auditing.capi.payload.AbstractPayloadAuditMessageProducer;
import com.cyrinor.component.auditing.capi.payload.AuditMessagePayload;
import com.cyrinor.component.auditing.capi.payload.AuditPayloadUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * The ProductCategoryAssignmentMessageProducer is responsible for product's category assignment operation for products
 */
public class ProductCategoryAssignmentMessageProducer extends AbstractPayloadAuditMessageProducer
{
    @Override
    public Collection<Class<? extends ORMObject>> getSupportedTypes()
    {
        return Collections.<Class<? extends ORMObject>>singleton(ProductCategoryAssignmentPO.class);
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public Collection<? extends AttributeDescription> getAuditAttributes(Class<? extends ORMObject> ormType)
    {
        // The superclass collection is changed in place, so it must be modifiable.
        Collection<? extends AttributeDescription> list = super.getAuditAttributes(ormType);
        
        // Besides lastModified and oca, the eight rep attributes listed below are removed, and any
        // attribute not named here stays in the audited set.
        list.remove(ProductCategoryAssignmentPO.lastModifiedAttribute);
        list.remove(ProductCategoryAssignmentPO.ocaAttribute);
        list.remove(ProductCategoryAssignmentPO.repAvailableFlagAttribute);        
        list.remove(ProductCategoryAssignmentPO.repDomainIDAttribute);        
        list.remove(ProductCategoryAssignmentPO.repLastModifiedAttribute);        
        list.remove(ProductCategoryAssignmentPO.repOfferedProductIDAttribute);
        list.remove(ProductCategoryAssignmentPO.repOnlineFlagAttribute);        
        list.remove(ProductCategoryAssignmentPO.repProductTypeIDAttribute);        
        list.remove(ProductCategoryAssignmentPO.repSKUAttribute);        
        list.remove(ProductCategoryAssignmentPO.repTypeCodeAttribute);        
        
        return list;
    }
    
    @Override
    protected boolean canTrackAuditAction(ORMObject auditedItem, ActionType ormAction, Map<AttributeDescription, Object> previousValues)
    {
        if (super.canTrackAuditAction(auditedItem, ormAction, previousValues))
        {
            ProductCategoryAssignmentPO productCategoryAssignment  = (ProductCategoryAssignmentPO)auditedItem;
            
            // Because of &&, the catalog category is checked only after the product check has
            // passed, and a null from either check means the action is not tracked.
            return AuditProductUtils.getCheckedProduct(productCategoryAssignment.getProduct()) != null
                            && AuditProductUtils.getCheckedCatalogCategory(productCategoryAssignment.getCatalogCategory()) != null;
        }
        else
        {
            return false;            
        }
    }
    
    @Override
    protected void addDescription(AuditMessagePayload payload, ORMObject auditedItem, ActionType ormAction)
    {
        // The key suffix is assignment, and the parameters are the product SKU followed by the
        // category display name.
        setDescriptionKey(payload, ormAction, auditedItem.getClass(), "assignment");

        ProductCategoryAssignmentPO productCategoryAssignment = (ProductCategoryAssignmentPO) auditedItem; 
        payload.setDescriptionParameters(new Object[] {productCategoryAssignment.getProduct().getSKU(), 
                                                       productCategoryAssignment.getCatalogCategory().getDisplayName()});
    }
    
    
    @Override
    protected Collection<?> getMainBusinessAuditedItems(ORMObject auditedItem)
    {
        ProductCategoryAssignmentPO  productCategoryAssignment = (ProductCategoryAssignmentPO) auditedItem;        
        
        // The product, not the category, is the main business item, so the message is filed under
        // the assigned product.
        return Collections.singleton(productCategoryAssignment.getProduct());
    }    



    @Override
    protected void addValueChange(AuditMessagePayload payload, AttributeDescription ad, Object oldAttributeValue,
                    Object newAttributeValue, ORMObject auditedItem)
    {
        if (ad.equals(ProductCategoryAssignmentPO.catalogCategoryIDAttribute))
        {
            ProductCategoryAssignmentPO  productCategoryAssignmentPO = (ProductCategoryAssignmentPO) auditedItem;
            
            // The category change is built from the assignment's domain ID and the old and new
            // category IDs.
            payload.addAttributeChange(AuditProductUtils.createCategoryRefAttributeChange(productCategoryAssignmentPO.getDomainID(), 
                            (String)oldAttributeValue, (String)newAttributeValue));
        }
        else if (ad.equals(ProductCategoryAssignmentPO.domainIDAttribute))
        {
            // Domain changes are recorded as a domain reference from the old and new domain IDs.
            payload.addAttributeChange(AuditPayloadUtils.createDomainRefAttributeChange((String)oldAttributeValue, (String)newAttributeValue));
        }
        else if (ad.equals(ProductCategoryAssignmentPO.productIDAttribute))
        {
            ProductCategoryAssignmentPO  productCategoryAssignmentPO = (ProductCategoryAssignmentPO) auditedItem;            
            
            // The product change is built from the assignment's domain ID and the old and new
            // product IDs.
            payload.addAttributeChange(AuditProductUtils.createProductRefAttributeChange(productCategoryAssignmentPO.getDomainID(), 
                            (String)oldAttributeValue, (String)newAttributeValue));            
        }
        else
        {
            // Any other attribute keeps the superclass handling.
            super.addValueChange(payload, ad, oldAttributeValue, newAttributeValue, auditedItem);
        }
    }

}
