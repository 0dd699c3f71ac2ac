/*
 * Listens to image reference persistence events and, just before an image reference is deleted,
 * removes each category-image assignment that points at it; the other callbacks do nothing. The
 * assignment factory is looked up once, when the observer is constructed.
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
 * Removes the image category assignments of an image reference that is being deleted.
 */
public class CategoryImageDeleteObserver implements ORMObjectListener<ImageReferencePO> {

	private ImageCategoryAssignmentPOFactory imageCategoryFactory;

	public CategoryImageDeleteObserver() {
		imageCategoryFactory = (ImageCategoryAssignmentPOFactory) NamingMgr.getInstance().lookupFactory(ImageCategoryAssignmentPO.class);
	}

	@Override
	public void objectCreating(ImageReferencePO object) {
	}

	@Override
	public void objectCreated(ImageReferencePO object) {
	}

	@Override
	public void objectChanging(ImageReferencePO object, Map<AttributeDescription, Object> prevValues) {
	}

	@Override
	public void objectChanged(ImageReferencePO object, Map<AttributeDescription, Object> prevValues) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void objectDeleting(ImageReferencePO object) {
		// Selects assignments by the deleted reference's UUID, passed as a bound parameter.
		Collection<ImageCategoryAssignmentPO> imageCategories =
				imageCategoryFactory.getObjectsBySQLWhere("imagereferenceuuid = ?", new Object[] { object.getUUID() });
		try {
			for (ImageCategoryAssignmentPO ic : imageCategories) {
				ic.remove();
			}
		} finally {
			// Closing in finally releases the collection even when a remove throws partway through
			// the loop.
			ORMHelper.closeCollection(imageCategories);
		}
	}

	public void objectDeleted(ORMObjectKey key) {
	}

	/**
	 * Previous attribute values are not requested because the change callbacks ignore them.
	 */
	public boolean isOldStateNeeded() {
		return false;
	}
}
