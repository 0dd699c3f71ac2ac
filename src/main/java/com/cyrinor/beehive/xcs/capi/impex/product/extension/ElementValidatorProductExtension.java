package com.cyrinor.beehive.xcs.capi.impex.product.extension;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.xcs.internal.impex.product.ElementProduct;

/**
 * The basic interface for the validation of catalog relevant xml content. The different steps of validation can be
 * performed by different validator classes each running a specific validation.
 */
public interface ElementValidatorProductExtension
{
    /**
     * Returns the validation status of the validator.
     * 
     * @param controller the controller
     * @return the validation status
     */
    boolean prepare(Controller controller);

    /**
     * Validates all extensions of a ElementProduct.
     * 
     * @param product the ElementProduct
     * @return the validation status
     * @throws SystemException if an unexpected error occurs
     */
    boolean validate(ElementProduct product) throws SystemException;

    /**
     * finishing the validation.
     * 
     * @return true if all object handling is completed
     */
    boolean finish();

}
