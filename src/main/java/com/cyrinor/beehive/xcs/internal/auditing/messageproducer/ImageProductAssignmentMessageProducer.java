/*
 * Builds audit messages for assignments of images to products. It supports only
 * ImageProductAssignmentPO, drops the last-modified and oca attributes, and tracks an action only
 * when both the image reference check and the product check yield non-null. The message is filed
 * under the derived product that matches the assignment's product UUID and domain when one exists,
 * and otherwise under the assigned product. Changes of the domain, product UUID and image
 * reference UUID become reference changes, and all other attributes go to the superclass.
 */
package com.cyrinor.beehive.xcs.internal.auditing.messageproducer;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.xcs.capi.auditing.AuditProductUtils;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.internal.image.ImageProductAssignment;
import com.cyrinor.beehive.xcs.internal.image.ImageProductAssignmentPO;
import com.cyrinor.beehive.xcs.internal.product.DerivedProductPO;
import com.cyrinor.beehive.xcs.internal.product.DerivedProductPOFactory;
import com.cyrinor.beehive.xcs.internal.product.DerivedProductPOKey;
import com.cyrinor.component.auditing.capi.ormauditor.ActionType;
import com.cyrinor.component.auditing.capi.payload.AbstractPayloadAuditMessageProducer;
import com.cyrinor.component.auditing.capi.payload.AuditMessagePayload;
import com.cyrinor.component.auditing.capi.payload.AuditPayloadUtils;
import com.cyrinor.component.image.capi.auditing.AuditImageUtils;
import com.cyrinor.component.image.internal.orm.ImageReference;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * The ImageProductAssignmentMessageProducer is responsible for image operation for {@link Product} and {@link DerivedProductPO}
 */
public class ImageProductAssignmentMessageProducer extends AbstractPayloadAuditMessageProducer
{
    @Override
    public Collection<Class<? extends ORMObject>> getSupportedTypes()
    {
        return Collections.<Class<? extends ORMObject>>singleton(ImageProductAssignmentPO.class);
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public Collection<? extends AttributeDescription> getAuditAttributes(Class<? extends ORMObject> ormType)
    {
        // The superclass collection is changed in place, so it must be modifiable.
        Collection<? extends AttributeDescription> list = super.getAuditAttributes(ormType);
        list.remove(ImageProductAssignmentPO.lastModifiedAttribute);
        list.remove(ImageProductAssignmentPO.ocaAttribute);
        return list;
    }
    
    @Override
    protected boolean canTrackAuditAction(ORMObject auditedItem, ActionType ormAction, Map<AttributeDescription, Object> previousValues)
    {
        if (super.canTrackAuditAction(auditedItem, ormAction, previousValues))
        {
            // The casts use the ImageProductAssignment interface, which provides every accessor
            // this class needs.
            ImageProductAssignment  imageProductAssignment = (ImageProductAssignment)auditedItem;
            
            ImageReference imageReference = AuditImageUtils.getCheckedImageReference(imageProductAssignment.getImageReference());
            Product product = AuditProductUtils.getCheckedProduct(imageProductAssignment.getProduct());
            
            // A null from either check stops tracking. For example, an assignment whose image
            // reference passes but whose product check yields null is not tracked.
            return !(imageReference == null || product == null);
        }
        else
        {
            return false;            
        }
    }
    
    @Override
    protected void addDescription(AuditMessagePayload payload, ORMObject auditedItem, ActionType ormAction)
    {
        // The key suffix is image, and the parameters are the image base name followed by the
        // product SKU, in that order.
        setDescriptionKey(payload, ormAction, auditedItem.getClass(), "image");

        ImageProductAssignment productImage = (ImageProductAssignment) auditedItem; 
        payload.setDescriptionParameters(new Object[] {productImage.getImageReference().getImageBaseName(),
                                                       productImage.getProduct().getSKU()});
    }
    
    @Override
    protected Collection<?> getMainBusinessAuditedItems(ORMObject auditedItem)
    {
        ImageProductAssignment  imageProductAssignment = (ImageProductAssignment) auditedItem;
        

        // The key pairs the assignment's product UUID with the assignment's own domain ID, so a
        // match exists only for a derived product of that product in the same domain.
        DerivedProductPOFactory derivedProductFactory = (DerivedProductPOFactory) NamingMgr.getInstance().lookupFactory(DerivedProductPO.class);
        DerivedProductPO derivedProduct = derivedProductFactory.getObjectByPrimaryKey(new DerivedProductPOKey(
                        imageProductAssignment.getProductUUID(), imageProductAssignment.getDomainID()));

        // When no derived product is found, the assigned product becomes the main business item
        // instead.
        return Collections.singleton(derivedProduct != null ? derivedProduct : imageProductAssignment.getProduct());
    }
    
    @Override
    protected void addValueChange(AuditMessagePayload payload, AttributeDescription ad, Object oldAttributeValue,
                    Object newAttributeValue, ORMObject auditedItem)
    {
        if (ad.equals(ImageProductAssignmentPO.domainIDAttribute))
        {
            payload.addAttributeChange(AuditPayloadUtils.createDomainRefAttributeChange((String)oldAttributeValue, (String)newAttributeValue));
        }
        else if (ad.equals(ImageProductAssignmentPO.productUUIDAttribute))
        {
            ImageProductAssignment  imageProductAssignmentPO = (ImageProductAssignment) auditedItem;            
            
            // The product reference is built from the assignment's domain ID and the old and new
            // product UUIDs, with no reference name passed.
            payload.addAttributeChange(AuditProductUtils.createProductRefAttributeChange(imageProductAssignmentPO.getDomainID(), 
                            (String)oldAttributeValue, (String)newAttributeValue));            
        }
        else if (ad.equals(ImageProductAssignmentPO.imageReferenceUUIDAttribute))
        {
            // The image reference change is recorded under the name imageRef, from the old and new
            // image reference UUIDs.
            payload.addAttributeChange(AuditImageUtils.createImageRefAttributeChange("imageRef", (String)oldAttributeValue, (String)newAttributeValue));
        }
        else
        {
            // Attributes that are not IDs keep the superclass's default value change.
            super.addValueChange(payload, ad, oldAttributeValue, newAttributeValue, auditedItem);
        }
    }

}
