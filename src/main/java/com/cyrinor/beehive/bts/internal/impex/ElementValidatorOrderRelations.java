package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ElementValidator;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;

/**
 * The ElementValidatorOrderRelations class validates a complete LineItemCtnr before
 * it is persisted.
 *
 */
public class ElementValidatorOrderRelations extends ElementValidator
{
    /**
     * Built in prepare; the lookups in isValid depend on it.
     */
    protected ElementSubValidatorOrderRef orderRefValidator;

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
        if (!super.prepare(aController))
        {
            return false;
        }

        try
        {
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
     * Finishes the validation 
     *
     * @return boolean <code>true</code> if the finish of the validation was successfull; <code>false</code> otherwise.
     */
    public boolean finish()
    {
        // Nothing is held between records, so finishing always succeeds.
        return true;
    }

    /**
     * Validates collected data of an ElementLineItemCtnr for 2. phase and updates
     * members of the data record.
     *
     * @param   validateElement  the respective DataCollector object
     *
     * @return  <code>true</code> if the validation was successfull;
     *          <code>false</code> otherwise
     */
    public boolean isValid(Element validateElement)
    {
        boolean                   doBulk          = false;
        ElementLineItemCtnr       elementLineItemCtnr = null;

        try
        {
            elementLineItemCtnr = (ElementLineItemCtnr)validateElement;

            // Only modes 4 and 16 can set the bulk flag; every other mode ends with it false.
            switch (elementLineItemCtnr.getImportMode())
            {
                case ImportMode.INITIAL:
                case ImportMode.REPLACE:
                {
                    ElementOrderReference parentRef = elementLineItemCtnr.getParentOrder();

                    // The bulk flag is set only when the parent reference is valid and resolved to
                    // an ID, and an order with the element's document number and order type
                    // already exists. That order's UUID is then copied so the record targets it.
                    if (orderRefValidator.isValid(parentRef))
                    {
                        String parentRefID = parentRef.getRefID();

                        if (parentRefID != null)
                        {
                            Order updateOrder = orderRefValidator.getOrder(elementLineItemCtnr.getDocumentNo(),
                                                                           elementLineItemCtnr.getOrderTypeName(),
                                                                           null);

                            if (updateOrder != null)
                            {
                                elementLineItemCtnr.setUUID(updateOrder.getUUID());
                                doBulk = true;
                            }
                        }
                    }

                    break;
                }
            }
        }
        catch (SystemException e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.SystemException", new Object[] { e.getMessage() });
            // On a SystemException the record is rejected and the bulk flag is left unchanged.
            return false;
        }

        // Always overwritten on success, so the flag is reset to false whenever the conditions
        // above do not hold.
        elementLineItemCtnr.setBulkFlag(doBulk);
        return true;
    }
}
