package com.cyrinor.beehive.xcs.internal.image;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.AbstractORMObjectListener;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.component.image.internal.orm.ImageSetDefinitionPO;

import java.util.Iterator;

/**
 * Listens for {@code ORMObject} life cycle changes on {@code ImageSetDefinitionPO} objects.<br>
 * <br>
 * Invokes {@code objectDeleting} prior to deleting an {@code ImageSetDefinitionPO} to remove
 * all instances of {@code ImageSetDefinitionCategoryAssignment} which refer to it.
 */
public class ImageSetDefinitionPOListener extends AbstractORMObjectListener<ImageSetDefinitionPO>
{
	/**
	 * {@inheritDoc}<br>
	 * <br>
	 * This method removes all {@code ImageSetDefinitionCategoryAssignment} objects which refer to the deleted object.
	 */
	@Override
	public void objectDeleting(ImageSetDefinitionPO object)
	{
		// Runs before the definition is deleted, so the assignments that refer to it can still be
		// found through the manager.
		CatalogMgr mgr = (CatalogMgr) NamingMgr.getInstance().lookupManager("CatalogMgr");
		Iterator<ImageSetDefinitionCategoryAssignment> assignmentsIterator = mgr.getImageSetDefinitionCategoryAsgmtsByImageSetDefinition(object);
		ImageSetDefinitionCategoryAssignment nextAssignment = null;
		while (assignmentsIterator.hasNext()) {
			nextAssignment = assignmentsIterator.next();
			// Each assignment is removed through the manager while its iterator is still in use,
			// not through Iterator.remove.
			mgr.removeImageSetDefinitionCategoryAsgmt(nextAssignment);
		}
	}

}
