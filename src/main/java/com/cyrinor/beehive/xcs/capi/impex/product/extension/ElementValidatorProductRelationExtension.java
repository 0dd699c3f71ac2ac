package com.cyrinor.beehive.xcs.capi.impex.product.extension;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.xcs.internal.impex.product.ElementProductRelation;

/**
 * A basic interface for validation of catalog relevant xml content.
 */
public interface ElementValidatorProductRelationExtension
{
    /**
     * Returns the validation status of the validator extension.
     * 
     * @param controller the controller
     * @return the validation status
     */
    boolean prepareExtension(Controller controller);

    /**
     * finishing the validation.
     * 
     * @return true if all object handling is completed
     */
    boolean finishExtension();

    /**
     * Validates all extensions of a ProductRelation.
     * 
     * @return the ProductRelation validation status
     */
    boolean isValidExtension(ElementProductRelation product) throws SystemException;

}
