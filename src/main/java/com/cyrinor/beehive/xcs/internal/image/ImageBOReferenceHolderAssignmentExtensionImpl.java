/*
 * Links image references to holders by persisting an assignment record, choosing the kind of
 * record from the holder's runtime type. Products go through the product assignment factory and
 * catalog categories through the category one; both factories are looked up once, in the
 * constructor. create, remove and isAssigned all identify a record by holder UUID, domain ID and
 * image reference ID.
 */
package com.cyrinor.beehive.xcs.internal.image;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.image.capi.ImageBO;
import com.cyrinor.component.image.capi.ImageContainerBO;
import com.cyrinor.component.image.capi.common.ImageReferenceHolder;
import com.cyrinor.component.image.capi.common.ImageReferenceHolderAssignmentExtension;

/**
 * Assigns image references to products and catalog categories.
 */
@SuppressWarnings("nls")
public class ImageBOReferenceHolderAssignmentExtensionImpl extends AbstractBusinessObjectExtension<ImageContainerBO>
		implements
			ImageReferenceHolderAssignmentExtension {

	private ImageProductAssignmentPOFactory productAssignmentFactory;
	private ImageCategoryAssignmentPOFactory categoryAssignmentFactory;
	
	@SuppressWarnings("unchecked")
	public ImageBOReferenceHolderAssignmentExtensionImpl(String id, ImageContainerBO extendedBO) {
		super(id, extendedBO);
		productAssignmentFactory = (ImageProductAssignmentPOFactory) NamingMgr.getInstance().lookupFactory(ImageProductAssignmentPO.class);
		categoryAssignmentFactory = (ImageCategoryAssignmentPOFactory) NamingMgr.getInstance().lookupFactory(ImageCategoryAssignmentPO.class);
	}

	@Override
	public Object create(ImageReferenceHolder imageReferenceHolder, String domainId, String imageReferenceId) {
		String imageReferenceHolderUUID = imageReferenceHolder.getUUID();
		Object productAssignment = null;
		// Product is checked first, so a holder that is both a product and a category is treated
		// as a product. A holder of neither type stores nothing, and create returns null.
		if (Product.class.isAssignableFrom(imageReferenceHolder.getClass())) {
			productAssignment = productAssignmentFactory.create(imageReferenceHolderUUID, domainId, imageReferenceId);
		} else if (CatalogCategory.class.isAssignableFrom(imageReferenceHolder.getClass())) {
			productAssignment = categoryAssignmentFactory.create(imageReferenceHolderUUID, domainId, imageReferenceId);
		}
		return productAssignment;
	}

	@Override
	public void remove(ImageReferenceHolder imageReferenceHolder, String domainId, String imageReferenceId) {
		String imageReferenceHolderUUID = imageReferenceHolder.getUUID();
		// Holders of any other type are passed over, so remove does nothing for them.
		if (Product.class.isAssignableFrom(imageReferenceHolder.getClass())) {
			productAssignmentFactory.remove(imageReferenceHolderUUID, domainId, imageReferenceId);
		} else if (CatalogCategory.class.isAssignableFrom(imageReferenceHolder.getClass())) {
			categoryAssignmentFactory.remove(imageReferenceHolderUUID, domainId, imageReferenceId);
		}
	}

	@Override
	public boolean isAssigned(ImageReferenceHolder imageReferenceHolder, ImageBO image) {
		String imageReferenceHolderUUID = imageReferenceHolder.getUUID();
		// Unlike create and remove, the domain is read from the holder itself, and the image's ID
		// fills the reference ID part of the key.
		String domainId = imageReferenceHolder.getDomain().getUUID();
		if (Product.class.isAssignableFrom(imageReferenceHolder.getClass())) {
			ImageProductAssignmentPOKey key = new ImageProductAssignmentPOKey(imageReferenceHolderUUID, domainId, image.getID());
			// A null lookup result means no record exists, so the method answers false instead of
			// throwing.
			return productAssignmentFactory.getObjectByPrimaryKey(key)!=null;
		} else if (CatalogCategory.class.isAssignableFrom(imageReferenceHolder.getClass())) {
			ImageCategoryAssignmentPOKey key = new ImageCategoryAssignmentPOKey(imageReferenceHolderUUID, domainId, image.getID());
			return categoryAssignmentFactory.getObjectByPrimaryKey(key)!=null;
		}
		// Holders that are neither products nor categories are never reported as assigned.
		return false;
	}
}
