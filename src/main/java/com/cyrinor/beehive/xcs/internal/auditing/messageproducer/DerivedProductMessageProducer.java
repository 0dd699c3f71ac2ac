/*
 * Builds audit messages for derived products by refining the generic product producer it extends.
 * It supports only DerivedProductPO, drops the oca and last-modified attributes from the audited
 * set, and does not track an action when the base product check yields null. Changes of the
 * domain, base product and default catalog category are recorded as reference changes, and every
 * other attribute goes to the superclass. Where an old or new attribute value is null, the base
 * product's current value is put in its place, so inherited values show up in the message. The
 * description names the derived product's SKU, or the base product's SKU when the derived one is
 * empty.
 */
package com.cyrinor.beehive.xcs.internal.auditing.messageproducer;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.xcs.capi.auditing.AuditProductUtils;
import com.cyrinor.beehive.xcs.capi.auditing.refs.AuditProductRef;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.internal.product.DerivedProductPO;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;
import com.cyrinor.beehive.xcs.internal.product.ProductPOFactory;
import com.cyrinor.beehive.xcs.internal.product.ProductPOKey;
import com.cyrinor.component.auditing.capi.ormauditor.ActionType;
import com.cyrinor.component.auditing.capi.payload.AuditMessagePayLoadAttributeChange;
import com.cyrinor.component.auditing.capi.payload.AuditMessagePayload;
import com.cyrinor.component.auditing.capi.payload.AuditPayloadUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * The DerivedProductMessageProducer is responsible for products specifics operation for {@link DerivedProductPO}
 * based on {@link AbstractProductMessageProducer}
 */
