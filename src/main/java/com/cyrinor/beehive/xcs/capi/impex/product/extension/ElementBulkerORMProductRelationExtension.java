package com.cyrinor.beehive.xcs.capi.impex.product.extension;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.xcs.internal.impex.product.ElementProductRelation;

/**
 * A basic interface for object relational mapping operations.
 */
public interface ElementBulkerORMProductRelationExtension
{

    /**
     * preparing the bulker extension.
     * 
     * @param controller the controller
     * @return true if the bulk ORM may start
     */
    boolean prepareExtension(Controller controller);

    /**
     * Bulk ORM method.
     * 
     * @param element the ElementProductRelation
     * @throws SystemException if an unexpected error occurs
     */
    void bulkProductRelationExtension(ElementProductRelation element) throws SystemException;

    /**
     * finishing the bulker extension.
     * 
     * @return true if the objects may be logged out
     */
    boolean finishExtension();
}
