package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.bts.capi.state.StateDefinition;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;

import javax.inject.Inject;

/**
 * This class validates LineItemCtnrs and customizes PO objects before they are
 * persisted.
 */
public class ElementValidatorOrder extends ElementValidatorLineItemCtnr
{
    /**
     * Built in prepare; every order lookup in this class goes through it, so it stays null if
     * prepare failed or was never called.
     */
    protected ElementSubValidatorOrderRef orderRefValidator;
    
     /** the state definition manager need for import */
    @Inject
    private ImportStateDefinitionMgr importStateDefinitionMgr;
    
    
    /**
     * Prepares the validation process.
     *
     * @param   aController  the import controller 
     *
     * @return  <code>true</code> if the prepare was successfull;
     *          <code>false</code> otherwise.
     */
    @Override
    public boolean prepare(Controller aController)
    {
        // The base preparation must succeed before the order reference sub-validator is built.
        if (!super.prepare(aController))
        {
            return false;
        }

        try
        {
            // A SystemException while building the sub-validator fails preparation instead of
            // propagating.
            orderRefValidator = new ElementSubValidatorOrderRef(logger, aController);
            return true;
        }
        catch (SystemException rex)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, rex, true);
            return false;
        }
    }
    
    
    /**
     * Validates an ElementLineItemCtnr. This involves checking of the
     * respective import mode and individual validation methods for each mode.
     *
     * @param   validateElement  the ElementLineItemCtnr
     *
     * @return  <code>true</code> if the validation was successfull;
     *          <code>false</code> otherwise
     */
    public boolean isValid(Element validateElement)
    {
        try
        {
            // The element must be an ElementLineItemCtnr; the cast is not guarded and a
            // ClassCastException is not caught here.
            ElementLineItemCtnr elementLineItemCtnr = (ElementLineItemCtnr)validateElement;
            int importMode = elementLineItemCtnr.getImportMode();

            // Only modes 8, 4, 16 and 1 are handled; mode 1 is accepted without any check, and any
            // other mode is rejected after its name is logged.
            switch (importMode)
            {
                case ImportMode.DELETE:
                    return isValidForDeleteMode(elementLineItemCtnr);

                case ImportMode.INITIAL:
                {
                    // Mode 4 may only create: an existing order with the same document number and
                    // order type rejects the record.
                    LineItemCtnr  existent = lookupUpdateLineItemCtnr(elementLineItemCtnr);

                    if (existent != null)
                    {
                        logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.InitialModeIllegalAsOrderExists", new Object[] { existent.getDocumentNo(), ((Order) existent).getOrderTypeStateName(), existent.getUUID() });
                        return false;
                    }
                    else if (!isValidForInitialMode(elementLineItemCtnr))
                    {
                        logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.ElementValidatorLineItemCtnr_E_SUBREJECT");
                        return false;
                    }

                    return true;
                }

                case ImportMode.REPLACE:
                {
                    // Mode 16 first resolves the order named by the reference fields; if one is
                    // found, the element takes over its UUID and marks it for removal, so the new
                    // record replaces it.
                    LineItemCtnr  toDelete = lookupReferencedLineItemCtnr(elementLineItemCtnr);
                    String        toDeleteUUID = null;

                    if (toDelete != null)
                    {
                        toDeleteUUID = toDelete.getUUID();
                        elementLineItemCtnr.setUUID(toDeleteUUID);
                        elementLineItemCtnr.setRemoveFromDatabase(true);
                    }

                    LineItemCtnr toInsert = lookupUpdateLineItemCtnr(elementLineItemCtnr);

                    // Another order already holding the element's document number and order type
                    // blocks the replacement, unless it is the very order being removed. A record
                    // that carries the document number of the order it replaces therefore passes.
                    if (toInsert != null && (toDeleteUUID == null || !toDeleteUUID.equals(toInsert.getUUID())))
                    {
                        logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.ReplaceModeIllegalAsOrderExists", new Object[] { toInsert.getDocumentNo(), ((Order) toInsert).getOrderTypeStateName(), toInsert.getUUID() });
                        return false;
                    }
                    else if (!isValidForInitialMode(elementLineItemCtnr))
                    {
                        logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.ElementValidatorLineItemCtnr_E_SUBREJECT");
                        return false;
                    }

                    return true;
                }

                case ImportMode.OMIT:
                    return true;

                default:
                    logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.IllegalImportMode", new Object[] { ImportMode.getModeName(importMode) });
                    break;
            }
        }
        catch (SystemException e)
        {
            // Lookup and validation errors end as a rejected record, not as an exception.
            logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.SystemException", new Object[] { e.getMessage() });
        }

        return false;
    }

    /**
     * Validates an ElementLineItemCtnr for import mode initial mode.
     *
     * @param        element  - the ElementLineItemCtnr which should be validated
     * @return boolean - true if the validation was successfull
     */
    @Override
    protected boolean isValidForInitialMode(ElementLineItemCtnr element) throws SystemException
    {
        // Order matters: references and defaults are completed and state names resolved to IDs
        // before the base validation runs, so the base validation sees the final values.
        complementPrimaryReferences(element, null);
        if (!complementRelationships(element))      
        {
            return false;
        }

        if (!checkStates(element))          
        {
            return false;
        }

        return super.isValidForInitialMode(element);
    }

    /**
     * Set more object relationships based on the object data.
     * @param element       ElementLineItemCtnr
     * @param order         LineItemCtnr
     */
    @Override
    protected void complementPrimaryReferences(ElementLineItemCtnr element, LineItemCtnr order) throws SystemException
    {
        super.complementPrimaryReferences(element, order);
    }

    /**
     * Set more object relationships based on the object data.
     * @param element       ElementLineItemCtnr
     */
    @Override
    protected boolean complementRelationships(ElementLineItemCtnr element) throws SystemException
    {
        if (!super.complementRelationships(element))
        {
            return false;
        }
        
        // Defaults apply only when the import left a flag unset; explicit values, including false,
        // are kept.
        if (element.getSplitShipmentAllowed() == null)
        {
            element.setSplitShipmentAllowed(true);
        }
        if (element.getInvoiceUsedAsPackingSlip() == null)
        {
            element.setInvoiceUsedAsPackingSlip(false);
        }

        return true;
    }

     /**
     * Resolves external state name values to the appropriate state ID. Complains
     * and returns if a given state is not valid for the corresponding state
     * definition.
     *
     * @param  order  the element object which state values are to be validated
     *
     * @return  true if all given states could be successfully resolved to state IDs
     *          false otherwise
     */
    private boolean checkStates(ElementLineItemCtnr order) throws SystemException
    {
        StateDefinition stateDefinition = null;
        String          stateName       = null;

        // Each status name is optional, and a null name leaves that status untouched. An unknown
        // name rejects the record at once, after any earlier statuses have already been written to
        // the element.
        stateName = order.getShippingStatusName();

        if (stateName != null)
        {
            stateDefinition = importStateDefinitionMgr.getStateDefinition("OrderShippingStatus", stateName);

            if (stateDefinition == null)
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.IllegalOrderShippingStatus", new Object[] { stateName });
                return false;
            }

            order.setShippingStatus(stateDefinition.getStateId());
        }

        stateName = order.getPaymentStatusName();

        if (stateName != null)
        {
            stateDefinition = importStateDefinitionMgr.getStateDefinition("OrderPaymentStatus", stateName);

            if (stateDefinition == null)
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.IllegalOrderPaymentStatus", new Object[] { stateName });
                return false;
            }

            order.setPaymentStatus(stateDefinition.getStateId());
        }

        stateName = order.getInvoiceStatusName();

        if (stateName != null)
        {
            stateDefinition = importStateDefinitionMgr.getStateDefinition("OrderInvoiceStatus", stateName);

            if (stateDefinition == null)
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.IllegalOrderInvoiceStatus", new Object[] { stateName });
                return false;
            }

            order.setInvoiceStatus(stateDefinition.getStateId());
        }

        stateName = order.getExportStatusName();

        if (stateName != null)
        {
            stateDefinition = importStateDefinitionMgr.getStateDefinition("OrderExportStatus", stateName);

            if (stateDefinition == null)
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.IllegalOrderExportStatus", new Object[] { stateName });
                return false;
            }

            order.setExportStatus(stateDefinition.getStateId());
        }

        stateName = order.getStatusName();

        if (stateName != null)
        {
            stateDefinition = importStateDefinitionMgr.getStateDefinition("OrderStatus", stateName);

            if (stateDefinition == null)
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.IllegalOrderStatus", new Object[] { stateName });
                return false;
            }


            order.setStatus(stateDefinition.getStateId());
        }

        // Unlike the statuses, the order type is always resolved, even when no name was given, and
        // it must map to a state definition.
        stateName       = order.getOrderTypeName();
        stateDefinition = importStateDefinitionMgr.getStateDefinition("OrderType", stateName);

        if (stateDefinition == null)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.IllegalOrderType", new Object[] { stateName });
            return false;
        }

        order.setOrderType(stateDefinition.getStateId());

        return true;
    }

    /**
     * Looks up the Order which is referenced as the original order of a data record.
     *
     * @param  element  the respective ElementLineItemCtnr object
     *
     * @return  the Order object if found; <code>null</code> otherwise
     */
    @Override
    protected LineItemCtnr  lookupReferencedLineItemCtnr(ElementLineItemCtnr element) throws SystemException
    {
        // Finds the order to be replaced through the reference document number and reference order
        // type, passing the element's current UUID.
        return orderRefValidator.getOrder(element.getRefDocumentNo(), element.getRefOrderTypeName(), element.getUUID());
    }

    /**
     * Looks up an Order referenced.
     *
     * @param  element  the ElementLineItemCnter object corresponding to the
     *                   searched line item container
     *
     * @return  the LineItemCtnr object if found; <code>null</code> otherwise
     */
    @Override
    protected LineItemCtnr  lookupUpdateLineItemCtnr(ElementLineItemCtnr element) throws SystemException
    {
        // Matches on the element's own document number and order type, with no UUID.
        return orderRefValidator.getOrder(element.getDocumentNo(), element.getOrderTypeName(), null);
    }
}
