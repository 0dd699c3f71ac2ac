/*
 * Deletes the ImageProductAssignmentPO objects that point at an ImageReferencePO when that
 * reference is about to be deleted. Every other life cycle callback does nothing. The assignment
 * factory is resolved once, when the listener is constructed, and reused for each deletion.
 */
package com.cyrinor.beehive.xcs.internal.image;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMHelper;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.common.ORMObjectListener;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.component.image.internal.orm.ImageReferencePO;

import java.util.Collection;
import java.util.Map;

/**
 * ImageReferencePO Listener required for handling deletes.
 */
public class ProductImageDeleteObserver implements
ORMObjectListener<ImageReferencePO>
{

    private ImageProductAssignmentPOFactory imageProductFactory;

    public ProductImageDeleteObserver()
    {
        // Because this lookup runs at construction, the naming manager must already have this
        // factory registered when the observer is created.
        this.imageProductFactory = (ImageProductAssignmentPOFactory) NamingMgr
        .getInstance().lookupFactory(ImageProductAssignmentPO.class);
    }

    @Override
    public void objectCreating(ImageReferencePO object)
    {
        // nothing to handle.
    }

    @Override
    public void objectCreated(ImageReferencePO object)
    {
        // nothing to handle.
    }

    @Override
    public void objectChanging(ImageReferencePO object,
            Map<AttributeDescription, Object> previousValues)
    {
        // nothing to handle.
    }

    @Override
    public void objectChanged(ImageReferencePO object,
            Map<AttributeDescription, Object> previousValues)
    {
        // nothing to handle.
    }

    /**
     * Matches assignments by the imagereferenceuuid column, bound to the reference's UUID, while
     * the reference still exists.
     */
    @Override
    public void objectDeleting(ImageReferencePO object)
    {
        // remove all related imageproductassignments.
        Collection<ImageProductAssignmentPO> imageProducts = imageProductFactory
        .getObjectsBySQLWhere("imagereferenceuuid = ?",
        		new Object[] { object.getUUID() });

        // The finally block closes the query collection even when a remove throws.
        try
        {
            for (ImageProductAssignmentPO ip : imageProducts)
            {
                ip.remove();
            }
        }
        finally
        {
            // cleanup.
            ORMHelper.closeCollection(imageProducts);
        }

    }

    public void objectDeleted(ORMObjectKey oldObjectKey)
    {
        // nothing to handle.

    }

    /**
     * Returning false declares that this listener needs no previous object state.
     */
    public boolean isOldStateNeeded()
    {
        // don't need it.
        return false;
    }

}
