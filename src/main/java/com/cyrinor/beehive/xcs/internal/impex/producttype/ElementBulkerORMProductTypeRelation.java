package com.cyrinor.beehive.xcs.internal.impex.producttype;

import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.impex.orm.ElementBulkerORM;
import com.cyrinor.beehive.xcs.capi.producttype.ProductType;
import com.cyrinor.beehive.xcs.capi.producttype.ProductTypeMgr;

/**
 * Import of product type.
 * 
 * This bulker handles parent relations. (Also see ElementBulkerORMProductType
 * for product type importer.)
 * 
 * For additional information see also the description of bulk()
 * 
 * bulk sets the parent product type of the existing product type; elements
 * with import mode 1 or 8 are skipped.
 */          

public class ElementBulkerORMProductTypeRelation extends ElementBulkerORM
{
    /**
     * The manager is looked up once per bulker instance and reused for every element.
     */
    private ProductTypeMgr productTypeMgr = NamingMgr.getManager( ProductTypeMgr.class );
    
    /**
     * @see ElementBulkerORM#bulk(Element)
     */
    public boolean bulk(Element element)
    {
        int importMode = element.getImportMode();       
        
        // Elements with the bulk flag off, or with import mode 1 or 8, are skipped and reported as
        // success, without opening a transaction.
        if (!element.getBulkFlag() || importMode == ImportMode.OMIT || importMode == ImportMode.DELETE)
            return true;

        ElementProductTypeRelation productTypeRelation = (ElementProductTypeRelation) element;
        
        try
        {
            // One transaction covers each element. Any exception, including one from a missing
            // existing product type, rolls back and returns false.
            beginTransaction();
            
            ProductType productType = productTypeRelation.getExistingProductType();
            ProductType updateParentType = productTypeMgr.resolveProductTypeFromID( productTypeRelation.getUpdateParentID() );
           
            // The parent is set to whatever the update parent ID resolves to.
            productType.setParentProductType(updateParentType);
           
            commitTransaction();
             
            return true;
        }
        catch(Exception e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementBulkerSQLLDRProductType_E_BULK", new Object[]{e.getMessage(), logger.getStackTrace(e)});
            rollbackTransaction();
            return false;
        }
    }
    
    /**
     * @see ElementBulkerORM#finish()
     */
    public boolean finish()
    {
        // Nothing is deferred, since each element is committed in bulk.
        return true;
    }
}
