/*
 * Imports variation types through persistent objects instead of SQL. For each element, bulk opens
 * a transaction, picks a path by import mode (create, replace by removing and recreating, update
 * in place, or delete) and commits; on any exception it logs and rolls back. createVariationType
 * builds a new VariationTypePO through the injected factory and then reuses updateVariationType to
 * copy the remaining fields and custom attributes, so create and update write the same fields.
 */
package com.cyrinor.beehive.xcs.internal.impex.variationtype;

import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.impex.orm.ElementBulkerORM;
import com.cyrinor.beehive.xcs.capi.productvariation.VariationType;
import com.cyrinor.beehive.xcs.internal.productvariation.VariationTypePO;
import com.cyrinor.beehive.xcs.internal.productvariation.VariationTypePOFactory;

import javax.inject.Inject;

/**
 * ORM based bulker for variation types.
 */
public class ElementBulkerORMVariationType extends ElementBulkerORM
{
    
    /**
     * Injected; createVariationType needs it set before bulk runs.
     */
    @Inject 
    VariationTypePOFactory factory;
    
    @Override
    public boolean finish()
    {
        return true;
    }

    public boolean bulk(Element element)
    {
        // import mode 1: ignore
        if (element.getImportMode() == ImportMode.OMIT)
        {
            return true;
        }
        
        // Elements of other types are skipped and count as success.
        if (!(element instanceof ElementVariationType))
        {
            return true;
        }
        
        ElementVariationType elementVariationType = (ElementVariationType)element;

        try
        {
            beginTransaction();

            switch (element.getImportMode())
            {
                // add new
                case ImportMode.IGNORE:
                    // In IGNORE mode an existing variation type is left unchanged and only logged.
                    if (elementVariationType.getVariationType() == null)
                    {
                        createVariationType(elementVariationType);
                    }
                    else
                    {
                        logger.logMessage(ImpexLogger.LOG_DEBUG, elementVariationType.getName() + " is already existing.");
                        Logger.debug(this, "VariationType@Domain: '{}@{}' is already existing.", elementVariationType.getName(), controller.getDomainName()); 
                    }
                    break;
                // replace
                case ImportMode.REPLACE:
                    if (elementVariationType.getVariationType() == null)
                    {
                        createVariationType(elementVariationType);
                    }
                    else
                    {
                        // The removal happens inside the same transaction as the create, so a
                        // failure while creating reaches the rollback below together with the
                        // removal.
                        removeVariationType(elementVariationType.getVariationType());
                        createVariationType(elementVariationType);
                    }
                    break;
                // create
                case ImportMode.INITIAL:
                    createVariationType(elementVariationType);
                    break;
                // update
                case ImportMode.UPDATE:
                    if (elementVariationType.getVariationType() == null)
                    {
                        // In UPDATE mode a missing variation type is created only when the
                        // element's bulk flag is set; otherwise nothing is written.
                        if (elementVariationType.getBulkFlag())
                        {
                            createVariationType(elementVariationType);
                        }
                    }
                    else
                    {
                        updateVariationType(elementVariationType, elementVariationType.getVariationType());
                    }
                    break;
                // delete
                case ImportMode.DELETE:
                    if (elementVariationType.getVariationType() != null)
                    {
                        removeVariationType(elementVariationType.getVariationType());
                    }
                    break;
                // Any other mode throws inside the try, so it is logged, rolled back and reported
                // as false.
                default:
                    throw new IllegalStateException("Invalid import mode: " + element.getImportMode());

            }

            commitTransaction();
        }
        catch (Exception e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, e, true);
            Logger.error(this, "Error occured during import of VariationType@Domain: '{}@{}'", 
                    elementVariationType.getName(), controller.getDomainName(), e);
            rollbackTransaction();
            return false;
        }
        
        return true;
    }
    
    protected void createVariationType(ElementVariationType elementVariationType)
    {
        // The domain is looked up by the element's domain ID, and the name and value type go to
        // the factory; updateVariationType then sets the value type again.
        VariationTypePO variationTypePO = factory.create(domainMgr.getDomainByUUID(elementVariationType.getDomainID()),
                elementVariationType.getName(), elementVariationType.getValueType());
        
        updateVariationType(elementVariationType, variationTypePO);
    }
    
    protected void updateVariationType(ElementVariationType elementVariationType, VariationType variationType)
    {
 
        // Only the attribute name, localized flag, value type and custom attributes are copied;
        // the name is set only at creation, so updates do not change it.
        variationType.setAttributeName(elementVariationType.getAttributeName());
        variationType.setLocalized(elementVariationType.isLocalizable());
        variationType.setValueType(elementVariationType.getValueType());
        
        bulkCustomAttributes(elementVariationType, variationType);
    }
    
    /**
     * Casts to VariationTypePO, so it expects the object obtained from the element to be of that
     * class.
     */
    protected void removeVariationType(VariationType variationType)
    {
        ((VariationTypePO)variationType).remove();
    }
}