public class DerivedProductMessageProducer extends AbstractProductMessageProducer
{
    /**
     * Class-wide locale manager, used in this class only to turn a locale ID into locale
     * information before a localized value is read from the base product.
     */
    private static LocaleMgr localeMgr = NamingMgr.getManager(LocaleMgr.class);
    @Override
    public Collection<Class<? extends ORMObject>> getSupportedTypes()
    {
        // Limiting the supported types to DerivedProductPO is what the unchecked casts to
        // DerivedProductPO in the other methods rely on.
        return Collections.<Class<? extends ORMObject>>singleton(DerivedProductPO.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection<? extends AttributeDescription> getAuditAttributes(Class<? extends ORMObject> ormType)
    {
        // The collection from the superclass is changed in place, so it has to be modifiable;
        // removing an attribute it does not hold leaves it as it is.
        Collection<? extends AttributeDescription> list = super.getAuditAttributes(ormType);
        list.remove(DerivedProductPO.ocaAttribute);
        list.remove(DerivedProductPO.lastModifiedAttribute);
        return list;
    }
    
    @Override
    protected boolean canTrackAuditAction(ORMObject auditedItem, ActionType ormAction, Map<AttributeDescription, Object> previousValues)
    {
        // The superclass decides first, and the base product is checked only when the superclass
        // allows tracking.
        if (super.canTrackAuditAction(auditedItem, ormAction, previousValues))
        {
            DerivedProductPO  derivedProduct = (DerivedProductPO)auditedItem;
            
            Product baseProduct  = AuditProductUtils.getCheckedProduct(derivedProduct.getBaseProduct()); 
            
            // A null result from the base product check marks the action as not trackable, even
            // though the superclass accepted it.
            return !(baseProduct == null);
        }
        else
        {
            return false;            
        }
    }
    
    @Override
    protected void addValueChange(AuditMessagePayload payload, AttributeDescription ad, Object oldAttributeValue,
                    Object newAttributeValue, ORMObject auditedItem)
    {
        // Each branch turns one ID attribute into a reference-style change, and any attribute not
        // named in a branch falls through to the superclass.
        if (ad.equals(DerivedProductPO.domainIDAttribute))
        {
            payload.addAttributeChange(AuditPayloadUtils.createDomainRefAttributeChange((String)oldAttributeValue, (String)newAttributeValue));
        }
        else if (ad.equals(DerivedProductPO.baseProductIDAttribute))
        {
            DerivedProductPO derivedProduct = (DerivedProductPO) auditedItem;

            // The base product change is recorded under the name baseProductRef, with the derived
            // product's domain ID and the old and new base product IDs as given.
            payload.addAttributeChange(AuditProductUtils.createProductRefAttributeChange("baseProductRef",
                            derivedProduct.getDomainID(), (String) oldAttributeValue, (String) newAttributeValue));
        }
        else if (ad.equals(DerivedProductPO.baseProductIDAttribute))
        {
            String oldBaseProductID = (String)oldAttributeValue;
            String newBaseProductID = (String)newAttributeValue;
            
            ProductPOFactory productFactory = (ProductPOFactory) NamingMgr.getInstance().lookupFactory(ProductPO.class);

            ProductPO oldBaseProduct = (oldBaseProductID != null) && !oldBaseProductID.isEmpty() ? productFactory
                            .getObjectByPrimaryKey(new ProductPOKey(oldBaseProductID)) : null;
            ProductPO newBaseProduct = (newBaseProductID != null) && !newBaseProductID.isEmpty() ? productFactory
                            .getObjectByPrimaryKey(new ProductPOKey(newBaseProductID)) : null;

            payload.addAttributeChange(new AuditMessagePayLoadAttributeChange("baseProductRef",
                            oldBaseProduct != null ? new AuditProductRef(oldBaseProduct) : null,
                            newBaseProduct != null ? new AuditProductRef(newBaseProduct) : null));
        }
        else if (ad.equals(DerivedProductPO.defaultCatalogCategoryIDAttribute))
        {
            DerivedProductPO derivedProduct = (DerivedProductPO) auditedItem;

            // The default category is recorded as defaultCatalogCategoryRef, with the derived
            // product's current domain ID and the old and new category IDs.
            payload.addAttributeChange(AuditProductUtils.createCategoryRefAttributeChange(
                            "defaultCatalogCategoryRef", derivedProduct.getDomainID(),
                            (String) oldAttributeValue, (String) newAttributeValue));
        }
        else
        {
            super.addValueChange(payload, ad, oldAttributeValue, newAttributeValue, auditedItem);
        }
    }

    @Override
    protected void addChangeOfAttribute(AuditMessagePayload payload, AttributeDescription attribute, Object oldAttributeValue,
                    Object newAttributeValue, ORMObject auditedItem)
    {
        // A null old or new value is replaced by the base product's current value of the same
        // attribute. For example, with old null, new "Blue shirt" and a base name "Shirt", the
        // change is passed on as "Shirt" to "Blue shirt" instead of null to "Blue shirt". Both
        // sides are filled independently, so when both are null they both get the same base value.
        final String attributeName = attribute.getAttributeName();
        if (oldAttributeValue == null)
        {
            oldAttributeValue = getAttributeValueFromBaseProduct((DerivedProductPO)auditedItem, attributeName);
        }
        
        if (newAttributeValue == null)
        {
            newAttributeValue = getAttributeValueFromBaseProduct((DerivedProductPO)auditedItem, attributeName);
        }
        
        super.addChangeOfAttribute(payload, attribute, oldAttributeValue, newAttributeValue, auditedItem);
    }
    
    @Override
    protected void addChangeOfAttribute(AuditMessagePayload payload, String attributeName, String localeID,
                    Object oldAttributeValue, Object newAttributeValue, ORMObject auditedItem)
    {
        // This is the same fallback for localized attributes: a non-null locale ID reads the base
        // product's value for that locale, and a null locale ID reads the unlocalized value.
        if (oldAttributeValue == null)
        {
            oldAttributeValue = getAttributeValueFromBaseProduct((DerivedProductPO)auditedItem, attributeName, localeID);
        }
        
        if (newAttributeValue == null)
        {
            newAttributeValue = getAttributeValueFromBaseProduct((DerivedProductPO)auditedItem, attributeName, localeID);
        }
        
        super.addChangeOfAttribute(payload, attributeName, localeID, oldAttributeValue, newAttributeValue, auditedItem);
    }

    @Override
    protected Collection<?> getMainBusinessAuditedItems(ORMObject auditedItem)
    {
        // The derived product itself, not its base product, is the main business item under which
        // the message is filed.
        DerivedProductPO  derivedProduct = (DerivedProductPO) auditedItem;
        return Collections.singleton(derivedProduct);
    }

    @Override
    protected void addDescription(AuditMessagePayload payload, ORMObject auditedItem, ActionType ormAction)
    {
        // The key is built from the action and the audited class with the suffix productSKU, and
        // the SKU set below is its single parameter.
        setDescriptionKey(payload, ormAction, auditedItem.getClass(), "productSKU");


        DerivedProductPO  derivedProduct = (DerivedProductPO) auditedItem;
        String sku = derivedProduct.getSKU(); 
        // A null or empty SKU on the derived product is replaced by the base product's SKU.
        if (sku == null || sku.length() == 0)
        { 
            sku = derivedProduct.getBaseProduct().getSKU();
        } 
        payload.setDescriptionParameters(new Object[] {sku});
    }
    
    private Object getAttributeValueFromBaseProduct(DerivedProductPO derivedProduct, String attributeName, LocaleInformation locale)
    {
        
        // A null locale reads the base product's unlocalized value, and any other locale reads the
        // localized one. The AttributeValue is then converted by the inherited getStoreableValue,
        // so the result has the same form the superclass works with.
        AttributeValue value = locale == null ? derivedProduct.getBaseProduct().getAttributeValue(attributeName) : 
                                                 derivedProduct.getBaseProduct().getAttributeValue(attributeName, locale);
        
        return getStoreableValue(value);
    }
    
    private Object getAttributeValueFromBaseProduct(DerivedProductPO derivedProduct, String attributeName, String localeID)
    {

        // A non-null locale ID is resolved through the shared locale manager before the base
        // product is read.
        if (localeID != null)
        {
            return getAttributeValueFromBaseProduct(derivedProduct, attributeName, localeMgr.getLocaleBy(localeID));    
        }
        
        return getAttributeValueFromBaseProduct(derivedProduct, attributeName);    
            
    }

    
    private Object getAttributeValueFromBaseProduct(DerivedProductPO derivedProduct, String attributeName)
    {
        
        // The cast picks the overload that takes LocaleInformation; a bare null would match both
        // this and the String overload, and the call would not compile.
        return getAttributeValueFromBaseProduct(derivedProduct, attributeName, (LocaleInformation) null);    
            
    }
    
}
