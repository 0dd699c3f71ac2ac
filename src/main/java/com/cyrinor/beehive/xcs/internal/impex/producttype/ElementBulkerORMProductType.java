/*
 * Writes parsed product type elements into the store through the ORM managers, one element per
 * bulk call, each inside its own transaction. Elements with the bulk flag off or in OMIT mode are
 * skipped; in DELETE mode an already resolved product type is removed. Otherwise the product type
 * is resolved or created, its custom attributes are updated, and then its product attributes are
 * matched by name, created where missing and updated. Any exception during the write logs an
 * error, rolls back and returns false.
 */
package com.cyrinor.beehive.xcs.internal.impex.producttype;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.impex.orm.ElementBulkerORM;
import com.cyrinor.beehive.xcs.capi.producttype.ProductAttribute;
import com.cyrinor.beehive.xcs.capi.producttype.ProductType;
import com.cyrinor.beehive.xcs.capi.producttype.ProductTypeMgr;
import com.cyrinor.beehive.xcs.internal.producttype.ProductAttributePO;
import com.cyrinor.beehive.xcs.internal.producttype.ProductAttributePOFactory;
import com.cyrinor.beehive.xcs.internal.producttype.ProductTypePO;
import com.cyrinor.beehive.xcs.internal.producttype.ProductTypePOFactory;

import java.util.Enumeration;
import java.util.Iterator;

/**     
 * Import of product types.
 * 
 * For additional information see also the description of bulk()
 * 
 */      

public class ElementBulkerORMProductType extends ElementBulkerORM
{
    /**
     * Looked up once per bulker instance and used for name lookups and removal.
     */
    private ProductTypeMgr productTypeMgr = NamingMgr.getManager( ProductTypeMgr.class );

    /**
     * @see ElementBulkerORM#bulk(Element)
     */
    public boolean bulk(Element element)
    {
        // The cast is outside the try block, so an element of another type is not turned into a
        // false result.
        ElementProductType elementProductType = (ElementProductType) element;

        logger.logMessage(ImpexLogger.LOG_DEBUG, 
            "xcs.impex.Debug", 
            new Object[]{"Bulking product type: " + elementProductType.getName() + ", " + elementProductType.getUUID()});

        // Skipped elements return true without opening a transaction, so they do not count as
        // failures.
        if(element.getBulkFlag() && element.getImportMode() != ImportMode.OMIT)
        {
            try  
            {
                beginTransaction();

                if(elementProductType.getImportMode() == ImportMode.DELETE)
                {
                   // DELETE with no resolved product type still commits and returns true, but is
                   // not counted.
                   if (elementProductType.getExistingProductType() != null) {
                      incElementCounter();
                      productTypeMgr.remove(elementProductType.getExistingProductType());
                   }
                }
                else
                {
                    incElementCounter();
                    bulkProductType(elementProductType);
                }

                commitTransaction();
                return true;

            }
            catch(Exception e)
            {
                // Failures from removal or from any step of bulkProductType end here: logged with
                // message and stack trace, rolled back, and reported as false.
                logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementBulkerSQLLDRProductType_E_BULK", new Object[]{e.getMessage(), logger.getStackTrace(e)});
                rollbackTransaction();
                return false;
            }
        }
        else
            return true;
    }

    /**
     * Resolution order: the type already set on the element, then a lookup by name in the domain
     * with the element's domain id, then a new PO built from the element's UUID, domain id and
     * name. The result is stored back on the element for the following steps.
     */
    private void bulkProductType(ElementProductType elementProductType)
    {
        ProductType productType = elementProductType.getExistingProductType();

        // look up the ProductType by name or create a new one
        if(productType == null) {
            Domain domain = domainMgr.getDomainByUUID( elementProductType.getDomainID());
            
            // If no domain matches the element's domain id, the name lookup is skipped and a new
            // product type is created.
            if (domain != null) {
                productType = productTypeMgr.getProductTypeByName( elementProductType.getName(), domain );
            }
            
            if(productType == null)
            {
                ProductTypePOFactory f = (ProductTypePOFactory) NamingMgr.getInstance().lookupFactory(ProductTypePO.class);
                ProductType po = f.create(elementProductType.getUUID(), elementProductType.getDomainID(),
                        elementProductType.getName());
                productType = po;
            }

            elementProductType.setExistingProductType(productType);
        }

        // first update product type's attributes
        bulkCustomAttributes(elementProductType, elementProductType.getExistingProductType());

        // now the product attributes
        bulkProductAttributes(elementProductType, productType);
    }

    private void bulkProductAttributes(ElementProductType elementProductType, ProductType productType)
    {
        // in import mode 16, first remove product attributes not contained in the import
        if(elementProductType.getImportMode() == ImportMode.REPLACE)
        {
            // For each stored attribute the imported list is rescanned from the start; with 3
            // stored and 4 imported attributes that is at most 12 UUID comparisons.
            Iterator<? extends ProductAttribute> itr = productType.createProductAttributesIterator();
            while(itr.hasNext())
            {
                boolean bImport = false;
                ProductAttribute scAttribute = itr.next();
                Enumeration<?> importAttributes = elementProductType.getAttributes();
                while(importAttributes.hasMoreElements())
                {
                    ElementProductTypeAttribute importAttribute = (ElementProductTypeAttribute)importAttributes.nextElement();
                    if(importAttribute.getUUID().equals(scAttribute.getUUID()))
                    {
                        bImport = true;
                        break;
                    }
                }

                // A stored attribute whose UUID matches no imported one is removed, even if an
                // imported attribute has the same name.
                if(!bImport)
                {
                    ((ProductAttributePO)scAttribute).remove();        
                }
            }
        }

        Enumeration<?> attributes = elementProductType.getAttributes();
        while(attributes.hasMoreElements())
        {
            ElementProductTypeAttribute elementProductTypeAttribute = (ElementProductTypeAttribute) attributes.nextElement();

            logger.logMessage(ImpexLogger.LOG_DEBUG, 
                "xcs.impex.Debug",
                 new Object[]{"Bulking product attribute: " + elementProductTypeAttribute.getName() + ", " + elementProductTypeAttribute.getUUID() + ", " + elementProductType.getUUID()});
            // Outside the REPLACE pruning, attributes are matched by name, not by UUID.
            ProductAttribute productTypeAttribute = productType.getProductAttribute(elementProductTypeAttribute.getName());

            // Only missing attributes take the imported UUID and value type; an existing attribute
            // keeps its value type, since only the three flags below are overwritten.
            if(productTypeAttribute == null)
            {
                ProductAttributePOFactory f = (ProductAttributePOFactory) NamingMgr.getInstance().lookupFactory(ProductAttributePO.class);
                productTypeAttribute = f.create(elementProductTypeAttribute.getUUID(), elementProductTypeAttribute.getDomainID(),
                        elementProductTypeAttribute.getName(), elementProductTypeAttribute.getValueType(), (ProductTypePO)productType);
            }
            

            productTypeAttribute.setLocalized(elementProductTypeAttribute.getLocalizable());
            productTypeAttribute.setOrderRequired(elementProductTypeAttribute.getOrderRequired());
            productTypeAttribute.setEnumeration(elementProductTypeAttribute.getEnumeration());

            // Custom attributes of each product attribute are updated after its flags are set.
            bulkCustomAttributes(elementProductTypeAttribute, productTypeAttribute);
        }
    }

    /**
     * @see ElementBulkerORM#finish()
     */
    public boolean finish()
    {
        // Nothing is buffered between bulk calls, so there is no pending work to flush.
        return true;
    }
}
